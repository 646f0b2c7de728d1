/*
 * Carries a list of card rows that can be picked, and keeps a user's picks across reloads. Each
 * CardSelectData row holds the server's text fields, four ServiceData lists and a local isSelect
 * flag. keepPicks links an older list of picks to a newly loaded list: it matches rows by
 * cuCardId, marks the fresh row picked and swaps it into the picks list, so both lists then share
 * the same row objects. Rows and service entries are static nested classes and can exist without
 * the outer bean.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class CardSelectBean extends BaseBean implements Serializable {

    private List<CardSelectData> data;

    public List<CardSelectData> getData() {
        return data;
    }

    public void setData(List<CardSelectData> data) {
        this.data = data;
    }

    /**
     * After a reload: each card in fresh that was picked before is marked picked, and the pick in
     * picks is pointed at it, matched by id.
     */
    public static void keepPicks(List<CardSelectData> fresh, List<CardSelectData> picks) {
        // Compares every fresh row with every pick, so the cost is fresh.size() times picks.size()
        // equals calls. Example: with fresh ids [A, B, C] and picks [B'] where B' has id B, only B
        // gets isSelect true, and picks becomes [B], the fresh object. Fresh rows with no match
        // keep whatever isSelect they already had, because nothing is reset to false.
        for (CardSelectData item : fresh) {
            for (int i = 0; i < picks.size(); i++) {
                // equals is called on the pick's cuCardId, so a pick with a null id throws
                // NullPointerException, while a fresh row with a null id simply never matches. If
                // several picks share an id, all of them are replaced by the same fresh row.
                if (picks.get(i).getCuCardId().equals(item.getCuCardId())) {
                    item.setSelect(true);
                    // Replacing in place needs a list that supports set, and an unmodifiable list
                    // throws UnsupportedOperationException. The list size never changes, so the
                    // index loop stays valid. If two fresh rows share an id, both are marked, but
                    // the pick ends up pointing at the later one.
                    picks.set(i, item);
                }
            }
        }
    }

    /**
     * Static nested row type. cuCardId is the key keepPicks matches on; cardId and cardCateId play
     * no part there.
     */
    public static class CardSelectData implements Serializable {
        private String cardCateId;
        private String cardId;
        private String cuCardId;
        /**
         * Prices, discounts and counts are kept as text as received, so arithmetic on them needs
         * parsing that allows for null.
         */
        private String discount;
        private String discountSum;
        private String headImg;
        private String isActive;
        private String isValid;
        private String name;
        private String num;
        private String price;
        private String salesNum;
        private String srcSum;
        private String type;
        private String validityDays;
        private String validityType;
        /**
         * Each of the four service lists may be null on its own.
         */
        private List<ServiceData> discountService;
        private List<ServiceData> freeService;
        private List<ServiceData> integralService;
        private List<ServiceData> service;
        private boolean isSelect;//local UI state, not part of the server answer

        public String getCardCateId() {
            return cardCateId;
        }

        public void setCardCateId(String cardCateId) {
            this.cardCateId = cardCateId;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCuCardId() {
            return cuCardId;
        }

        public void setCuCardId(String cuCardId) {
            this.cuCardId = cuCardId;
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

        public String getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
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

        public List<ServiceData> getDiscountService() {
            return discountService;
        }

        public void setDiscountService(List<ServiceData> discountService) {
            this.discountService = discountService;
        }

        public List<ServiceData> getFreeService() {
            return freeService;
        }

        public void setFreeService(List<ServiceData> freeService) {
            this.freeService = freeService;
        }

        public List<ServiceData> getIntegralService() {
            return integralService;
        }

        public void setIntegralService(List<ServiceData> integralService) {
            this.integralService = integralService;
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
     * Service entry of a card row. Its two boolean flags start false on a new object and keep
     * whatever the UI sets, independent of the server fields.
     */
    public static class ServiceData implements Serializable {
        private String cuCardServiceId;
        private String serviceId;
        private String price;
        private String name;
        private String numCurr;
        private boolean isCanUse;//local UI state, not part of the server answer
        private boolean isSelected;//local UI state, not part of the server answer

        public String getCuCardServiceId() {
            return cuCardServiceId;
        }

        public void setCuCardServiceId(String cuCardServiceId) {
            this.cuCardServiceId = cuCardServiceId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public String getNumCurr() {
            return numCurr;
        }

        public boolean isCanUse() {
            return isCanUse;
        }

        public void setCanUse(boolean canUse) {
            isCanUse = canUse;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
