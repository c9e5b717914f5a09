package com.elvetra.xipeijiaoyu.event

class TestCaseEvent
