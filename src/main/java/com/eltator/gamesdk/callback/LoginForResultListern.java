/*
 * Login outcome callback: the user on success, or an error code and message on failure.
 */
package com.eltator.gamesdk.callback;

import com.eltator.game.sdk.verify.TwUser;

/**
 * 登录结果监听(TWSDK.setLoginForResultListern)
 */
public interface LoginForResultListern {

    void onSucceed(TwUser user);

    void onError(int code, String msg);
}
