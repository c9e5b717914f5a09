package com.elvetra.xipeijiaoyu.event

/** Asks for the learning tab on a subject: position 0 Chinese, 1 maths, 2 English. */
class SwitchSubjectEvent(val position: Int = 0)

/** The name the home menu posts under: the same event as SwitchSubjectEvent. */
typealias HomeTabSwitchEvent = SwitchSubjectEvent
