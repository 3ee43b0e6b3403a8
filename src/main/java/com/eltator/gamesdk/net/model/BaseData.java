/*
 * Common response fields ret and msg, filled by Gson as in LoginService; subclasses add their own
 * fields.
 */
package com.eltator.gamesdk.net.model;

/**
 * 服务器返回的公共字段：ret 为 1 表示成功
 */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
