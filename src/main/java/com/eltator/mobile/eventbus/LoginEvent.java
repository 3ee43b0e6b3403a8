/*
 * Carries a message and a numeric code as an event; only the code can be read back.
 */
package com.eltator.mobile.eventbus;

/**
 * 登录事件：1 登录成功关闭登录框，2 一键登录失败转手机登录
 */
public class LoginEvent {
    private String msg;
    private int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
