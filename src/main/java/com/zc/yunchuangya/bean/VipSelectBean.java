/*
 * Holds a list of member records for selection, each with identity and profile text, visit and
 * spending statistics, and a local isSelect flag. The statistics are Strings, so callers parse
 * them and handle null. A chosen record can be stored as OpenOrderServiceBean's selVipData.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class VipSelectBean extends BaseBean implements Serializable{

    /**
     * getData returns this same list, so toggling isSelect on an element obtained through it
     * changes the bean's own records.
     */
    private List<VipSelectData> data;

    public List<VipSelectData> getData() {
        return data;
    }

    public void setData(List<VipSelectData> data) {
        this.data = data;
    }

    /**
     * Static nested class, so records are created without an outer VipSelectBean and can be held
     * elsewhere, as in OpenOrderServiceBean.
     */
    public static class VipSelectData implements Serializable{
        private String accid;
        private String cuInfoId;

        private String appId;
        private String loginName;
        private String nickName;
        private String headUrl;
        private String sex;
        private String customerUserId;

        private String bookNum;//预约数量

        private String consumptionNum;//消费数量
        private String dealNum;//交易数量
        /**
         * consumptionSum, discountSum and srcSum are separate Strings, and nothing here derives
         * one from another. A figure such as srcSum minus discountSum must be computed by the
         * caller after parsing; for example, "100" and "20" give 80.
         */
        private String consumptionSum;//消费金额

        private String discountSum;//优惠金额
        private String srcSum;//原价

        private String mcNum;//会员卡数量
        private String couponNum;//优惠券数量
        /**
         * lastShoppingTime is kept as raw text with no format enforced here; parse it before
         * comparing times, since string order need not match time order.
         */
        private String lastShoppingTime;//上一次的消费时间

        /**
         * Initialised false explicitly; as a primitive boolean it never holds null, unlike every
         * other field here. The field name isSelect with accessors isSelect and setSelect makes
         * reflective bean tools report the property as select.
         */
        private boolean isSelect=false;//是否被选择了

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getCuInfoId() {
            return cuInfoId;
        }

        public void setCuInfoId(String cuInfoId) {
            this.cuInfoId = cuInfoId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCustomerUserId() {
            return customerUserId;
        }

        public void setCustomerUserId(String customerUserId) {
            this.customerUserId = customerUserId;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Nothing here clears other records when one is selected, so single selection, if wanted,
         * is up to the caller.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getBookNum() {
            return bookNum;
        }

        public void setBookNum(String bookNum) {
            this.bookNum = bookNum;
        }

        public String getDealNum() {
            return dealNum;
        }

        public void setDealNum(String dealNum) {
            this.dealNum = dealNum;
        }

        public String getDiscountSum() {
            return discountSum;
        }

        public void setDiscountSum(String discountSum) {
            this.discountSum = discountSum;
        }

        public String getSrcSum() {
            return srcSum;
        }

        public void setSrcSum(String srcSum) {
            this.srcSum = srcSum;
        }

        public String getConsumptionNum() {
            return consumptionNum;
        }

        public void setConsumptionNum(String consumptionNum) {
            this.consumptionNum = consumptionNum;
        }

        public String getConsumptionSum() {
            return consumptionSum;
        }

        public void setConsumptionSum(String consumptionSum) {
            this.consumptionSum = consumptionSum;
        }

        public String getMcNum() {
            return mcNum;
        }

        public void setMcNum(String mcNum) {
            this.mcNum = mcNum;
        }

        public String getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(String couponNum) {
            this.couponNum = couponNum;
        }

        public String getLastShoppingTime() {
            return lastShoppingTime;
        }

        public void setLastShoppingTime(String lastShoppingTime) {
            this.lastShoppingTime = lastShoppingTime;
        }
    }

}
