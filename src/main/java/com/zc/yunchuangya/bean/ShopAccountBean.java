/*
 * Wraps one record of shop totals: booking counts, card-use and card-registration counts with
 * matching sums, and a cash receipt figure. Every figure is a String, so sums are parsed before
 * arithmetic, for example new BigDecimal(getUseCardSum()), which throws on null or non-numeric
 * text.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class ShopAccountBean extends BaseBean implements Serializable {

    private ShopAccountData data;

    public ShopAccountData getData() {
        return data;
    }

    public void setData(ShopAccountData data) {
        this.data = data;
    }

    /**
     * Inner, not static: an instance needs an enclosing ShopAccountBean, created as outer.new
     * ShopAccountData(), and Java serialization writes that outer object too.
     */
    public class ShopAccountData implements Serializable{
        private String appId;
        private String bookNum;
        /**
         * bookSuccessNum sits beside bookNum, and nothing here keeps it at or below bookNum. Any
         * ratio must therefore guard against a zero or missing bookNum; for example, 3 of 10 gives
         * 0.3.
         */
        private String bookSuccessNum;
        private String useCardNum;
        private String useCardSum;
        private String regCardNum;
        private String regCardSum;

        private String cashReceipt;

        public String getCashReceipt() {
            return cashReceipt;
        }

        public void setCashReceipt(String cashReceipt) {
            this.cashReceipt = cashReceipt;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getBookNum() {
            return bookNum;
        }

        public void setBookNum(String bookNum) {
            this.bookNum = bookNum;
        }

        public String getBookSuccessNum() {
            return bookSuccessNum;
        }

        public void setBookSuccessNum(String bookSuccessNum) {
            this.bookSuccessNum = bookSuccessNum;
        }

        public String getUseCardNum() {
            return useCardNum;
        }

        public void setUseCardNum(String useCardNum) {
            this.useCardNum = useCardNum;
        }

        public String getUseCardSum() {
            return useCardSum;
        }

        public void setUseCardSum(String useCardSum) {
            this.useCardSum = useCardSum;
        }

        public String getRegCardNum() {
            return regCardNum;
        }

        public void setRegCardNum(String regCardNum) {
            this.regCardNum = regCardNum;
        }

        public String getRegCardSum() {
            return regCardSum;
        }

        public void setRegCardSum(String regCardSum) {
            this.regCardSum = regCardSum;
        }
    }
}
