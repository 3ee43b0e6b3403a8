/*
 * Snapshot of a builder's settings taken at build time, exposed only through getters. Scalar
 * fields are copied, so later builder changes don't reach them, but the params and headers maps
 * are the same objects the builder holds.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;

import java.util.Map;

/**
 * builder 收集的请求参数
 */
public class ParamsBean {

    private String url;
    private Object tag;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * Unencoded key=value string built by buildParameters, empty when there are no params.
     */
    private String mParameters;
    private Activity activity;
    private boolean isShowprogressDia;
    /**
     * Progress dialog text, set only through the three-argument isShowprogressDia.
     */
    private String diaMsg;

    /**
     * Relies on buildParameters having run, which both builders' build methods do just before
     * this.
     */
    public ParamsBean(TwHttpRequestBuilder builder) {
        this.url = builder.url;
        this.tag = builder.tag;
        this.params = builder.params;
        this.headers = builder.headers;
        this.mParameters = builder.mParameters;
        this.activity = builder.mActivity;
        this.isShowprogressDia = builder.isShowprogressDia;
        this.diaMsg = builder.diaMsg;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getmParameters() {
        return mParameters;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isShowprogressDia() {
        return isShowprogressDia;
    }

    public String getDiaMsg() {
        return diaMsg;
    }
}
