/*
 * Receives SDK results: either a code with a message, or an authenticated user.
 */
package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;

/**
 * SDK结果监听
 */
public interface TWSDKListener {

    void onResult(int code, String msg);

    void onAuthResult(TwUser authResult);
}
