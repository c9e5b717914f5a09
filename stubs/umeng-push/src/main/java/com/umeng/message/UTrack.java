// Stand-in for Umeng push's UTrack callback type (push service not rebuilt; see PushAgent).
package com.umeng.message;

public final class UTrack {
    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
