/*
 * Helper that always throws IllegalArgumentException with the given message.
 */
package com.eltator.gamesdk.net.http.utils;

public class Exceptions {

    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
