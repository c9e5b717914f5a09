// Stand-in for EasyPay's result callback (kingofglory EasyPay 2.x, not served).
package com.xgr.easypay.callback;

public interface IPayCallback {
    void success();

    void failed(int code, String message);

    void cancel();
}
