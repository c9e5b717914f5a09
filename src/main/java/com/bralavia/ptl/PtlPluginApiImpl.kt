/*
 * postMessage hands each call to the inherited doExecute, and the overrides supply what that
 * needs. doAction runs a protocol with ptlInterface as its host, and doActivityResult does the
 * same for activity results. initCallBack wraps the channel Result so the answer goes out as a map
 * from ObjectUtils.obj2Map.
 */
package com.bralavia.ptl

import android.content.Intent
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.parser.FastJsonParamParse
import com.bralavia.ptl.dispatch.protocol.IProtocol
import com.bralavia.ptl.dispatch.scheduler.BaseScheduler
import com.bralavia.ptl.model.ProtocolBean
import com.bralavia.ptl.model.PtlParamIn
import com.bralavia.ptl.model.PtlResponse
import com.miretor.stl.util.LogUtils
import com.miretor.stl.util.ObjectUtils
import io.flutter.plugin.common.MethodChannel

/**
 * The plugin's scheduler: runs the executor a call names with the plugin as its host, routes
 * activity results, and answers each call once through the channel's Result.
 */
class PtlPluginApiImpl(private val ptlInterface: PtlPluginInterface, executes: List<ProtocolBean>) :
    BaseScheduler(executes, FastJsonParamParse()) {

    fun postMessage(paramIn: PtlParamIn, result: MethodChannel.Result, channel: MethodChannel) {
        try {
            doExecute(paramIn, result, channel)
        } catch (e: Exception) {
            // Any exception thrown while dispatching is logged and answered as an unknown error
            // instead of reaching the channel.
            LogUtils.e("ptl call failed", e)
            result.success(ObjectUtils.obj2Map(PtlResponse.responseWithUnknownError()))
        }
    }

    override fun doAction(instance: IProtocol<Any>, callbackHandler: ICallBack, paramObj: Any?) {
        instance.doExecute(ptlInterface, callbackHandler, paramObj)
    }

    override fun doActivityResult(iActivityResult: IProtocol<*>, callBack: ICallBack, requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity results reach the protocol with the same host, so it can start follow-up
        // activities.
        iActivityResult.onActivityResult(ptlInterface, callBack, requestCode, resultCode, data)
    }

    override fun initCallBack(result: MethodChannel.Result, channel: MethodChannel): ICallBack {
        return object : ICallBack {
            // A Result takes one reply; a second answer to the same call is dropped.
            private var answered = false

            /**
             * Each initCallBack call makes a new object, so the flag applies to one call only.
             */
            override fun invokeResult(response: PtlResponse) {
                if (answered) return
                answered = true
                result.success(ObjectUtils.obj2Map(response))
            }
        }
    }
}
