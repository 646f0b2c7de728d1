/*
 * Holds two URL strings, h5Url and qrurl, each with a plain getter and setter; both stay null
 * until set.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class HomeInfoBean extends BaseBean implements Serializable {

    private String h5Url;
    private String qrurl;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getQrurl() {
        return qrurl;
    }

    public void setQrurl(String qrurl) {
        this.qrurl = qrurl;
    }
}
