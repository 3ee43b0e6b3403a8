/*
 * Plain holder for a blocking call's status code and response text.
 */
package com.eltator.gamesdk.net.net;

public class HttpCallResult {
    public int state;
    public String result;
}
