/*
 * Holds a list response of service categories as id and name pairs. A caller reads getData() and
 * gets null if nothing was set.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceCateBean extends BaseBean implements Serializable {

    private List<ServiceCateData> data;

    public List<ServiceCateData> getData() {
        return data;
    }

    public void setData(List<ServiceCateData> data) {
        this.data = data;
    }

    public static class ServiceCateData implements Serializable {
        /**
         * The id is a String, so matching it against a chosen category is a text comparison.
         */
        private String serviceCateId;
        private String name;

        public String getServiceCateId() {
            return serviceCateId;
        }

        public void setServiceCateId(String serviceCateId) {
            this.serviceCateId = serviceCateId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
