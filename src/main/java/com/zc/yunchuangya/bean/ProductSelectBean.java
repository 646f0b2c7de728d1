/*
 * Holds a selectable list of products: the outer bean keeps a list of ProductSelectData, each
 * carrying the product's ids, name, head image, count, price, category name and active flag as
 * strings, plus a boolean selection flag. The selection flag starts false on each new entry and
 * changes only through setSelect.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class ProductSelectBean extends BaseBean implements Serializable {

    /**
     * Null until setData runs; since the list is stored by reference, toggling an entry's
     * selection changes the caller's objects too.
     */
    private List<ProductSelectData> data;

    public List<ProductSelectData> getData() {
        return data;
    }

    public void setData(List<ProductSelectData> data) {
        this.data = data;
    }

    public static class ProductSelectData implements Serializable {
        private String productCateId;
        private String productId;
        private String headImg;
        /**
         * A string flag, unlike isSelect, so readers compare its text themselves.
         */
        private String isActive;
        private String name;
        /**
         * Count kept as text, so a change needs parsing and writing back through setNum.
         */
        private String num;
        private String price;
        private String productCateName;
        private boolean isSelect;//local UI state, not part of the server answer

        public String getProductCateId() {
            return productCateId;
        }

        public void setProductCateId(String productCateId) {
            this.productCateId = productCateId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getIsActive() {
            return isActive;
        }

        public void setIsActive(String isActive) {
            this.isActive = isActive;
        }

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductCateName() {
            return productCateName;
        }

        public void setProductCateName(String productCateName) {
            this.productCateName = productCateName;
        }

        /**
         * By the JavaBeans convention, this getter and setSelect name the property select, not
         * isSelect.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
