// Stand-in for Umeng push's register callback (push service not rebuilt; see PushAgent).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
