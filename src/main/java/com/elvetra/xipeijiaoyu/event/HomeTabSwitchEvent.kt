package com.elvetra.xipeijiaoyu.event

/**
 * Asks the main screen to switch what it shows to the index the home menu picked; posted without
 * one (a coupon's "use now"), it asks for the first.
 */
class HomeTabSwitchEvent(val index: Int = 0)
