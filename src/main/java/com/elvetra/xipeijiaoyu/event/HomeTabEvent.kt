package com.elvetra.xipeijiaoyu.event

/** The home tab was selected (MainActivity posts it; the home page resets its status bar). */
class HomeTabEvent

/** The name the home page subscribes under: the same event as HomeTabEvent. */
typealias HomePageStatusBarEvent = HomeTabEvent
