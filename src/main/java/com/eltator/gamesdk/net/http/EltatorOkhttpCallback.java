/*
 * Receives OkHttpManager results: the response body on success, or a message and a code.
 */
package com.eltator.gamesdk.net.http;

public abstract class EltatorOkhttpCallback {

    public abstract void onSuccess(String json);

    public abstract void onFail(String errorMsg, int errorCode);
}
