/*
 * Encrypts content with the key through CryptUtil and answers with the Base64 text, which
 * DecryptExecute turns back with the same key.
 */
package com.bralavia.ptl.impl.tools

import com.bralavia.common.util.MapUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.tools.model.CryptParam
import com.miretor.stl.util.StringUtils

/** tools.encrypt: {content, key} -> {result}. */
class EncryptExecute : BaseProtocolInstance<CryptParam>() {
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: CryptParam?) {
        if (params == null || StringUtils.isNullString(params.content) || StringUtils.isNullString(params.key)) {
            failArgError(callback)
            return
        }
        // An exception from the cipher becomes business error 1. Equal input gives different
        // results on each call, because each call uses a fresh random IV.
        val result = try {
            CryptUtil.encrypt(params.content, params.key)
        } catch (e: Exception) {
            bizError(callback, 1, "加密失败")
            return
        }
        success(callback, MapUtil().add("result", result))
    }
}
