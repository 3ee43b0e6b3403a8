/*
 * Implemented by whoever shows the auto-login prompt. timeOutLogin and swiAccount are its two
 * exits.
 */
package com.eltator.gamesdk.dialog.callback;

/**
 * 自动登录弹窗的回调：超时未点击则登录，点击则切换账号
 */
public interface TwSwiAccountCallBack {
    void timeOutLogin();

    void swiAccount();
}
