/*
 * Holds a list of product categories, each with an id, a name and a stats string, under a BaseBean
 * subtype.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class ProductCateAccountBean extends BaseBean implements Serializable {

    /**
     * Null until setData runs; the list passed in is stored by reference.
     */
    private List<ProductCateAccountData> data;

    public List<ProductCateAccountData> getData() {
        return data;
    }

    public void setData(List<ProductCateAccountData> data) {
        this.data = data;
    }

    public static class ProductCateAccountData implements Serializable {
        private String productCateId;
        private String name;
        /**
         * Text only; the bean does not parse or count anything into it.
         */
        private String stats;

        public String getProductCateId() {
            return productCateId;
        }

        public void setProductCateId(String productCateId) {
            this.productCateId = productCateId;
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
