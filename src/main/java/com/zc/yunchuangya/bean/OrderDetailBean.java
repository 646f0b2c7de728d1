/*
 * Holds the details of one order. The outer bean keeps a single OrderDetailData with order-level
 * strings such as paid amount, price, type and remark, plus eight lists that break the order into
 * clerks, coupons, products, sales staff, services, cards bought, cards used and card service
 * usage. Item classes are reused across lists: OrderClerkData backs both clerk and sales, and
 * OrderCardData backs both shoppingCard and useCard. Every nested class here is non-static, so
 * each instance is tied to an enclosing OrderDetailBean.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called, so chained calls such as getData().getProduct() fail with a
     * NullPointerException before it is set.
     */
    private OrderDetailData data;

    public OrderDetailData getData() {
        return data;
    }

    public void setData(OrderDetailData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so it holds a hidden reference to an OrderDetailBean and must be
     * created through one; Java serialization writes that outer bean too.
     */
    public class OrderDetailData implements Serializable {
        private String customerUserName;
        private String optClerkName;
        /**
         * paid and price are separate strings; the bean computes neither from the other nor from
         * the item lists, so any totals come as set.
         */
        private String paid;
        private String price;
        private String remark;
        private String type;
        /**
         * Each list field is null until its setter runs, and setters keep the list reference
         * passed in rather than a copy.
         */
        private List<OrderClerkData> clerk;
        private List<OrderCouponData> coupon;
        private List<OrderProductData> product;
        /**
         * Uses the same OrderClerkData type as clerk, so the two lists differ only by which field
         * holds them.
         */
        private List<OrderClerkData> sales;
        private List<OrderServiceData> service;
        private List<OrderCardData> shoppingCard;
        /**
         * Shares OrderCardData with shoppingCard; only the field tells one list from the other.
         */
        private List<OrderCardData> useCard;
        private List<OrderCardServiceData> useCardService;

        public String getCustomerUserName() {
            return customerUserName;
        }

        public void setCustomerUserName(String customerUserName) {
            this.customerUserName = customerUserName;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<OrderClerkData> getClerk() {
            return clerk;
        }

        public void setClerk(List<OrderClerkData> clerk) {
            this.clerk = clerk;
        }

        public List<OrderCouponData> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<OrderCouponData> coupon) {
            this.coupon = coupon;
        }

        public List<OrderProductData> getProduct() {
            return product;
        }

        public void setProduct(List<OrderProductData> product) {
            this.product = product;
        }

        public List<OrderClerkData> getSales() {
            return sales;
        }

        public void setSales(List<OrderClerkData> sales) {
            this.sales = sales;
        }

        public List<OrderServiceData> getService() {
            return service;
        }

        public void setService(List<OrderServiceData> service) {
            this.service = service;
        }

        public List<OrderCardData> getShoppingCard() {
            return shoppingCard;
        }

        public void setShoppingCard(List<OrderCardData> shoppingCard) {
            this.shoppingCard = shoppingCard;
        }

        public List<OrderCardData> getUseCard() {
            return useCard;
        }

        public void setUseCard(List<OrderCardData> useCard) {
            this.useCard = useCard;
        }

        public List<OrderCardServiceData> getUseCardService() {
            return useCardService;
        }

        public void setUseCardService(List<OrderCardServiceData> useCardService) {
            this.useCardService = useCardService;
        }
    }

    /**
     * One card line with image, name and price, used by both shoppingCard and useCard.
     */
    public class OrderCardData implements Serializable {
        private String headImg;
        private String name;
        private String price;

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Holds two counts, numPrev and numCurr, as strings; comparing them, for example "5" and "3"
     * to get 2, needs parsing by the caller.
     */
    public class OrderCardServiceData implements Serializable {
        private String numCurr;
        private String numPrev;

        public String getNumCurr() {
            return numCurr;
        }

        public void setNumCurr(String numCurr) {
            this.numCurr = numCurr;
        }

        public String getNumPrev() {
            return numPrev;
        }

        public void setNumPrev(String numPrev) {
            this.numPrev = numPrev;
        }
    }

    /**
     * Carries only a nickname, and backs both the clerk and sales lists.
     */
    public class OrderClerkData implements Serializable {
        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    public class OrderCouponData implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Product line with name, count and price as text; no line total is computed here.
     */
    public class OrderProductData implements Serializable {
        private String name;
        private String num;
        private String price;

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
    }

    /**
     * Service line with a name and price, with no count field, unlike OrderProductData.
     */
    public class OrderServiceData implements Serializable {
        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
