/*
 * A request type whose build always produces a RequestCall using the GET method.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.net.HttpUtility;

public class GetRequest extends TwHttpRequest {


    public GetRequest(ParamsBean paramsBean) {
        super(paramsBean);
    }


    @Override
    public RequestCall build() {
        return new RequestCall(this, HttpUtility.HttpMethod.GET);
    }
}
