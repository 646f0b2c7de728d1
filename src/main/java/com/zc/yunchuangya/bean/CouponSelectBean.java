/*
 * Carries a list of coupon rows that can be picked, and keeps a user's picks across reloads, the
 * same way CardSelectBean does for cards. Each CouponSelectData row holds the server's text
 * fields, card, product and service lists, and a local isSelect flag. keepPicks matches rows of a
 * newly loaded list to older picks by cuCouponId, marks the fresh row picked and puts it in the
 * pick's place. The nested list types carry only an id, unlike their like-named counterparts in
 * CouponDetailBean.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class CouponSelectBean extends BaseBean implements Serializable {

    private List<CouponSelectData> data;

    public List<CouponSelectData> getData() {
        return data;
    }

    public void setData(List<CouponSelectData> data) {
        this.data = data;
    }

    /**
     * After a reload: each coupon in fresh that was picked before is marked picked, and the pick in
     * picks is pointed at it, matched by id.
     */
    public static void keepPicks(List<CouponSelectData> fresh, List<CouponSelectData> picks) {
        // Every fresh row is compared with every pick. Example: with fresh ids [X, Y] and picks
        // [Y'] where Y' has id Y, Y is marked and picks becomes [Y], the fresh object, so later
        // changes to that row show in both lists. X keeps its old isSelect, because no row is
        // cleared.
        for (CouponSelectData item : fresh) {
            for (int i = 0; i < picks.size(); i++) {
                // A pick with a null cuCouponId throws NullPointerException here, while a fresh
                // row with a null id simply never matches. If several picks share an id, all of
                // them point at the same fresh row afterwards.
                if (picks.get(i).getCuCouponId().equals(item.getCuCouponId())) {
                    item.setSelect(true);
                    // set needs a list that supports replacement. The size does not change, so the
                    // index stays valid. When fresh holds duplicate ids, the last match wins.
                    picks.set(i, item);
                }
            }
        }
    }

    /**
     * cuCouponId is the key keepPicks matches on; couponId and couponCateId play no part there.
     */
    public static class CouponSelectData implements Serializable {
        private String couponCateId;
        private String couponId;
        private String cuCouponId;
        /**
         * discountSum and minimumConsumption are text, so using them as amounts needs parsing that
         * allows for null.
         */
        private String discountSum;
        private String headImg;
        private String isActive;
        private String isValid;
        private String minimumConsumption;
        private String name;
        private String salesNum;
        private String validityDays;
        private String validityEd;
        private String validitySd;
        private String validityType;
        /**
         * card, product and service may each be null or empty, and their elements hold only ids.
         */
        private List<CardData> card;
        private List<ProductData> product;
        private List<ServiceData> service;
        private boolean isSelect;//local UI state, not part of the server answer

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

        public String getCuCouponId() {
            return cuCouponId;
        }

        public void setCuCouponId(String cuCouponId) {
            this.cuCouponId = cuCouponId;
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

        public String getIsActive() {
            return isActive;
        }

        public void setIsActive(String isActive) {
            this.isActive = isActive;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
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

        public String getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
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

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    /**
     * Holds only serviceId. The fuller CouponDetailBean.ServiceData is a different type, so values
     * of the two are not interchangeable.
     */
    public static class ServiceData implements Serializable {
        private String serviceId;

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }
    }

    public static class ProductData implements Serializable {
        private String productId;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }

    public static class CardData implements Serializable {
        private String cardId;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }
}
