/*
 * Holds the ids and keys of three vendor push channels for PushInitExecute, which checks none of
 * them and hands all six to UPushInit.
 */
package com.bralavia.ptl.impl.umeng.model;

public class PushInitParam {
    private String miAppId;
    private String miAppKey;
    private String mzAppId;
    private String mzAppKey;
    /**
     * The third vendor is given a key and a secret, not an id and a key like the other two.
     */
    private String oppoAppKey;
    private String oppoAppSecret;

    public String getMiAppId() { return miAppId; }

    public void setMiAppId(String miAppId) { this.miAppId = miAppId; }

    public String getMiAppKey() { return miAppKey; }

    public void setMiAppKey(String miAppKey) { this.miAppKey = miAppKey; }

    public String getMzAppId() { return mzAppId; }

    public void setMzAppId(String mzAppId) { this.mzAppId = mzAppId; }

    public String getMzAppKey() { return mzAppKey; }

    public void setMzAppKey(String mzAppKey) { this.mzAppKey = mzAppKey; }

    public String getOppoAppKey() { return oppoAppKey; }

    public void setOppoAppKey(String oppoAppKey) { this.oppoAppKey = oppoAppKey; }

    public String getOppoAppSecret() { return oppoAppSecret; }

    public void setOppoAppSecret(String oppoAppSecret) { this.oppoAppSecret = oppoAppSecret; }
}
