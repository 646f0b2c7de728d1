/*
 * Holds one shop record (merchantid, appId, merchantname, logo, summary and phone), all as
 * Strings. A caller reads getData() and takes the fields it needs; a null data means nothing was
 * set.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class ShopInfoBean extends BaseBean implements Serializable {

    private ShopInfoData data;

    public ShopInfoData getData() {
        return data;
    }

    public void setData(ShopInfoData data) {
        this.data = data;
    }

    public static class ShopInfoData implements Serializable {
        private String merchantid;
        /**
         * Stored exactly as given, with no check. The contract calls in this program take an appId
         * String as their first argument.
         */
        private String appId;
        private String merchantname;
        private String logo;
        private String summary;
        /**
         * phone is text, so leading zeros and symbols are kept as they are.
         */
        private String phone;

        public String getMerchantid() {
            return merchantid;
        }

        public void setMerchantid(String merchantid) {
            this.merchantid = merchantid;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
