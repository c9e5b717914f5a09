/*
 * Forwards a tracking request to MobclickAgent. A missing parameter object fails the call.
 * eventType 0 marks a page start or end according to pageAction, and eventType 1 records a named
 * event with its action info against the plugin activity. Any other eventType or pageAction is
 * skipped, but the call is still reported as success.
 */
package com.bralavia.ptl.impl.umeng

import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.TrackEventParam
import com.umeng.analytics.MobclickAgent

/**
 * 统计事件上报
 */

class TrackEventExecute : BaseProtocolInstance<TrackEventParam>() {

    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack,
                           params: TrackEventParam?) {
        if (params == null) {
            failArgError(callback)
            return
        }

        // 页面埋点：pageAction 0 为页面开始，1 为页面结束
        if (params.eventType == 0) {
            if (params.eventInfo?.pageAction == 0) {
                MobclickAgent.onPageStart(params.eventInfo?.pageName)
            } else if (params.eventInfo?.pageAction == 1) {
                MobclickAgent.onPageEnd(params.eventInfo?.pageName)
            }
        }
        // 事件埋点
        else if (params.eventType == 1) {
            // The context passed to the analytics call is the activity supplied by the plugin
            // interface.
            MobclickAgent.onEventObject(ptlInterface.getPtlActivity(), params.eventInfo?.eventID, params.eventInfo?.actionInfo)
        }
        success(callback)
    }

}
