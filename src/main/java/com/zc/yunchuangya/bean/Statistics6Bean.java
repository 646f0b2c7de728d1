package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class Statistics6Bean extends BaseBean implements Serializable {

    private List<Statistics6BaseBean> data;

    public List<Statistics6BaseBean> getData() {
        return data;
    }

    public void setData(List<Statistics6BaseBean> data) {
        this.data = data;
    }

    public class Statistics6BaseBean implements Serializable {
    }
}
