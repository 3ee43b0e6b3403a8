/*
 * Login result holding the server user ID, channel user ID and name, account name, token, session
 * ID, extension and a success flag. The order request and the pay page read the account name from
 * it.
 */
package com.eltator.game.sdk.verify;

import com.eltator.gamesdk.net.model.BaseData;

/**
 * 登录用户(extLogin 返回或官方登录结果)
 */
public class TwUser extends BaseData {

    private String userID;
    private String sdkUserID;
    private String sdkUsername;
    private String username;
    private String token;
    private String sessionid;
    private String extension;
    /**
     * Defaults to false until a setter marks the login as successful.
     */
    private boolean suc;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    /**
     * sdkUsername and extension have setters only. Within this class they are read back only by
     * toString.
     */
    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    // token 与 sessionid 不写进日志
    @Override
    public String toString() {
        // Builds the text by plain concatenation, so any null field prints as "null".
        return "TwUser{" + "userID=" + userID + ", " +
                "sdkUserID=" + sdkUserID + ", " +
                "sdkUsername=" + sdkUsername + ", " +
                "username=" + username + ", " +
                "extension=" + extension + ", " +
                "suc=" + suc + "}";
    }
}
