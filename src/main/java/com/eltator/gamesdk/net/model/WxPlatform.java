/*
 * Response model adding a platform string to the common ret and msg.
 */
package com.eltator.gamesdk.net.model;

public class WxPlatform extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
