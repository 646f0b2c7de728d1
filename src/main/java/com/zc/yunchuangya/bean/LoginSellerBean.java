/*
 * Holds seller login data: the outer bean keeps one LoginSellerData, which carries a token, a
 * platform account id and a nested LoginData with the user profile. The field set mirrors
 * LoginBean's, but the types are separate, so values from one cannot be assigned to the other
 * without copying field by field. Every value is a plain string with no checks.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class LoginSellerBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called; getData returns the stored reference.
     */
    private LoginSellerData data;

    public LoginSellerData getData() {
        return data;
    }

    public void setData(LoginSellerData data) {
        this.data = data;
    }

    /**
     * Unlike LoginBean.LoginBeanData this class is not static, so each instance holds a hidden
     * reference to an enclosing LoginSellerBean and can only be created through one; Java
     * serialization also writes that outer bean.
     */
    public class LoginSellerData implements Serializable {
        private String platformAccid;
        /**
         * Independent of LoginData.token; nothing here copies or compares the two.
         */
        private String token;
        private LoginData loginData;

        public String getPlatformAccid() {
            return platformAccid;
        }

        public void setPlatformAccid(String platformAccid) {
            this.platformAccid = platformAccid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public LoginData getLoginData() {
            return loginData;
        }

        public void setLoginData(LoginData loginData) {
            this.loginData = loginData;
        }
    }

    /**
     * Static nested, so it needs no outer instance, even though LoginSellerData, which refers to
     * it, does.
     */
    public static class LoginData implements Serializable {
        private String accid;
        private String appid;
        private String userid;
        /**
         * Stored as text next to isExpiry; the bean derives neither value from the other.
         */
        private String expiryDate;
        private String headUrl;
        private String imHead;
        private String isExpiry;
        private String loginName;
        private String merchantname;
        private String nickName;
        /**
         * A second token at the profile level, set and read on its own.
         */
        private String token;
        private String type;

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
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

        public String getIsExpiry() {
            return isExpiry;
        }

        public void setIsExpiry(String isExpiry) {
            this.isExpiry = isExpiry;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
