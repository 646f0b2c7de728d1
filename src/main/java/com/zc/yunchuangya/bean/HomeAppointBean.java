/*
 * Holds a list of appointment records, each giving a name, a clerk name, a creation time and a
 * remark, all as strings.
 */
package com.zc.yunchuangya.bean;

import java.util.List;
import java.io.Serializable;

public class HomeAppointBean extends BaseBean implements Serializable {

    /**
     * Null until setData runs; the stored list is the one passed in, not a copy.
     */
    private List<HomeAppointData> data;

    public List<HomeAppointData> getData() {
        return data;
    }

    public void setData(List<HomeAppointData> data) {
        this.data = data;
    }

    public static class HomeAppointData implements Serializable {
        private String name;
        private String clerkName;
        /**
         * Kept as raw text, so any date parsing or formatting is left to the code that reads it.
         */
        private String createTime;
        private String remark;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClerkName() {
            return clerkName;
        }

        public void setClerkName(String clerkName) {
            this.clerkName = clerkName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
