// Stand-in for EasyPay's order info marker (kingofglory EasyPay, not served).
package com.xgr.easypay.base;

public interface IPayInfo {
}
