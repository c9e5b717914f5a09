/*
 * Both public calls build the same web card through share and differ only in the target platform;
 * the card's title is the app name and its thumbnail the launcher icon, so only the link varies
 * between shares.
 */
package com.elvetra.xipeijiaoyu.util

import android.app.Activity
import com.elvetra.xipeijiaoyu.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/** Shares a link to WeChat through Umeng share; the listener hears how it went. */
object ShareHelper {

    /** To a WeChat friend. */
    @JvmStatic
    fun shareToFriend(activity: Activity, url: String, listener: UMShareListener) {
        share(activity, url, SHARE_MEDIA.WEIXIN, listener)
    }

    /** To WeChat moments. */
    @JvmStatic
    fun shareToMoments(activity: Activity, url: String, listener: UMShareListener) {
        share(activity, url, SHARE_MEDIA.WEIXIN_CIRCLE, listener)
    }

    private fun share(activity: Activity, url: String, platform: SHARE_MEDIA, listener: UMShareListener) {
        val web = UMWeb(url)
        web.title = activity.getString(R.string.app_name)
        web.setThumb(UMImage(activity, R.mipmap.ic_launcher))
        // The listener is handed straight to ShareAction, so success, failure and cancel reach the
        // caller from there.
        ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share()
    }
}
