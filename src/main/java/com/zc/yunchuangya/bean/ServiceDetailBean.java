/*
 * Holds one service record as a response, and is read-only from outside. Neither data nor any
 * field of ServiceDetailData has a setter, so values can be set only from inside these classes or
 * by writing the fields directly.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class ServiceDetailBean extends BaseBean implements Serializable {

    private ServiceDetailData data;

    public ServiceDetailData getData() {
        return data;
    }

    /** One service as the shop keeps it; handed to the edit screen as it came. */
    public static class ServiceDetailData implements Serializable {
        private String serviceId;
        private String serviceCateId;
        private String serviceCateName;
        private String name;
        /**
         * price and salesNum are Strings, so formatting or arithmetic needs a parse and a rule for
         * what to do with null.
         */
        private String price;
        private String headImg;
        private String presentation;
        /**
         * isActive is text rather than a boolean, so a check compares strings.
         */
        private String isActive;
        private String salesNum;

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceCateId() {
            return serviceCateId;
        }

        public String getServiceCateName() {
            return serviceCateName;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getPresentation() {
            return presentation;
        }

        public String getIsActive() {
            return isActive;
        }

        public String getSalesNum() {
            return salesNum;
        }
    }
}
