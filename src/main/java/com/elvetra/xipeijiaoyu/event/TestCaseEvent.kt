package com.elvetra.xipeijiaoyu.event

/** Asks MainActivity to show the question bank tab. */
class TestCaseEvent
