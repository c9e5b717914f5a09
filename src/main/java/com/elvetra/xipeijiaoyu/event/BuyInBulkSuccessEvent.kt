package com.elvetra.xipeijiaoyu.event

/** Sections were bought: the course page reloads. */
class BuyInBulkSuccessEvent
