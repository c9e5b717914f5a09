/*
 * Subclassed for each call; OssSDKUtil answers false with an empty body before init.
 */
package com.bralavia.oss;

/** The answer of an OSS call: whether it worked, and the server's callback body. */
public abstract class UploadCallBack {
    public abstract void onResult(boolean success, String serverCallbackReturnBody);
}
