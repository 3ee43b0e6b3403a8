/*
 * Lazily created process-wide singleton holding a mutable public UDID field; the synchronized
 * accessor creates at most one instance.
 */
package com.eltator.gamesdk.net.context;

public class TwApplicationContext {

    private static TwApplicationContext mContext;

    public String UDID;

    public static synchronized TwApplicationContext shareContext() {
        if (mContext == null) {
            mContext = new TwApplicationContext();
        }
        return mContext;
    }
}
