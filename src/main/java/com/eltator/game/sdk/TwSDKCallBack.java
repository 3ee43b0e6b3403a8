/*
 * Callbacks to the game for init, login, logout, pay and exit results, each carrying a status or
 * the logged-in user.
 */
package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;

/**
 * 游戏接入回调
 */
public interface TwSDKCallBack {

    void onInitResult(int code);

    void onLoginResult(TwUser user, boolean success);

    void onLogoutResult(int state);

    void onPayResult(int stateCode);

    void onExitResult(boolean value);
}
