package com.bralavia.push

import android.content.Context

import com.miretor.stl.util.thread.ThreadUtil
import com.bralavia.ptl.PtlCallFlutter

class PushManager private constructor() {

    /**
     * 消息被点击后的处理
     *
     * @param context 跳转页面所需的上下文
     * @param pushMsg 推送消息数据源
     * @param offline 是否离线通知点击事件，为 true 时延迟 3 秒再转交
     */
    fun onPushClick(context: Context, pushMsg: String?, offline: Boolean = false) {
        if (offline) {
            // Offline clicks reach Flutter only after 3000 ms; in both branches a null message is
            // forwarded as an empty string.
            ThreadUtil.postDelayed({ PtlCallFlutter.instance.flutterPushClick(pushMsg ?: "") }, 3000)
        } else {
            PtlCallFlutter.instance.flutterPushClick(pushMsg ?: "")
        }
    }

    /**
     * 消息到达后的处理
     *
     * @param context 上下文
     * @param pushMsg 推送消息数据源
     */
    fun onPushReceive(context: Context, pushMsg: String?) {
        PtlCallFlutter.instance.flutterPushReceive(pushMsg ?: "")
    }

    /**
     * Token生成或更新的回调接口，转交给 Flutter 层
     *
     * @param pushToken Push Token
     */
    fun savePushToken(pushToken: String) {
        PtlCallFlutter.instance.flutterSavePushToken(pushToken)
    }

    /**
     * 设置别名
     *
     * @param alia 设备的别名
     * @param type 别名的类型
     */
    fun setPushAlia(alia: String, type: String) {
        PushInitUtil.getInstance().setPushAlia(alia, type)
    }

    /**
     * 删除 标签alia
     *
     * @param alia 设备的标签alia
     * @param type 别名的类型
     */
    fun deleteTagAlia(alia: String, type: String) {
        PushInitUtil.getInstance().deleteTagAlia(alia, type)
    }

    /**
     * @return 资源所在的包名
     */
    fun getResourcePackageName(): String {
        // A fixed name, not read from any context.
        return "com.bralavia.ptl"
    }

    companion object {

        private var sPushManager: PushManager? = null

        @JvmStatic
        fun getInstance(): PushManager {
            if (sPushManager == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                synchronized(PushManager::class.java) {
                    if (sPushManager == null) {
                        sPushManager = PushManager()
                    }
                }
            }
            return sPushManager!!
        }
    }
}
