/*
 * Raw-string request callback; onAfter passes the response body, the request's url and its
 * parameter string to onSuccess, while failures go to onFail.
 */
package com.eltator.gamesdk.net.http;

public abstract class CommonCallback {

    public abstract void onSuccess(String data, String url, String mParameters);

    public abstract void onFail(int errorCode, String errorMsg, String url, String mParameters, String json);

    /**
     * 请求返回后带上请求的 url 和参数交给 onSuccess
     */
    public void onAfter(String json, TwHttpRequest request) {
        onSuccess(json, request.url, request.mParameters);
    }
}
