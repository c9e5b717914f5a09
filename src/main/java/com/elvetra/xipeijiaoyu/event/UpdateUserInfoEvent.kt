package com.elvetra.xipeijiaoyu.event

/** Posted when the user's data (profile, balance) changed, so screens showing it reload. */
class UpdateUserInfoEvent
