/*
 * Owns the app's one Umeng PushAgent. init() gets the agent, sends custom messages and
 * notification clicks on to PushManager, and registers the device, saving the token on success.
 * The alias methods reuse that agent and do nothing until init() has run, so init() must come
 * first. Alias results are only logged.
 */
package com.bralavia.push;

import android.app.Application;
import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/** Umeng push: registers the device, passes messages, clicks and the token to PushManager, sets and deletes aliases. */
public final class PushInitUtil {
    /**
     * Created eagerly, so getInstance() never returns null.
     */
    private static final PushInitUtil INSTANCE = new PushInitUtil();
    private PushAgent pushAgent;

    public static PushInitUtil getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        pushAgent = PushAgent.getInstance(application);
        // The resource package name comes from PushManager and is set before the handlers and the
        // registration.
        pushAgent.setResourcePackageName(PushManager.getInstance().getResourcePackageName());
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                PushManager.getInstance().onPushReceive(context, msg.getRaw().toString());
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                PushManager.getInstance().onPushClick(context, msg.getRaw().toString(), false);
            }
        });
        // A failed registration is ignored: no token is saved and nothing is retried here.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                PushManager.getInstance().savePushToken(deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
            }
        });
    }

    public void setPushAlia(String alia, String type) {
        if (pushAgent != null) pushAgent.addAlias(alia, type, LOG);
    }

    public void deleteTagAlia(String alia, String type) {
        if (pushAgent != null) pushAgent.deleteAlias(alia, type, LOG);
    }

    /**
     * Shared by add and delete; it logs whether the call worked along with the SDK's message.
     */
    private static final UTrack.ICallBack LOG = (ok, message) -> com.miretor.stl.util.LogUtils.d("push alias %s: %s", ok, message);
}
