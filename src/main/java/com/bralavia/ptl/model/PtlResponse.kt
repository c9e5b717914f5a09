/*
 * Builds the response objects returned to callers, and fastjson maps the fields to the JSON keys
 * code, message and result. There are two layers of codes. The call-level code says whether
 * dispatch found and ran a module method. Business outcomes are reported inside result as
 * resultCode and resultMessage, on a response whose call code is already success. Call-level
 * failures carry a null result, while the business builders start from responseWithCallSuccess and
 * replace its result map.
 */
package com.bralavia.ptl.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Ptl接口返回信息模型
 */
class PtlResponse(@field:JSONField(name = "code") var code: Int,
                  @field:JSONField(name = "message") var message: String?,
                  @field:JSONField(name = "result") var result: Map<String, Any>?) {
    companion object {

        /**
         * 功能调用返回码
         */
        const val PTL_CALL_CODE_SUCCESS = 0
        const val PTL_CALL_INFO_SUCCESS = "调用成功"
        /**
         * 参数非法
         */
        const val PTL_CALL_CODE_PARAMS_NOT_VALID = 1
        const val PTL_CALL_INFO_PARAMS_NOT_VALID = "参数非法"
        /**
         * 模块未找到
         */
        const val PTL_CALL_CODE_MODULE_NOT_EXISTS = 2
        const val PTL_CALL_INFO_MODULE_NOT_EXISTS = "模块未找到"
        /**
         * 方法未找到
         */
        const val PTL_CALL_CODE_METHOD_NOT_EXISTS = 3
        const val PTL_CALL_INFO_METHOD_NOT_EXISTS = "方法未找到"
        /**
         * 未知错误
         */
        const val PTL_CALL_CODE_UNKNOWN_ERROR = 9999
        const val PTL_CALL_INFO_UNKNOWN_ERROR = "未知错误"

        /**
         * 功能性业务返回码
         */
        const val PTL_BIZ_CODE_SUCCESS = 0
        const val PTL_BIZ_INFO_SUCCESS = "执行成功"
        /**
         * A cancel counts as a completed call, so it travels as a business code under call code
         * success rather than as a call error.
         */
        const val PTL_BIZ_CODE_CANCEL = 99
        const val PTL_BIZ_INFO_CANCEL = "用户取消"

        /**
         * 生成一个表示功能调用成功的返回数据模型
         */
        fun responseWithCallSuccess(): PtlResponse{
            return PtlResponse(PTL_CALL_CODE_SUCCESS, PTL_CALL_INFO_SUCCESS, null)
        }

        /**
         * 生成一个表示功能调用时参数出错的返回数据模型
         */
        fun responseWithInvalidParams():PtlResponse {
            return PtlResponse(PTL_CALL_CODE_PARAMS_NOT_VALID, PTL_CALL_INFO_PARAMS_NOT_VALID,
                    null)
        }

        /**
         * 生成一个表示功能调用时模块不存在的返回数据模型
         */
        fun responseWithInvalidModule():PtlResponse {
            return PtlResponse(PTL_CALL_CODE_MODULE_NOT_EXISTS, PTL_CALL_INFO_MODULE_NOT_EXISTS, null)
        }

        /**
         * 生成一个表示功能调用时模块内对应方法不存在的返回数据模型
         */
        fun responseWithInvalidMethod():PtlResponse {
            return PtlResponse(PTL_CALL_CODE_METHOD_NOT_EXISTS, PTL_CALL_INFO_METHOD_NOT_EXISTS, null)
        }

        /**
         * 生成一个表示功能调用时出现未知错误的返回数据模型
         */
        fun responseWithUnknownError():PtlResponse {
            return PtlResponse(PTL_CALL_CODE_UNKNOWN_ERROR, PTL_CALL_INFO_UNKNOWN_ERROR, null)
        }

        /**
         * 生成一个表示功能性业务完成的返回集合
         */
        fun responseWithBizSuccess(data: Map<String, Any>? = emptyMap()): PtlResponse {
            val response: PtlResponse = responseWithCallSuccess()
            val map = HashMap<String, Any>()
            map["resultCode"] = PTL_BIZ_CODE_SUCCESS
            map["resultMessage"] = PTL_BIZ_INFO_SUCCESS
            // Caller entries are copied after the defaults, so a data map containing resultCode or
            // resultMessage overrides them. For example, data holding resultCode 5 gives a result
            // with resultCode 5 and the default success message. Null or empty data leaves only
            // the two default keys.
            if (data != null && data.isNotEmpty()) map.putAll(data)
            response.result = map
            return response
        }

        /**
         * 生成一个表示功能性业务已完成但状态为取消的返回集合
         */
        fun responseWithBizCancel(): PtlResponse {
            val response = responseWithCallSuccess()
            // Unlike the other business builders, this result is built with mapOf and takes no
            // extra entries, so it holds exactly the two cancel keys.
            response.result = mapOf(
                    "resultCode" to PTL_BIZ_CODE_CANCEL,
                    "resultMessage" to PTL_BIZ_INFO_CANCEL
            )
            return response
        }

        /**
         * 生成一个表示功能性业务失败且需要抛出业务 Error 的返回集合
         */
        fun responseWithBizError(errorCode: Int, errorMessage: String, additional: Map<String, Any> = emptyMap()): PtlResponse {
            val response = responseWithCallSuccess()
            val map = HashMap<String, Any>()
            map["resultCode"] = errorCode
            map["resultMessage"] = errorMessage
            // As with data in responseWithBizSuccess, additional entries are put last and replace
            // errorCode or errorMessage if they reuse those keys.
            if(additional.isNotEmpty()) map.putAll(additional)
            response.result = map
            return response
        }
    }

}
