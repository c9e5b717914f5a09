// Stand-in for Umeng push's PushAgent (the served com.umeng.umsdk:push registers with Umeng's push
// servers; the push service is not rebuilt): register hands out a device token, aliases are kept per
// type, and receive/click deliver a message to the handlers as the push service would.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;
    private String resourcePackageName;
    private String registrationId;
    /** Alias per alias type. */
    public final Map<String, String> aliases = new HashMap<>();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setResourcePackageName(String name) {
        resourcePackageName = name;
    }

    public String getResourcePackageName() {
        return resourcePackageName;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        // The token is a random UUID without hyphens, made on the device once and reused on later
        // calls, whereas the real agent gets its device token from Umeng's push servers.
        if (registrationId == null) registrationId = UUID.randomUUID().toString().replace("-", "");
        main.post(() -> callback.onSuccess(registrationId));
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        // This always reports success without any server call, whereas the real agent sends the
        // alias to Umeng's servers.
        aliases.put(type, alias);
        main.post(() -> callback.onMessage(true, "alias added"));
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean had = alias.equals(aliases.get(type));
        if (had) aliases.remove(type);
        main.post(() -> callback.onMessage(had, had ? "alias deleted" : "alias not found"));
    }

    /** A message arrives from the push service. */
    public void receive(UMessage message) {
        if (messageHandler != null) messageHandler.dealWithCustomMessage(context, message);
    }

    /** The user taps the message's notification. */
    public void click(UMessage message) {
        if (clickHandler != null) clickHandler.dealWithCustomAction(context, message);
    }
}
