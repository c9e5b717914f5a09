package com.bralavia.ptl.dispatch.parser

import com.alibaba.fastjson.JSON
import java.lang.reflect.Type

/** fastjson into the executor's declared param type; null when there is no type or the JSON doesn't fit. */
class FastJsonParamParse : IParamParse {
    override fun getParam(type: Type?, json: String): Any? {
        if (type == null) return null
        return try {
            JSON.parseObject<Any>(json, type)
        } catch (e: RuntimeException) {
            null
        }
    }
}
