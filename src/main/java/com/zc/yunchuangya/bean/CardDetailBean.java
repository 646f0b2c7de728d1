/*
 * Carries the details of one card: unlike the list beans, data is a single CardDetailData object
 * rather than a list. The detail holds text fields plus four lists (discountService, freeService,
 * integralService, service) that all use the same CardServiceInfoData element type, so one piece
 * of code can show any of them. Both nested classes are static, so they can be built and
 * serialized apart from the outer bean. Every field starts null and changes only through its
 * setter.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class CardDetailBean extends BaseBean implements Serializable {

    /**
     * Null until set, so a reader of getData() must handle an answer that has no details.
     */
    private CardDetailData data;

    public CardDetailData getData() {
        return data;
    }

    public void setData(CardDetailData data) {
        this.data = data;
    }

    /**
     * Amounts, counts and day numbers are all kept as text, exactly as received. Any sum or
     * comparison needs parsing first and must allow for null or non-numeric values.
     */
    public static class CardDetailData implements Serializable {
        private String cardId;
        private String discount;
        private String discountSum;
        private String headImg;
        private String integralSum;
        private String name;
        private String presentation;
        private String price;
        /**
         * shareUrl is stored as received, and its form is not checked.
         */
        private String shareUrl;
        private String srcSum;
        private String type;
        /**
         * validityDays and validityType are independent strings, and nothing checks that they
         * agree.
         */
        private String validityDays;
        private String validityType;
        /**
         * The four lists can each be null or empty on their own, and an empty list and a missing
         * one are distinct values here.
         */
        private List<CardServiceInfoData> discountService;
        private List<CardServiceInfoData> freeService;
        private List<CardServiceInfoData> integralService;
        private List<CardServiceInfoData> service;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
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

        public String getIntegralSum() {
            return integralSum;
        }

        public void setIntegralSum(String integralSum) {
            this.integralSum = integralSum;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getSrcSum() {
            return srcSum;
        }

        public void setSrcSum(String srcSum) {
            this.srcSum = srcSum;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValidityDays() {
            return validityDays;
        }

        public void setValidityDays(String validityDays) {
            this.validityDays = validityDays;
        }

        public String getValidityType() {
            return validityType;
        }

        public void setValidityType(String validityType) {
            this.validityType = validityType;
        }

        public List<CardServiceInfoData> getDiscountService() {
            return discountService;
        }

        public void setDiscountService(List<CardServiceInfoData> discountService) {
            this.discountService = discountService;
        }

        public List<CardServiceInfoData> getFreeService() {
            return freeService;
        }

        public void setFreeService(List<CardServiceInfoData> freeService) {
            this.freeService = freeService;
        }

        public List<CardServiceInfoData> getIntegralService() {
            return integralService;
        }

        public void setIntegralService(List<CardServiceInfoData> integralService) {
            this.integralService = integralService;
        }

        public List<CardServiceInfoData> getService() {
            return service;
        }

        public void setService(List<CardServiceInfoData> service) {
            this.service = service;
        }
    }

    /**
     * Shared element type of all four service lists. serviceId is its only id field, so a caller
     * that needs to tell entries apart goes by it.
     */
    public static class CardServiceInfoData implements Serializable {
        private String serviceId;
        private String headImg;
        private String name;
        /**
         * num and numCurr are separate strings, and nothing here relates their values. Reading
         * either as a number needs parsing.
         */
        private String num;
        private String numCurr;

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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getNumCurr() {
            return numCurr;
        }

        public void setNumCurr(String numCurr) {
            this.numCurr = numCurr;
        }
    }
}
