// Stand-in for EasyPay's Alipay way (kingofglory EasyPay, not served). Payment is a service that is
// not rebuilt: there is no Alipay app here, so every order answers unpaid (Alipay's code 4000).
package com.xgr.alipay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xgr.easypay.base.IPayStrategy;
import com.xgr.easypay.callback.IPayCallback;

public class AliPay implements IPayStrategy<AlipayInfoImpli> {
    @Override
    public void pay(Activity activity, AlipayInfoImpli payInfo, IPayCallback callback) {
        // Real EasyPay runs Alipay's PayTask here; this stub ignores payInfo entirely.
        new Handler(Looper.getMainLooper()).post(() -> callback.failed(4000, "订单未支付"));
    }
}
