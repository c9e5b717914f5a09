/*
 * One value under two names: type just returns subjectId, so both names always agree.
 */
package com.elvetra.xipeijiaoyu.event

/** The level picked on the question bank tab ("1" or "2"); the featured tab reads it as subjectId, the subject tabs as type. */
class SubjectSwitchingEvent(val subjectId: String) {
    val type: String get() = subjectId
}
