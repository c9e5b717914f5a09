package com.elvetra.xipeijiaoyu.event

/** The search screen's keyword changed: the result pages search again. */
class SearchKeyChangedEvent
