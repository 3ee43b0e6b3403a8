/*
 * Holds the data for one HTTP request: url, parameters, headers, tag and the ParamsBean it came
 * from. RequestCall reads these fields directly and logs the request through toString. The
 * constructors differ only in which fields they fill; each reports a null url through
 * Exceptions.illegalArgument after assigning the fields.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.http.utils.Exceptions;
import com.eltator.gamesdk.net.net.HttpUtility;

import java.util.Map;

public class TwHttpRequest {


    protected HttpUtility.HttpMethod method;
    protected String url;
    protected String mParameters;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected boolean isShowProDia = false;
    /**
     * Only the ParamsBean constructor sets this; the other constructors leave it null.
     */
    protected ParamsBean paramsBean;


    /**
     * Copies url, tag, params, headers and mParameters out of the bean, and keeps the bean for the
     * dialog settings.
     */
    protected TwHttpRequest(ParamsBean paramsBean) {
        this.paramsBean = paramsBean;
        this.url = paramsBean.getUrl();
        this.tag = paramsBean.getTag();
        this.params = paramsBean.getParams();
        this.headers = paramsBean.getHeaders();
        this.mParameters = paramsBean.getmParameters();

        if (paramsBean.getUrl() == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    protected TwHttpRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters =  mParameters;

        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }
    /**
     * isShowProDia can be set only through this public constructor; all others leave it false.
     */
    public TwHttpRequest(String url, Object tag, Map<String, String> params,String mParameters, Map<String, String> headers,boolean isShowProDia) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters =  mParameters;
        this.isShowProDia = isShowProDia;

        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }
    protected TwHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;

        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }


    public TwHttpRequest setMethod(HttpUtility.HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * method is null unless setMethod was called first; GetRequest overrides this to pass GET.
     */
    public RequestCall build() {
        return new RequestCall(this, method);
    }

    @Override
    public String toString() {
        // Only url and mParameters appear here, so the log line written by RequestCall leaves out
        // the params map and the headers.
        return "TwHttpRequest{" +
                "url='" + url + '\'' +
                ", mParameters='" + mParameters + '\'' +
                '}';
    }
}
