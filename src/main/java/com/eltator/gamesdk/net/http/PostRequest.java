/*
 * Request fixed to POST: the constructor sets method so OkHttpManager builds a form body, and
 * build wraps this request in a RequestCall marked POST.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.net.HttpUtility;

public class PostRequest extends TwHttpRequest {


    public PostRequest(ParamsBean paramsBean) {
        super(paramsBean);
        this.method = HttpUtility.HttpMethod.POST;
    }


    @Override
    public RequestCall build() {
        return new RequestCall(this, HttpUtility.HttpMethod.POST);
    }
}
