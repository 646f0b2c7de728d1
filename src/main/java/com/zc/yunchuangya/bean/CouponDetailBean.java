/*
 * Carries the details of one coupon: data is a single CouponDetailData and stays null until set.
 * Besides text fields, the detail lists the cards, products and services it relates to, each with
 * its own static nested type holding an id, headImg, name and price. These nested ServiceData,
 * ProductData and CardData types are distinct from the like-named classes in CouponSelectBean and
 * CardSelectBean, so one is not assignable to the other, and code passing entries between them
 * must copy fields. All fields start null and change only through setters.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class CouponDetailBean extends BaseBean implements Serializable {

    private CouponDetailData data;

    public CouponDetailData getData() {
        return data;
    }

    public void setData(CouponDetailData data) {
        this.data = data;
    }

    /**
     * discountSum, minimumConsumption and salesNum are kept as text, so comparing or summing them
     * needs parsing that allows for null or non-numeric values.
     */
    public static class CouponDetailData implements Serializable {
        private String couponCateId;
        private String couponId;
        private String discountSum;
        private String headImg;
        private String minimumConsumption;
        private String name;
        private String presentation;
        private String salesNum;
        private String shareUrl;
        /**
         * Four validity fields sit side by side: validityDays, validitySd, validityEd and
         * validityType. Nothing here checks which of them are filled or that they agree, so a
         * reader must handle any of them being null.
         */
        private String validityDays;
        private String validityEd;
        private String validitySd;
        private String validityType;
        /**
         * card, product and service are separate lists, each possibly null or empty on its own,
         * and each has its own element type.
         */
        private List<CardData> card;
        private List<ProductData> product;
        private List<ServiceData> service;

        public String getCouponCateId() {
            return couponCateId;
        }

        public void setCouponCateId(String couponCateId) {
            this.couponCateId = couponCateId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getDiscountSum() {
            return discountSum;
        }

        public void setDiscountSum(String discountSum) {
            this.discountSum = discountSum;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getMinimumConsumption() {
            return minimumConsumption;
        }

        public void setMinimumConsumption(String minimumConsumption) {
            this.minimumConsumption = minimumConsumption;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPresentation() {
            return presentation;
        }

        public void setPresentation(String presentation) {
            this.presentation = presentation;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getValidityDays() {
            return validityDays;
        }

        public void setValidityDays(String validityDays) {
            this.validityDays = validityDays;
        }

        public String getValidityEd() {
            return validityEd;
        }

        public void setValidityEd(String validityEd) {
            this.validityEd = validityEd;
        }

        public String getValiditySd() {
            return validitySd;
        }

        public void setValiditySd(String validitySd) {
            this.validitySd = validitySd;
        }

        public String getValidityType() {
            return validityType;
        }

        public void setValidityType(String validityType) {
            this.validityType = validityType;
        }

        public List<CardData> getCard() {
            return card;
        }

        public void setCard(List<CardData> card) {
            this.card = card;
        }

        public List<ProductData> getProduct() {
            return product;
        }

        public void setProduct(List<ProductData> product) {
            this.product = product;
        }

        public List<ServiceData> getService() {
            return service;
        }

        public void setService(List<ServiceData> service) {
            this.service = service;
        }
    }

    /**
     * Has the same simple name as CouponSelectBean.ServiceData but also holds headImg, name and
     * price besides serviceId. Refer to it as CouponDetailBean.ServiceData when both are in scope.
     */
    public static class ServiceData implements Serializable {
        private String serviceId;
        private String headImg;
        private String name;
        private String price;

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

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
     * ProductData, ServiceData and CardData have the same shape (an id plus headImg, name and
     * price) but are separate types, so a list of one cannot be passed where another is expected.
     */
    public static class ProductData implements Serializable {
        private String productId;
        private String headImg;
        private String name;
        private String price;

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
     * Card entry of the coupon detail. Like the other two entry types, every field is a nullable
     * string, and no field is checked here.
     */
    public static class CardData implements Serializable {
        private String cardId;
        private String headImg;
        private String name;
        private String price;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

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
}
