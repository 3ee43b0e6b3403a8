/*
 * Form POST builder: the constructor seeds params through initParams, and build makes a
 * PostRequest from the same snapshot GetBuilder uses.
 */
package com.eltator.gamesdk.net.http;

/**
 * 表单 POST：参数从 initParams() 的公共参数开始，其余同 GetBuilder
 */
public class PostFormBuilder extends GetBuilder {

    public PostFormBuilder() {
        initParams();
    }

    @Override
    public RequestCall build() {
        paramsBean = new ParamsBean(buildParameters());
        return new PostRequest(paramsBean).build();
    }
}
