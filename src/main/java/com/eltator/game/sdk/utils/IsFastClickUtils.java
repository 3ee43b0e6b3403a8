/*
 * Debounce check whose single static timestamp is shared by all callers.
 */
package com.eltator.game.sdk.utils;

public class IsFastClickUtils {

    private static long lastClickTime;

    /**
     * 距上次调用不足 ms 毫秒时返回true
     */
    public static boolean isFastClick(int ms) {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < ms;
        // Updated even on a fast click, so a steady stream of quick taps keeps counting as fast.
        lastClickTime = time;
        return fast;
    }
}
