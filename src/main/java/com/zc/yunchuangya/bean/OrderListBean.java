/*
 * Holds a list of order summaries: each entry gives an order id, creation time, customer name and
 * head image URL, operating clerk name, paid amount, type and a comment flag, all as strings. The
 * outer bean only stores and returns the list it is given.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean extends BaseBean implements Serializable {

    /**
     * Null until setData runs; the stored list is the caller's own, not a copy.
     */
    private List<OrderListData> data;

    public List<OrderListData> getData() {
        return data;
    }

    public void setData(List<OrderListData> data) {
        this.data = data;
    }

    public static class OrderListData implements Serializable {
        /**
         * Static nested, so entries can be built without an OrderListBean instance.
         */
        private String orderId;
        private String createTime;
        private String customerHeadUrl;
        private String customerUserName;
        /**
         * A string rather than a boolean, so readers must compare its text themselves.
         */
        private String isComment;
        private String optClerkName;
        /**
         * Text amount; any sum across entries needs parsing first.
         */
        private String paid;
        private String type;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCustomerHeadUrl() {
            return customerHeadUrl;
        }

        public void setCustomerHeadUrl(String customerHeadUrl) {
            this.customerHeadUrl = customerHeadUrl;
        }

        public String getCustomerUserName() {
            return customerUserName;
        }

        public void setCustomerUserName(String customerUserName) {
            this.customerUserName = customerUserName;
        }

        public String getIsComment() {
            return isComment;
        }

        public void setIsComment(String isComment) {
            this.isComment = isComment;
        }

        public String getOptClerkName() {
            return optClerkName;
        }

        public void setOptClerkName(String optClerkName) {
            this.optClerkName = optClerkName;
        }

        public String getPaid() {
            return paid;
        }

        public void setPaid(String paid) {
            this.paid = paid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
