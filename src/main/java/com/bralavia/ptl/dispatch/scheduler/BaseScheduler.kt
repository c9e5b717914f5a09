/*
 * Routes a Flutter method-channel call to the handler registered for its module and method,
 * converting the call's params into the type the handler declares. The constructor indexes the
 * given beans by module plus method. doExecute validates the call, parses the params, fetches the
 * cached handler from ExecuteFactory and stores a callback under each request code the handler
 * uses. A later onActivityResult can then find both the handler and the callback for that code.
 * Subclasses decide how callbacks are built and how handlers run.
 */
package com.bralavia.ptl.dispatch.scheduler

import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import com.miretor.stl.util.LogUtils
import com.miretor.stl.util.json.JsonUtil
import com.miretor.stl.util.thread.ThreadUtil
import com.bralavia.ptl.dispatch.ExecuteFactory
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.parser.IParamParse
import com.bralavia.ptl.dispatch.protocol.IProtocol
import com.bralavia.ptl.model.ProtocolBean
import com.bralavia.ptl.model.PtlParamIn
import com.bralavia.ptl.model.PtlResponse
import io.flutter.plugin.common.MethodChannel
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseScheduler(executes: List<ProtocolBean>, private val iParamParse: IParamParse?) {

    private val instanceFactory: ExecuteFactory = ExecuteFactory.instance
    private var hybrids: MutableMap<String, ProtocolBean>? = HashMap()
    private var callBacks: SparseArray<ICallBack>? = SparseArray()

    /**
     * This block runs after the field initializers above. If it were placed above hybrids, the map
     * would still be null, nothing would load, and the field would then be set to an empty map.
     */
    init {
        loadExecutes(executes)
    }

    private fun loadExecutes(protocols: List<ProtocolBean>?) {
        protocols?.let {
            for (execute in it) {
                val builder = StringBuilder()
                builder.append(execute.module).append(execute.method)
                hybrids?.let {
                    it[builder.toString()] = execute
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        var result = false
        // Returns true only when ExecuteFactory knows a handler for the code, doExecute stored a
        // callback for it, and doActivityResult finished without throwing.
        instanceFactory.findProtocolByCode(requestCode)?.let {
            callBacks?.let { callbacks ->
                callbacks.get(requestCode)?.let { callback ->
                    try {
                        doActivityResult(it, callback, requestCode, resultCode, data)
                        result = true
                    } catch (e: Throwable) {
                        LogUtils.e(e)
                    }

                }
            }
        }
        return result
    }

    @Throws(Exception::class)
    fun doExecute(paramIn: PtlParamIn, result: MethodChannel.Result, channel: MethodChannel) {
        val module = paramIn.module
        val method = paramIn.method
        val params = paramIn.params

        val errorCallBack = initCallBack(result, channel)
        if (TextUtils.isEmpty(module)){
            errorCallBack.invokeResult(PtlResponse.responseWithInvalidModule())
            return
        }

        if (TextUtils.isEmpty(method)){
            errorCallBack.invokeResult(PtlResponse.responseWithInvalidMethod())
            return
        }
        val builder = StringBuilder()
        builder.append(module).append(method)
        hybrids?.let {
            val protocolBean = it[builder.toString()]
            if (protocolBean != null) {
                var parsedParams: Any? = null
                iParamParse?.let {
                    val executeCls = protocolBean.executeCls
                    val paramType = executeCls?.let { getSuperClassParam(it) }
                    // Params are serialized back to JSON and parsed into the handler's declared
                    // type. If that yields null, an empty JSON object is parsed instead, and with
                    // no parser the handler receives null.
                    parsedParams = iParamParse.getParam(paramType, JsonUtil.toJson(params))
                    if (null == parsedParams) {
                        parsedParams = iParamParse.getParam(paramType, "{}")
                    }
                }
                val iProtocol = ExecuteFactory.instance.getExecuteInstance(protocolBean)
                val callback = initCallBack(result, channel)
                // SparseArray.put replaces any earlier entry, so for a shared code only the most
                // recent call's callback receives the activity result.
                iProtocol.useCode()?.forEach {
                    this.callBacks?.put(it, callback)
                }
                // Beans marked isPostMain run on the main thread, and when the call is already on
                // it the action runs inline.
                if (protocolBean.isPostMain && !ThreadUtil.inMainThread()) {
                    ThreadUtil.postMain(Runnable { doAction(iProtocol, callback, parsedParams) })
                } else {
                    doAction(iProtocol, callback, parsedParams)
                }
            } else {
                errorCallBack.invokeResult(PtlResponse.responseWithInvalidMethod())
            }
        }

    }

    fun onDestroy() {

        // With both maps nulled, later doExecute calls return without invoking any callback, and
        // onActivityResult returns false.
        hybrids?.let {
            it.clear()
            hybrids = null
        }
        callBacks?.let {
            it.clear()
            callBacks = null
        }
    }

    /**
     * Reads the first type argument of the direct superclass; for example, a handler extending a
     * base typed with Foo gives Foo. A non-generic superclass gives null.
     */
    private fun getSuperClassParam(cls: Class<*>): Type? {
        val parameterizedType = cls.genericSuperclass as? ParameterizedType ?: return null
        val typeArguments = parameterizedType.actualTypeArguments
        return if (typeArguments.isNotEmpty()) {
            typeArguments[0]
        } else {
            null
        }
    }

    protected abstract fun doAction(instance: IProtocol<Any>, callbackHandler: ICallBack, paramObj: Any?)

    protected abstract fun doActivityResult(iActivityResult: IProtocol<*>, callBack: ICallBack, requestCode: Int, resultCode: Int, data: Intent?)


    protected abstract fun initCallBack(result: MethodChannel.Result, channel: MethodChannel): ICallBack
}
