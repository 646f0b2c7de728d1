/*
 * Wraps a list of product categories, each just an id and a name; it matches
 * ProductCateAccountBean's entry without the stats field, but the two types are separate.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class ProductCateBean extends BaseBean implements Serializable {

    /**
     * Null until set, and kept by reference.
     */
    private List<ProductCateData> data;

    public List<ProductCateData> getData() {
        return data;
    }

    public void setData(List<ProductCateData> data) {
        this.data = data;
    }

    public static class ProductCateData implements Serializable {
        private String productCateId;
        private String name;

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
    }
}
