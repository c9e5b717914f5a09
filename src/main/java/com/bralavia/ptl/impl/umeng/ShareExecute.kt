/*
 * Shares content through the Umeng share API. doExecute checks the request, applies a share config
 * for the plugin's activity and maps the channel name to a SHARE_MEDIA target. doShare then builds
 * the media object for the requested share type and starts a ShareAction, whose outcome goes to an
 * UmengShareActionListener wrapping the callback. initShareUrl adds the channel name as a
 * shareChannel query parameter to links used by the web and text share types.
 */
package com.bralavia.ptl.impl.umeng

import android.app.Activity
import android.text.TextUtils

import com.miretor.stl.util.StringUtils
import com.bralavia.ptl.dispatch.PtlPluginInterface
import com.bralavia.ptl.dispatch.callback.ICallBack
import com.bralavia.ptl.dispatch.protocol.BaseProtocolInstance
import com.bralavia.ptl.impl.umeng.model.MiniInfo
import com.bralavia.ptl.impl.umeng.model.ShareInfo
import com.bralavia.ptl.impl.umeng.model.ShareParam
import com.tencent.tauth.Tencent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb

class ShareExecute : BaseProtocolInstance<ShareParam>() {
    /**
     * These share type names are matched case-sensitively against ShareParam.shareType, and any
     * other value hits the unsupported-type error.
     */
    val UMTEXT = "UMText"
    val UMIMAGE = "UMImage"
    val UMIMAGES = "UMImages"
    val UMWEB = "UMWeb"
    val UMVIDEO = "UMVideo"
    val UMUSIC = "UMusic"
    val UMMin = "UMMin"
    override fun doExecute(ptlInterface: PtlPluginInterface, callback: ICallBack, params: ShareParam?) {
        if (params == null || StringUtils.isNullString(params.platform)) {
            failArgError(callback)
            return
        }
        // This runs for every channel, not only QQ and QZone, and before the platform name is
        // checked.
        Tencent.setIsPermissionGranted(true)
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        // The config is set on the share API for this activity before any ShareAction is built for
        // the same activity.
        UMShareAPI.get(ptlInterface.ptlActivity).setShareConfig(config)
        // Only these six channel names are accepted, and each one is passed on unchanged as the
        // shareChannel value in the URL.
        when (params.platform) {
            "ShareT_WxSession" -> {
                doShare(ptlInterface.ptlActivity, shareType = params.shareType, shareInfo = params.shareInfo, miniInfo = params.miniInfo, platform = SHARE_MEDIA.WEIXIN, shareChanel = "ShareT_WxSession", callback = callback)
            }
            "ShareT_WxTimeline" -> {
                doShare(ptlInterface.ptlActivity, shareType = params.shareType, shareInfo = params.shareInfo, miniInfo = params.miniInfo, platform = SHARE_MEDIA.WEIXIN_CIRCLE, shareChanel = "ShareT_WxTimeline", callback = callback)
            }
            "ShareT_SinaWeibo" -> {
                doShare(ptlInterface.ptlActivity, shareType = params.shareType, shareInfo = params.shareInfo, miniInfo = params.miniInfo, platform = SHARE_MEDIA.SINA, shareChanel = "ShareT_SinaWeibo", callback = callback)
            }
            "ShareT_QQ" -> {
                doShare(ptlInterface.ptlActivity, shareType = params.shareType, shareInfo = params.shareInfo, miniInfo = params.miniInfo, platform = SHARE_MEDIA.QQ, shareChanel = "ShareT_QQ", callback = callback)
            }
            "ShareT_SMS" -> {
                doShare(ptlInterface.ptlActivity, shareType = params.shareType, shareInfo = params.shareInfo, miniInfo = params.miniInfo, platform = SHARE_MEDIA.SMS, shareChanel = "ShareT_SMS", callback = callback)
            }
            "ShareT_QZone" -> {
                doShare(ptlInterface.ptlActivity, shareType = params.shareType, shareInfo = params.shareInfo, miniInfo = params.miniInfo, platform = SHARE_MEDIA.QZONE, shareChanel = "ShareT_QZone", callback = callback)
            }
            else -> {
                bizError(callback, 1, "该平台暂时无法分享")
            }
        }
    }


    /**
     * Each call here passes params.shareType explicitly, so a null type reaches the else branch
     * rather than the UMWEB default.
     */
    private fun doShare(activity: Activity, shareType: String? = UMWEB, shareInfo: ShareInfo?, miniInfo: MiniInfo?, platform: SHARE_MEDIA, shareChanel: String?, callback: ICallBack) {
        val action = ShareAction(activity)
        val title = shareInfo?.title
        val message = shareInfo?.message
        val thumbImageUrl = shareInfo?.imageUrl
        val url = shareInfo?.url
        when (shareType) {
            UMWEB -> {
                val image = UMImage(activity, thumbImageUrl)
                val web = UMWeb(initShareUrl(url, shareChanel))
                web.title = title
                web.setThumb(image)  //缩略图
                // An empty or null message falls back to the title as the description.
                web.description = if (!TextUtils.isEmpty(message)) message else title
                action.setPlatform(platform).withMedia(web).setCallback(UmengShareActionListener(callback)).share()
            }
            UMIMAGE -> {
                val image = UMImage(activity, thumbImageUrl)
                // The same image serves as its own thumbnail.
                image.setThumb(image)
                action.setPlatform(platform).withText(message).withMedia(image).setCallback(UmengShareActionListener(callback)).share()
            }
            UMIMAGES -> {
                val images = shareInfo?.imageUrls
                // A null or empty list ends with error code 1 before any share starts; the check
                // also lets images be treated as non-null below.
                if (images.isNullOrEmpty()) {
                    bizError(callback, 1, "分享图片不能为空")
                    return
                }
                // The array is filled by index, so its order matches imageUrls and every slot is
                // set before the spread into withMedias.
                val umImages: Array<UMImage?> = arrayOfNulls(images.size)
                for ((index, imageUrl) in images.withIndex()) {
                    umImages[index] = UMImage(activity, imageUrl)
                }
                action.setPlatform(platform).withText(message).withMedias(*umImages).setCallback(UmengShareActionListener(callback)).share()
            }
            UMTEXT -> {
                // Text shares carry no media. The body is the message, or the title when the
                // message is empty, followed directly by the tagged URL with no separator. A
                // missing URL adds nothing.
                action.withText((if (!StringUtils.isNullString(message)) message else title) + initShareUrl(url, shareChanel)).setPlatform(platform).setCallback(UmengShareActionListener(callback)).share()
            }
            UMMin -> {
                // Mini-program shares need miniInfo; without it the call ends with error code 1
                // and nothing is shared.
                if (miniInfo == null) {
                    bizError(callback, 1, "未配置小程序参数")
                    return
                }
                val umMin = UMMin(miniInfo.url)
                umMin.setThumb(UMImage(activity, miniInfo.minImageUrl))
                val minTitle = miniInfo.minTitle
                // The title falls back to shareInfo's title when minTitle is empty, while the
                // description, path and app id come only from miniInfo.
                umMin.title = if (!TextUtils.isEmpty(minTitle)) minTitle else title
                umMin.description = miniInfo.message
                umMin.setPath(miniInfo.path)
                umMin.setUserName(miniInfo.minAppId)
                action.withMedia(umMin).setPlatform(platform).setCallback(UmengShareActionListener(callback)).share()
            }
            else -> {
                // Unknown share types are reported without starting any ShareAction.
                bizError(callback, 1, "不支持的分享类型")
            }
        }
    }

    /**
     * Returns an empty string for a missing URL, so the text share can append the result
     * unconditionally.
     */
    private fun initShareUrl(url: String?, shareChanel: String?): String {
        if (StringUtils.isNullString(url)) {
            return ""
        }
        // The separator depends on whether a query already exists: "a?x=1" becomes
        // "a?x=1&shareChannel=ShareT_SMS", while "a" becomes "a?shareChannel=ShareT_SMS".
        return if (url!!.contains("?")) {
            "$url&shareChannel=${shareChanel}"
        } else {
            "$url?shareChannel=${shareChanel}"
        }
    }


}
