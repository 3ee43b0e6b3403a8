/*
 * Turns a raw JSON response body into a BaseData subtype and routes it to success or error hooks.
 * onSuccess parses with Gson using the Type given to the constructor. A ret of 1 goes to
 * onNextData and then onNext. Any other ret, a parse exception, or a transport failure through
 * onFail logs the details and then calls onError followed by onErrorData, in that order.
 * Subclasses must implement onNext and onError; onErrorData is an optional hook that does nothing
 * by default.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.model.BaseData;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 按传入的类型用不同的JAVA BEAN 解析
 * @param <T>
 */
public abstract class Callback<T extends BaseData> extends CommonCallback {

    /**
     * Target type for Gson; it must describe T, because the parse result is assigned to a T.
     */
    private Type mType;

    public Type getmType() {
        return mType;
    }

    public Callback(Type type) {
        mType = type;
    }

    @Override
    public void onSuccess(String data, String url, String mParameters) {
        try {
            // Gson returns null for a null or empty body, so the getRet call below throws and the
            // catch reports -10086.
            T baseData = new Gson().fromJson(data, mType);
            // Only ret == 1 counts as success; 0, negative and all other values take the error
            // path.
            if (baseData.getRet() == 1) {
                onNextData(baseData, url, mParameters, data);
            } else {
                logFailMessage(baseData.getRet(), baseData.getMsg(), url, mParameters, data);
                onError(baseData.getRet(), baseData.getMsg());
                onErrorData(baseData.getRet(), baseData.getMsg(), url, mParameters, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logFailMessage(-10086, "数据解析异常", url, mParameters, data);
            onError(-10086, "数据解析异常");
            onErrorData(-10086, "数据解析异常", url, mParameters, data);
        }

    }

    @Override
    public void onFail(int errorCode, String errorMsg, String url, String mParameters, String json) {
        // Transport failures use the same logging and the same onError-then-onErrorData order as
        // server-side errors.
        logFailMessage(errorCode,errorMsg,url,mParameters,json);
        onError(errorCode, errorMsg);
        onErrorData(errorCode, errorMsg, url, mParameters, json);
    }

    private void logFailMessage(int errorCode, String errorMsg, String url, String mParameters, String json){
        StringBuilder sb = new StringBuilder();
        sb.append("\nCallback onFail: \n");
        sb.append("<-----begin----->");
        sb.append("url : " + url + "\n" +
                "mParameters : " + mParameters + "\n" +
                "errorCode : " + errorCode + "\n" +
                "errorMsg : " + errorMsg + "\n" +
                "json : " + json + "\n");
        sb.append("<-----end----->");
        Log.i(sb.toString());
    }


    /**
     * Logs the url, parameters and raw JSON, then hands the parsed object to onNext.
     */
    public void onNextData(T baseData,String url,String mParameters,String json){
        StringBuilder sb = new StringBuilder();
        sb.append("\nCallback onSuccess: \n");
        sb.append("<-----begin----->");
        sb.append("\n")
                .append("url : ")
                .append(url)
                .append("\n")
                .append("mParameters : ")
                .append(mParameters)
                .append("\n")
                .append("json is ")
                .append(json)
                .append("\n");
        sb.append("<-----end----->");
        Log.i(sb.toString());
        onNext(baseData);
    }

    protected abstract void onError(int errorCode, String errorMsg);

    protected abstract void onNext(T obj);

    /**
     * Receives the request url, parameters and raw JSON, which onError does not get, so subclasses
     * can report failures.
     */
    public void onErrorData(int errorCode, String errorMsg, String url, String mParameters, String json){

    }

}
