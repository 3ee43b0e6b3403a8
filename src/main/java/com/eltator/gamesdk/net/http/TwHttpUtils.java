/*
 * Lazily created singleton that hands out request builders; each call returns a new builder, so no
 * request state is shared between calls. postBASE_URL presets BaseService.BASE_URL on a form POST
 * builder, while post and get leave the URL to the caller.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.service.BaseService;

public class TwHttpUtils {

    private static TwHttpUtils mInstance;

    public static synchronized TwHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new TwHttpUtils();
        }
        return mInstance;
    }

    /**
     * 请求 SDK 服务器的 BASE_URL
     */
    public PostFormBuilder postBASE_URL() {
        PostFormBuilder builder = new PostFormBuilder();
        builder.url(BaseService.BASE_URL);
        return builder;
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public GetBuilder get() {
        return new GetBuilder();
    }
}
