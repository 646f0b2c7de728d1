/*
 * Holds a list response of service categories, each with a serviceCateId, a name and a stats
 * String. It has the same shape as ServiceCateBean with stats added.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceCateAccountBean extends BaseBean implements Serializable {

    private List<ServiceCateAccountData> data;

    public List<ServiceCateAccountData> getData() {
        return data;
    }

    public void setData(List<ServiceCateAccountData> data) {
        this.data = data;
    }

    public static class ServiceCateAccountData implements Serializable {
        private String serviceCateId;
        private String name;
        /**
         * Kept as a String and never parsed here, so a reader that needs a number converts it and
         * handles null or non-numeric text itself.
         */
        private String stats;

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

        public String getStats() {
            return stats;
        }

        public void setStats(String stats) {
            this.stats = stats;
        }
    }
}
