/*
 * Has no fields; posting it is the whole message, and subscribers act on its type.
 */
package com.elvetra.xipeijiaoyu.event

class NextQuestionEvent
