/*
 * Holds one nested record of six counts under the field data, reached through getBaseData and
 * setBaseData. Each count is kept as a String, so callers parse it before doing arithmetic and get
 * null for any count that was never set.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class ActiveBaseBean extends BaseBean implements Serializable {

    private BaseData data;

    /**
     * The accessor pair is named for baseData rather than data, so reflective bean tools see a
     * property called baseData.
     */
    public BaseData getBaseData() {
        return data;
    }

    public void setBaseData(BaseData data) {
        this.data = data;
    }


    /**
     * Inner, not static, class: an instance needs an enclosing ActiveBaseBean, created as
     * outer.new BaseData(), and Java serialization writes that enclosing object along with it.
     */
    public class BaseData implements Serializable{
        private String bookNum;

        private String couponNum;

        private String cardNum;

        private String totalNum;

        private String advertisingNum;

        private String marketingNum;

        public String getBookNum() {
            return bookNum;
        }

        public void setBookNum(String bookNum) {
            this.bookNum = bookNum;
        }

        public String getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(String couponNum) {
            this.couponNum = couponNum;
        }

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(String totalNum) {
            this.totalNum = totalNum;
        }

        public String getAdvertisingNum() {
            return advertisingNum;
        }

        public void setAdvertisingNum(String advertisingNum) {
            this.advertisingNum = advertisingNum;
        }

        public String getMarketingNum() {
            return marketingNum;
        }

        public void setMarketingNum(String marketingNum) {
            this.marketingNum = marketingNum;
        }
    }

}
