package com.elvetra.xipeijiaoyu.param

/** The prepay parameters the WeChat app takes for one order, as the server signed them. */
class WeChatPayParam(
    val timestamp: String,
    val sign: String,
    val prepayid: String,
    val partnerid: String,
    val appid: String,
    val noncestr: String,
    val packageValue: String
)
