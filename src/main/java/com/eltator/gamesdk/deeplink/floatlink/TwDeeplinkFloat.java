/*
 * Lazily created singleton whose hide call has no effect, so callers can invoke it at any time.
 */
package com.eltator.gamesdk.deeplink.floatlink;

public class TwDeeplinkFloat {
    private static TwDeeplinkFloat mInstance;

    public static TwDeeplinkFloat getInstance() {
        if (mInstance == null) {
            mInstance = new TwDeeplinkFloat();
        }
        return mInstance;
    }

    public void hideLinkFloat() {
        // 本工程没有显示链接悬浮窗的地方，无需隐藏
    }
}
