/*
 * Forwards info messages to Android's logger, using a fixed tag when only a message is given.
 */
package com.eltator.gamesdk.log;

public class Log {

    public static void i(String msg) {
        android.util.Log.i("eltator", msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
