/*
 * Wraps a list of appointment categories, each with a count, a name and a status, all kept as
 * strings with no parsing.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class AppointCateBean extends BaseBean implements Serializable {

    private List<AppointCateData> data;

    public List<AppointCateData> getData() {
        return data;
    }

    public void setData(List<AppointCateData> data) {
        this.data = data;
    }

    /**
     * Not static, so each instance belongs to an enclosing AppointCateBean; code outside this
     * class that creates one needs an outer instance, as in bean.new AppointCateData().
     */
    public class AppointCateData implements Serializable {
        private String count;
        private String name;
        private String status;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
