/*
 * Flutter plugin that bridges Dart calls into native plugins and gives those plugins an activity
 * to work with. Dart invokes one method name on the JSON-coded "ptl_method" channel. onMethodCall
 * parses the arguments into PtlParamIn and forwards them, along with the result object, to
 * PtlPluginApiImpl, which receives this class as its PtlPluginInterface for starting activities
 * and reaching the current activity. The same channel is handed to PtlCallFlutter so native code
 * can call back into Dart. Engine attachment sets up the channels, activity attachment builds the
 * plugin manager and routes activity results, and the detach callbacks tear these down.
 */
package com.bralavia.ptl

import android.app.Activity
import android.content.Intent

import com.miretor.stl.util.LogUtils
import com.miretor.stl.util.json.JsonUtil
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.bralavia.location.LocationUtil
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.model.PtlParamIn
import com.umeng.socialize.UMShareAPI

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import kotlin.jvm.JvmStatic

/**
 * 进行注册 ptl 插件
 */
class PtlPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
    EventChannel.StreamHandler, PtlPluginInterface {
    /**
     * Null while no activity is attached, which makes getPtlActivity return null and turns both
     * start methods into no-ops.
     */
    private var binding: ActivityPluginBinding? = null
    private lateinit var channel: MethodChannel
    private lateinit var eventChannel: EventChannel

    // 所有插件，管理器
    private lateinit var pluginApi: PtlPluginApiImpl

    companion object {
        private const val _kCallPlatformKeyword = "Ptl.callPlatform"

        /**
         * Entry point for the older registrar embedding. It builds the same channel and plugin
         * manager in one step but sets up no event channel and no activity binding.
         */
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val channel = MethodChannel(
                registrar.messenger(),
                "ptl_method", JSONMethodCodec.INSTANCE
            )
            val instance = PtlPlugin()
            instance.channel = channel
            instance.pluginApi = PtlPluginApiImpl(instance, PtlPluginFactory.plugins)
            PtlCallFlutter.instance.init(channel)
            channel.setMethodCallHandler(instance)
        }
    }

    override fun getPtlActivity(): Activity? {
        return binding?.activity
    }

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    ) {
        LogUtils.init(false, "ptl-plugin")
        channel = MethodChannel(
            flutterPluginBinding.binaryMessenger,
            "ptl_method",
            JSONMethodCodec.INSTANCE
        )
        channel.setMethodCallHandler(this)
        // The event stream is registered, but onListen and onCancel do nothing, so Dart listeners
        // receive no events from it.
        eventChannel = EventChannel(
            flutterPluginBinding.binaryMessenger,
            "ptl_event"
        )
        eventChannel.setStreamHandler(this)
        PtlCallFlutter.instance.init(channel)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        LogUtils.d("onMethodCall method=%s param=%s", call.method, call.arguments.toString())
        if (call.method == _kCallPlatformKeyword) {
            val paramData =
                JsonUtil.fromJson(call.arguments.toString(), PtlParamIn::class.java)
            // Unparseable arguments are answered with the string "fail" through success rather
            // than as an error, so Dart receives a normal reply.
            if (paramData == null) {
                result.success("fail")
                return
            }
            // pluginApi is assigned in onAttachedToActivity, which must have run before a call
            // reaches this point.
            // Registered through the v1 registrar, registerWith assigns it instead.
            pluginApi.postMessage(paramData, result, channel)
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
    }

    override fun startActivity(intent: Intent?) {
        val intentActivity = binding?.activity ?: return
        intentActivity.startActivity(intent)
    }

    override fun startActivityForResult(
        intent: Intent?,
        requestCode: Int
    ) {
        val intentActivity = binding?.activity ?: return
        intentActivity.startActivityForResult(intent, requestCode)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.binding = binding
        // A fresh PtlPluginApiImpl is built on every activity attach, replacing the one that
        // onDetachedFromActivity destroyed.
        pluginApi = PtlPluginApiImpl(this, PtlPluginFactory.plugins)
        // The activity is tracked in the shared stack manager under the "ptlActivity" key, and
        // onDetachedFromActivity removes an entry built with the same key.
        ActivityStackManager.getInstance().addActivity(
            ActivityStackManager.ActivityInfo(
                "ptlActivity", binding.activity
            )
        )
        // UMShareAPI sees every result first. The value of pluginApi.onActivityResult becomes the
        // listener's return, which tells Flutter whether the result was consumed.
        binding.addActivityResultListener { requestCode, resultCode, data ->
            run {
                // 友盟的分享和第三方登录的回调
                UMShareAPI.get(binding.activity).onActivityResult(requestCode, resultCode, data)
                pluginApi.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDetachedFromActivity() {
        // Tears down the plugin manager and the shared location instance. The config-change
        // callbacks below are empty, so neither teardown nor rebuild happens on rotation, and
        // binding keeps the earlier value.
        pluginApi.onDestroy()
        // 销毁定位
        LocationUtil.instance.destroyLocation()
        ActivityStackManager.getInstance().removeActivity(
            ActivityStackManager.ActivityInfo(
                "ptlActivity", binding?.activity
            )
        )
    }

    override fun onCancel(arguments: Any?) {}
    override fun onListen(
        arguments: Any?,
        events: EventChannel.EventSink?
    ) {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {}
    override fun onDetachedFromActivityForConfigChanges() {}
}
