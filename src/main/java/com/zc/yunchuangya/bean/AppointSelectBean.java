/*
 * Carries a list of appointment rows in data, next to the code and msg fields inherited from
 * BaseBean. Each AppointSelectData row holds text fields and one nested AppointServiceData that
 * has only a name, so a caller reads a service name through getService().getName(). Both data and
 * service stay null until set, so readers must check them before going through them.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class AppointSelectBean extends BaseBean implements Serializable {

    private List<AppointSelectData> data;

    public List<AppointSelectData> getData() {
        return data;
    }

    public void setData(List<AppointSelectData> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each row keeps a hidden reference to an enclosing
     * AppointSelectBean and cannot be created without one. Java serialization of a row also writes
     * that enclosing bean.
     */
    public class AppointSelectData implements Serializable {
        private String bookId;
        private String appointmentTime;
        private String clerkName;
        private String name;
        private String phone;
        /**
         * status is plain text, and no set of allowed values is checked here.
         */
        private String status;
        private AppointServiceData service;

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public String getClerkName() {
            return clerkName;
        }

        public void setClerkName(String clerkName) {
            this.clerkName = clerkName;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public AppointServiceData getService() {
            return service;
        }

        public void setService(AppointServiceData service) {
            this.service = service;
        }
    }

    public class AppointServiceData implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
