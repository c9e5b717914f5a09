/*
 * Sends platform events to the Dart side over a MethodChannel under one fixed method name,
 * converting each PtlParamIn to a map first. A single shared instance holds the channel, which
 * PtlPlugin supplies through init when it attaches. Until then every send is dropped silently,
 * because the channel is null. Each flutter* helper only packs two string identifiers and an
 * argument map into a PtlParamIn, so adding an event means adding another helper of the same
 * shape.
 */
package com.bralavia.ptl

import com.miretor.stl.util.ObjectUtils
import com.miretor.stl.util.thread.ThreadUtil
import com.bralavia.ptl.model.PtlParamIn

import io.flutter.plugin.common.MethodChannel

import kotlin.jvm.JvmStatic

/**
 * platform call flutter
 */
class PtlCallFlutter {
    /**
     * Set by init and replaced on each later init, so events go to whichever channel was
     * registered last.
     */
    private var channel: MethodChannel? = null
    val _kCallFlutterKeyword = "Ptl.callFlutter"
    fun init(channel: MethodChannel) {
        this.channel = channel
    }

    fun callFlutter(params: PtlParamIn) {
        // Flutter requires MethodChannel calls on the platform main thread, so calls from other
        // threads are posted there. In that case the map is built only when the posted block runs.
        if (ThreadUtil.inMainThread()) {
            channel?.invokeMethod(_kCallFlutterKeyword, ObjectUtils.obj2Map(params))
        } else {
            ThreadUtil.postMain {
                channel?.invokeMethod(_kCallFlutterKeyword, ObjectUtils.obj2Map(params))
            }
        }
    }

    /**
     * 和flutter进行通讯，输出日志
     */
    fun flutterLog(message: String) {
        // Lets native code route log lines through Dart; for example, WXManager uses it when the
        // WeChat app id is empty.
        callFlutter(
            PtlParamIn(
                "debug",
                "log",
                mapOf(
                    "logMessage" to message
                )
            )
        )
    }

    /**
     * 进行推送token的缓存
     */
    fun flutterSavePushToken(pushToken: String) {
        callFlutter(
            PtlParamIn(
                "umeng",
                "savePushToken",
                mapOf(
                    "token" to pushToken
                )
            )
        )
    }

    fun flutterPushClick(message: String) {
        callFlutter(
            PtlParamIn(
                "umeng",
                "pushClick",
                mapOf(
                    "message" to message
                )
            )
        )
    }

    fun flutterPushReceive(message: String) {
        callFlutter(
            PtlParamIn(
                "umeng",
                "pushReceive",
                mapOf(
                    "message" to message
                )
            )
        )
    }

    fun flutterTtsSpeakStart() {
        callFlutter(
            PtlParamIn(
                "tts",
                "start",
                emptyMap()
            )
        )
    }

    fun flutterTtsSpeakComplete() {
        callFlutter(
            PtlParamIn(
                "tts",
                "complete",
                emptyMap()
            )
        )
    }

    fun flutterTtsSpeakError() {
        callFlutter(
            PtlParamIn(
                "tts",
                "error",
                emptyMap()
            )
        )
    }

    fun flutterGeoFenceReceive(status: Int, bussId: String) {
        callFlutter(
            PtlParamIn(
                "amap",
                "geoFenceReceive",
                mapOf(
                    "status" to status,
                    "bussId" to bussId
                )
            )
        )
    }

    companion object {
        private var ptlCallFlutter: PtlCallFlutter? = null

        //单例模式
        @JvmStatic
        val instance: PtlCallFlutter
            get() {
                // The lock is taken only while no instance exists yet; after that the getter
                // returns the stored instance directly.
                if (null == ptlCallFlutter) {
                    synchronized(PtlCallFlutter::class.java) {
                        if (null == ptlCallFlutter) {
                            ptlCallFlutter =
                                PtlCallFlutter()
                        }
                    }
                }
                return ptlCallFlutter!!
            }
    }
}
