/*
 * Carries one appointment's details under data: who booked it, the clerk, the times, the status
 * with its remark, and the booked service, whose type comes from AppointSelectBean. Every value
 * except the service is a string, and nothing here parses or checks them.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class AppointDetailBean extends BaseBean implements Serializable {

    private AppointDetailData data;

    public AppointDetailData getData() {
        return data;
    }

    public void setData(AppointDetailData data) {
        this.data = data;
    }

    /**
     * Static, unlike AppointCateBean's nested class, so it can be created without an outer bean.
     * For Java serialization to work, the service's type must also be Serializable.
     */
    public static class AppointDetailData implements Serializable {
        private String bookId;
        private String name;
        private String phone;
        private String clerkName;
        /**
         * Kept as a plain string; nothing here parses or checks its format, so readers must treat
         * it in the format they expect.
         */
        private String appointmentTime;
        private String status;
        private String statusRemark;
        private String remark;
        private String createTime;
        /**
         * Typed as AppointSelectBean's service data, so changing that class changes what this
         * detail can hold and serialize.
         */
        private AppointSelectBean.AppointServiceData service;

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getClerkName() {
            return clerkName;
        }

        public void setClerkName(String clerkName) {
            this.clerkName = clerkName;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusRemark() {
            return statusRemark;
        }

        public void setStatusRemark(String statusRemark) {
            this.statusRemark = statusRemark;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public AppointSelectBean.AppointServiceData getService() {
            return service;
        }

        public void setService(AppointSelectBean.AppointServiceData service) {
            this.service = service;
        }
    }
}
