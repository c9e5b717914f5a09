/*
 * Base of the answer beans: subclasses add result beside the shared code and msg, which is checked
 * against SUCCESS.
 */
package com.elvetra.xipeijiaoyu.bean;

/**
 * The server's answer: code 200 is success, any other code a refusal whose reason is msg.
 */
public class ErrorBean {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
