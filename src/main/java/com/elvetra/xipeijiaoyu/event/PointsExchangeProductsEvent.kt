package com.elvetra.xipeijiaoyu.event

/** Posted after a points exchange: the mall shows its orders, the goods list closes. */
class PointsExchangeProductsEvent
