/*
 * Holder for a payment result code and message, both set once in the constructor.
 */
package com.eltator.mobile.eventbus;

/**
 * 支付结果事件，收到后关闭充值界面
 */
public class PayResultEvent {
    private int code;
    private String msg;

    public PayResultEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
