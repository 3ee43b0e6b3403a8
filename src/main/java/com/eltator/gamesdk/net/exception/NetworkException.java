/*
 * Checked exception carrying a caller-supplied message and no cause.
 */
package com.eltator.gamesdk.net.exception;

public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
