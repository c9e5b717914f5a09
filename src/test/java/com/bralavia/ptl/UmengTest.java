/*
 * Covers the umeng and payment modules, checking what the plugin handed to the Umeng and pay
 * classes by reading fields those classes expose: UMConfigure, PlatformConfig,
 * MobclickAgent.RECORDED, the last values on ShareAction and PushAgent.aliases. Push events fed to
 * PushAgent must come back to Dart as Ptl.callFlutter calls, in order. Payment is checked without
 * the com.tencent.mm package, which is answered at once, and with it, where the reply stays
 * pending until a response reaches WXPayEntryActivity.
 */
package com.bralavia.ptl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.bralavia.pay.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Umeng analytics, login, share and push through the plugin. */
public class UmengTest extends PtlTest {
    @Test
    public void initAndTrackEventAreRecordedWithTheValuesSent() {
        // init with only appKey fails at call level with code 1, before any configuration is
        // checked.
        assertEquals(1, call("umeng", "init", "{\"appKey\":\"k\"}").optInt("code"));
        result(call("umeng", "init", "{\"appKey\":\"ak\",\"messageSecret\":\"ms\",\"channel\":\"huawei\",\"wxAppKey\":\"wx1\",\"wxAppSecret\":\"ws\",\"debug\":true}"));
        assertEquals("ak", UMConfigure.appKey);
        assertEquals("ms", UMConfigure.pushSecret);
        assertEquals("huawei", UMConfigure.channel);
        assertTrue(UMConfigure.logEnabled);
        // The WEIXIN entry in KEYS holds the app key first.
        assertEquals("wx1", PlatformConfig.KEYS.get("WEIXIN")[0]);
        // The share file provider for WEIXIN is expected to be the app's own authority.
        assertEquals("com.elvetra.xipeijiaoyu.fileprovider", PlatformConfig.FILE_PROVIDERS.get("WEIXIN"));
        // RECORDED is static and outlives earlier calls and tests, so it is emptied here and the
        // indexes below count only the two tracked events.
        MobclickAgent.RECORDED.clear();
        result(call("umeng", "trackEvent", "{\"eventType\":0,\"eventInfo\":{\"pageAction\":0,\"pageName\":\"course\"}}"));
        result(call("umeng", "trackEvent", "{\"eventType\":1,\"eventInfo\":{\"eventID\":\"buy\",\"actionInfo\":{\"id\":7,\"price\":9.9}}}"));
        // Each recorded entry is an array {kind, name, attributes}; eventType 0 with pageAction 0
        // records pageStart with the page name.
        assertEquals("pageStart course", MobclickAgent.RECORDED.get(0)[0] + " " + MobclickAgent.RECORDED.get(0)[1]);
        assertEquals("buy", MobclickAgent.RECORDED.get(1)[1]);
        // actionInfo becomes a Map keeping JSON number types: 7 must be an Integer to equal the
        // boxed 7, and 9.9 a Double.
        assertEquals(7, ((Map<?, ?>) MobclickAgent.RECORDED.get(1)[2]).get("id"));
        assertEquals(9.9, ((Map<?, ?>) MobclickAgent.RECORDED.get(1)[2]).get("price"));
    }

    @Test
    public void loginAnswersTheIdentityOnThePlatform() throws Exception {
        JSONObject auth = result(call("umeng", "login", "{\"platform\":\"QQ\"}")).getJSONObject("authResult");
        // The QQ login answers with an authResult object whose openid the test checks.
        assertEquals("openid-qq-device", auth.getString("openid"));
        // An unsupported platform still succeeds at call level and carries the message in the
        // result.
        assertEquals("平台登录暂不支持", result(call("umeng", "login", "{\"platform\":\"FACEBOOK\"}")).optString("resultMessage"));
    }

    @Test
    public void shareHandsTheBuiltMediaToTheTarget() {
        String info = "\"shareInfo\":{\"title\":\"T\",\"message\":\"M\",\"imageUrl\":\"http://i/1.png\",\"url\":\"http://s/p?x=1\",\"imageUrls\":[\"http://i/1.png\",\"http://i/2.png\"]}";
        result(call("umeng", "share", "{\"platform\":\"ShareT_WxSession\",\"shareType\":\"UMWeb\"," + info + "}"));
        UMWeb web = (UMWeb) ShareAction.lastMedia.get(0);
        // For a url that already has a query, the platform name is appended as
        // &shareChannel=ShareT_WxSession; ShareT_WxSession maps to SHARE_MEDIA.WEIXIN.
        assertEquals("http://s/p?x=1&shareChannel=ShareT_WxSession", web.toUrl());
        assertEquals("M", web.getDescription());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        result(call("umeng", "share", "{\"platform\":\"ShareT_QQ\",\"shareType\":\"UMImage\"," + info + "}"));
        // UMImage is built from imageUrl alone.
        assertEquals("http://i/1.png", ((UMImage) ShareAction.lastMedia.get(0)).toUrl());
        result(call("umeng", "share", "{\"platform\":\"ShareT_SinaWeibo\",\"shareType\":\"UMImages\"," + info + "}"));
        // UMImages builds one media item per entry of imageUrls, two here.
        assertEquals(2, ShareAction.lastMedia.size());
        result(call("umeng", "share", "{\"platform\":\"ShareT_SMS\",\"shareType\":\"UMText\"," + info + "}"));
        // UMText joins the message and the channel-tagged url with no separator.
        assertEquals("Mhttp://s/p?x=1&shareChannel=ShareT_SMS", ShareAction.lastText);
        result(call("umeng", "share", "{\"platform\":\"ShareT_WxSession\",\"shareType\":\"UMMin\",\"miniInfo\":{\"url\":\"http://m\",\"minTitle\":\"Mini\",\"path\":\"/pages/a\",\"minAppId\":\"gh_1\"}}"));
        UMMin min = (UMMin) ShareAction.lastMedia.get(0);
        // miniInfo maps path to the path, minAppId to the user name and minTitle to the title.
        assertEquals("/pages/a gh_1 Mini", min.getPath() + " " + min.getUserName() + " " + min.getTitle());
        // UMImages with an empty imageUrls array is answered inside a success with a message, so
        // nothing is shared.
        assertEquals("分享图片不能为空", result(call("umeng", "share", "{\"platform\":\"ShareT_QQ\",\"shareType\":\"UMImages\",\"shareInfo\":{\"imageUrls\":[]}}")).optString("resultMessage"));
    }

    @Test
    public void pushReachesPushInitUtilAndMessagesReachTheHost() throws Exception {
        result(call("umeng", "pushInit", "{\"miAppId\":\"mi1\",\"miAppKey\":\"mk\"}"));
        // The looper is run so the work pushInit queued completes before its effect is checked.
        PtlHost.idle(0);
        assertEquals("mi1", org.android.agoo.xiaomi.MiPushRegistar.appId);
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        result(call("umeng", "pushAliaAdd", "{\"alia\":\"u42\",\"type\":\"uid\"}"));
        // Aliases are kept by type, so adding u42 under uid and then deleting it leaves the map
        // empty.
        assertEquals("u42", agent.aliases.get("uid"));
        result(call("umeng", "pushAliaDelete", "{\"alia\":\"u42\",\"type\":\"uid\"}"));
        assertTrue(agent.aliases.isEmpty());
        // The agent is made to receive and then click a message, as the push service would.
        agent.receive(new UMessage("{\"body\":{\"text\":\"hi\"}}"));
        agent.click(new UMessage("{\"body\":{\"text\":\"go\"}}"));
        PtlHost.idle(0);
        List<JSONObject> calls = host.callsToDart();
        // The order of calls to Dart is the token, then the received message, then the click; the
        // token sent must equal the agent's registration id.
        assertEquals("savePushToken " + agent.getRegistrationId(), calls.get(0).getString("method") + " " + calls.get(0).getJSONObject("params").getString("token"));
        assertEquals("pushReceive", calls.get(1).getString("method"));
        assertTrue(calls.get(1).getJSONObject("params").getString("message").contains("hi"));
        assertEquals("pushClick", calls.get(2).getString("method"));
    }

    @Test
    public void payAnswersUnpaidUntilWeChatAnswersPaid() {
        JSONObject r = result(call("payment", "pay", "{\"appId\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"pre1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}"));
        // Without the com.tencent.mm package, pay answers at once with a message inside a success.
        assertEquals("未安装微信", r.optString("resultMessage"));
        // Empty params fail at call level with code 1.
        assertEquals(1, call("payment", "pay", "{}").optInt("code"));

        // WeChat (a stand-in package) takes the order; only its answer, given here by the test, makes it paid
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // The meta-data gives the package an open SDK version and pay entry class, which the SDK
        // reads to decide whether pay is supported.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.PAY_SUPPORTED_SDK_INT);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(host.activity.getPackageManager()).installPackage(wechat);
        DartExecutor.Reply reply = host.call("payment", "pay", "{\"appId\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"pre2\",\"packageValue\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        PtlHost.idle(0);
        // Until a response arrives, the reply must stay unanswered; its text, if any, becomes the
        // failure message.
        assertFalse(reply.text, reply.answered);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A response with ERR_OK delivered to a newly built WXPayEntryActivity, without setup,
        // completes the pending pay.
        Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(resp);
        assertTrue(result(PtlHost.await(reply)).optBoolean("paid"));
    }
}
