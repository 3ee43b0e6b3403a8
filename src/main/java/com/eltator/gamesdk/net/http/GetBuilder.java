/*
 * Fluent request builder that collects the URL, headers, params, tag and dialog settings in the
 * fields of TwHttpRequestBuilder. build() then takes a ParamsBean snapshot of them and makes a GET
 * request call. Params and headers are created lazily as insertion-ordered maps, and the "do"
 * action is just another param. PostFormBuilder reuses all of this and changes only the request
 * type.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GetBuilder extends TwHttpRequestBuilder {

    @Override
    public TwHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public TwHttpRequestBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public TwHttpRequestBuilder params(Map<String, String> params) {
        // Replaces the whole map, dropping anything added earlier; later addParams calls then
        // write into the caller's own map.
        this.params = params;
        return this;
    }

    @Override
    public TwHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public TwHttpRequestBuilder addDo(String Do) {
        // The action name travels as the "do" parameter; for example, addDo("login") adds
        // do=login.
        return addParams("do", Do);
    }

    @Override
    public TwHttpRequestBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public TwHttpRequestBuilder addParams(String key, String val) {
        // LinkedHashMap keeps insertion order, which sets the order of the parameter string and of
        // the sent form or query fields.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        // In a LinkedHashMap a repeated key replaces the earlier value but keeps its original
        // position.
        params.put(key, val);
        return this;
    }

    @Override
    public TwHttpRequestBuilder addMapParams(Map<String, String> map) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.putAll(map);
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = activity;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity, String msg) {
        // The message is stored before delegating, because the two-argument overload records only
        // the flag and the activity.
        this.diaMsg = msg;
        return isShowprogressDia(isShowprogressDia, activity);
    }

    @Override
    public TwHttpRequestBuilder isShowErrorMsg(boolean isShowErrorMsg, Activity activity) {
        this.isShowErrorMsg = isShowErrorMsg;
        // mActivity is shared with the progress dialog setting, so whichever of the two is called
        // last decides the activity.
        this.mActivity = activity;
        return this;
    }

    @Override
    public TwHttpRequestBuilder overWriteTime(String time) {
        return overWrite("time", time);
    }

    @Override
    public TwHttpRequestBuilder overWriteSign(String sign) {
        return overWrite("sign", sign);
    }

    /**
     * params 可能是 IdentityHashMap，先删掉同名的键再放入
     */
    private TwHttpRequestBuilder overWrite(String key, String val) {
        // Keys are removed by equals while iterating, so every key equal to the given one goes;
        // re-adding puts the key at the end. For example, {time=1, a=2} after overWriteTime("5")
        // becomes {a=2, time=5}.
        if (params != null) {
            for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
                if (key.equals(it.next())) {
                    it.remove();
                }
            }
        }
        return addParams(key, val);
    }

    @Override
    public RequestCall build() {
        // buildParameters must run first so the snapshot includes mParameters; ParamsBean copies
        // references, so the params and headers maps are shared with this builder.
        paramsBean = new ParamsBean(buildParameters());
        return new GetRequest(paramsBean).build();
    }

    /**
     * 拼出日志用的参数串 mParameters
     */
    protected TwHttpRequestBuilder buildParameters() {
        // Joins entries as key=value with & and no URL encoding. For example, {do=login, uname=a}
        // gives "do=login&uname=a", and a null value appears as the text null. This is the string
        // that callbacks and error reports receive.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        mParameters = sb.toString();
        return this;
    }
}
