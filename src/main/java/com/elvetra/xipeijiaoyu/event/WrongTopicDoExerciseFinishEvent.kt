/*
 * Carries no data; receiving an instance of this type is the signal.
 */
package com.elvetra.xipeijiaoyu.event

class WrongTopicDoExerciseFinishEvent
