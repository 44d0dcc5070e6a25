/*
 * Carries an account with its old and new password for a password-change request. All three values
 * are given to the constructor.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 密码修改: 用户的修改密码请求
 * (client ---> C2000.server)
 * */
public class Request5002Entity {
    /**
     *账号
     */
    private String account;
    /**
     * 原密码
     */
    private String ypwd;
    /**
     *新密码
     */
    private String npwd;

    /**
     * The three strings are stored as given. The constructor does not compare ypwd with npwd and
     * does not test for null or empty values.
     */
    public Request5002Entity(String account, String ypwd, String npwd) {
        this.account = account;
        this.ypwd = ypwd;
        this.npwd = npwd;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getYpwd() {
        return ypwd;
    }

    public void setYpwd(String ypwd) {
        this.ypwd = ypwd;
    }

    public String getNpwd() {
        return npwd;
    }

    public void setNpwd(String npwd) {
        this.npwd = npwd;
    }
}
