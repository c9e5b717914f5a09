/*
 * A null result tells the executor its params are absent or invalid.
 */
package com.bralavia.ptl.dispatch.parser

import java.lang.reflect.Type

/** Turns a call's params (JSON text) into the executor's param type. */
interface IParamParse {
    fun getParam(type: Type?, json: String): Any?
}
