/*
 * Carries init settings: an app key, a message secret and a channel, a preInit flag, key and
 * secret pairs for wx, qq and wb, a redirect URL for wb, and a debug flag. Nothing here validates
 * or defaults the strings.
 */
package com.bralavia.ptl.impl.umeng.model;

public class InitParam {
    private String appKey;
    private String messageSecret;
    private String channel;
    /**
     * Primitive boolean, so an absent value reads false, not null.
     */
    private boolean preInit;
    /**
     * Each key and secret of a pair is a separate nullable string; this bean does not check that
     * both halves of a pair are set.
     */
    private String wxAppKey;
    private String wxAppSecret;
    private String qqAppID;
    private String qqSecret;
    private String wbAppKey;
    private String wbAppSecret;
    /**
     * Only the wb pair has a redirect URL field.
     */
    private String wbRedirectURL;
    /**
     * Like preInit, a primitive boolean that reads false when absent.
     */
    private boolean debug;

    public String getAppKey() { return appKey; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public String getMessageSecret() { return messageSecret; }

    public void setMessageSecret(String messageSecret) { this.messageSecret = messageSecret; }

    public String getChannel() { return channel; }

    public void setChannel(String channel) { this.channel = channel; }

    public boolean getPreInit() { return preInit; }

    public void setPreInit(boolean preInit) { this.preInit = preInit; }

    public String getWxAppKey() { return wxAppKey; }

    public void setWxAppKey(String wxAppKey) { this.wxAppKey = wxAppKey; }

    public String getWxAppSecret() { return wxAppSecret; }

    public void setWxAppSecret(String wxAppSecret) { this.wxAppSecret = wxAppSecret; }

    public String getQqAppID() { return qqAppID; }

    public void setQqAppID(String qqAppID) { this.qqAppID = qqAppID; }

    public String getQqSecret() { return qqSecret; }

    public void setQqSecret(String qqSecret) { this.qqSecret = qqSecret; }

    public String getWbAppKey() { return wbAppKey; }

    public void setWbAppKey(String wbAppKey) { this.wbAppKey = wbAppKey; }

    public String getWbAppSecret() { return wbAppSecret; }

    public void setWbAppSecret(String wbAppSecret) { this.wbAppSecret = wbAppSecret; }

    public String getWbRedirectURL() { return wbRedirectURL; }

    public void setWbRedirectURL(String wbRedirectURL) { this.wbRedirectURL = wbRedirectURL; }

    public boolean getDebug() { return debug; }

    public void setDebug(boolean debug) { this.debug = debug; }
}
