package com.zc.yunchuangya.bean;

import java.io.Serializable;

/**
 * What every answer of the server carries: "200" in code on success, else the server's own code.
 */
public class BaseBean implements Serializable {

    /**
     * Text, not a number: compare with "200".equals(code).
     */
    private String code;
    private String msg;
    /**
     * success and newFileName have no setters, so Gson fills the fields directly.
     */
    private boolean success;
    private String newFileName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** Set by an image upload: whether it was stored, and the address it is stored under. */
    public boolean isSuccess() {
        return success;
    }

    public String getNewFileName() {
        return newFileName;
    }
}
