/*
 * Holds four text filters (name, seller, and a start and end time) as a serializable value, and
 * inherits the code and msg fields of BaseBean.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class AppointFilterBean extends BaseBean implements Serializable {

    /**
     * The times are plain strings. Nothing here checks their format or that startTime comes before
     * endTime.
     */
    private String endTime;
    private String name;
    private String seller;
    private String startTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
