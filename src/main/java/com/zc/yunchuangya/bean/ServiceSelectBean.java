/*
 * Holds a list response of services for a pick list. Each ServiceSelectData carries category,
 * price, discount, number and sales values as Strings, plus an isSelect flag owned by the app. A
 * screen binds getData(), toggles setSelect on each tap and collects the selected entries. Each
 * entry also carries serviceCateId and serviceCateName, so entries can be grouped or filtered by
 * category from the list alone.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceSelectBean extends BaseBean implements Serializable {

    private List<ServiceSelectData> data;

    public List<ServiceSelectData> getData() {
        return data;
    }

    public void setData(List<ServiceSelectData> data) {
        this.data = data;
    }

    public static class ServiceSelectData implements Serializable {
        private String serviceCateId;
        private String serviceId;
        /**
         * discount, number, price and salesNum are all Strings that are neither checked nor
         * converted here, so code that works out totals parses each one and decides what null or
         * empty text means.
         */
        private String discount;
        private String headImg;
        private String isActive;
        private String name;
        private String number;
        private String price;
        private String salesNum;
        private String serviceCateName;
        private boolean isSelect;//local UI state, not part of the server answer

        public String getServiceCateId() {
            return serviceCateId;
        }

        public void setServiceCateId(String serviceCateId) {
            this.serviceCateId = serviceCateId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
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

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
        }

        public String getServiceCateName() {
            return serviceCateName;
        }

        public void setServiceCateName(String serviceCateName) {
            this.serviceCateName = serviceCateName;
        }

        /**
         * Defaults to false, so the entries from a fresh setData() start unselected and earlier
         * choices are not carried over.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
