/*
 * Checked exception with a fixed message stating that the network request timed out.
 */
package com.eltator.gamesdk.net.exception;

public class TimeoutException extends Exception {

    public TimeoutException() {
        super("网络请求超时");
    }
}
