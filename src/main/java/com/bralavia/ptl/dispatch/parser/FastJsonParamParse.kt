/*
 * Any parse failure, a RuntimeException from fastjson, yields null, the same as a missing type.
 */
package com.bralavia.ptl.dispatch.parser

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import java.lang.reflect.Type

/**
 * fastjson into the executor's declared param type, decimals as Double (not BigDecimal) where the
 * type leaves them open; null when there is no type or the JSON doesn't fit.
 */
class FastJsonParamParse : IParamParse {
    override fun getParam(type: Type?, json: String): Any? {
        if (type == null) return null
        return try {
            // Clears the UseBigDecimal bit from the default features, so {"r":1.5} parsed into a
            // Map gives r as the Double 1.5.
            JSON.parseObject<Any>(json, type, JSON.DEFAULT_PARSER_FEATURE and Feature.UseBigDecimal.mask.inv())
        } catch (e: RuntimeException) {
            null
        }
    }
}
