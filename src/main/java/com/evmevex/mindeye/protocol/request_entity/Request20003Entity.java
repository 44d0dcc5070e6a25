/*
 * Holds one account string with a plain getter and setter and nothing else.
 */
package com.evmevex.mindeye.protocol.request_entity;

/**
 * 请求20003：消息体即账号文本
 */
public class Request20003Entity {
    private String account;// 账号

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
