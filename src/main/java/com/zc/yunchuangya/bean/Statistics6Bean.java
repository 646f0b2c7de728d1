/*
 * Holds a flat list of statistics rows, each with a name, a num and a sum, all kept as Strings.
 */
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

    /**
     * Inner rather than static, so building one directly needs an enclosing Statistics6Bean
     * instance.
     */
    public class Statistics6BaseBean implements Serializable {
        private String name;
        /**
         * num and sum are text, so totals or sorting need a parse first.
         */
        private String num;
        private String sum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }
    }
}
