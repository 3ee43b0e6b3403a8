/*
 * Login response model that adds account fields to ret and msg. The login views read uname, pwd
 * and sessionid from it, and onLoginSuccess stores the whole object as the shared login result.
 */
package com.eltator.gamesdk.net.model;

public class LoginReturn extends BaseData {
    private String uid;
    private String uname;
    private String pwd;
    private String sessionid;
    private int isauth;// 实名认证状态，1 为已认证

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getIsauth() {
        return isauth;
    }
}
