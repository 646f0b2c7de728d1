/*
 * Holds login data in two layers: the outer bean keeps one LoginBeanData, which pairs a token and
 * a platform account id with a nested LoginData describing the user. LoginData has a token field
 * of its own, so one result can carry two token strings, one at each level, and callers must pick
 * the one they mean. Every value, including the expiry date and expiry flag, is kept as a string
 * with no parsing or checks.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class LoginBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called, so a chained call such as getData().getLoginData() fails with
     * a NullPointerException before then.
     */
    private LoginBeanData data;

    public LoginBeanData getData() {
        return data;
    }

    public void setData(LoginBeanData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built and serialized without an enclosing LoginBean.
     */
    public static class LoginBeanData implements Serializable {
        private LoginData loginData;
        /**
         * Separate from LoginData.token; the two fields are independent and nothing here keeps
         * them in sync.
         */
        private String token;
        private String platformAccid;

        public LoginData getLoginData() {
            return loginData;
        }

        public void setLoginData(LoginData loginData) {
            this.loginData = loginData;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPlatformAccid() {
            return platformAccid;
        }

        public void setPlatformAccid(String platformAccid) {
            this.platformAccid = platformAccid;
        }
    }

    /**
     * Static nested class holding the user's profile fields; it shares its simple name with
     * LoginSellerBean.LoginData, so the import or qualifier decides which type a reference means.
     */
    public static class LoginData implements Serializable {
        private String userid;
        private String appid;
        private String merchantname;
        private String type;
        private String loginName;
        private String nickName;
        private String headUrl;
        private String imHead;
        private String accid;
        private String token;
        /**
         * Kept as text alongside the isExpiry string; the bean computes neither from the other, so
         * the two can disagree if they are set that way.
         */
        private String expiryDate;
        private String isExpiry;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getImHead() {
            return imHead;
        }

        public void setImHead(String imHead) {
            this.imHead = imHead;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getIsExpiry() {
            return isExpiry;
        }

        public void setIsExpiry(String isExpiry) {
            this.isExpiry = isExpiry;
        }
    }
}
