/*
 * Carries no fields, so a subscriber reacts to its type alone.
 */
package com.elvetra.xipeijiaoyu.event

class DefaultEvent
