/*
 * Holds one member record as a single object: ids, login and nick names, birthday, sex, remark,
 * two image URLs and four count values, all of them Strings. A screen reads getData() and fills
 * its views from the fields. Nothing here parses the counts or the date, so any arithmetic between
 * couponNum and useCouponNum, or between mcNum and useMcNum, is done by the caller after parsing.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class VipDetailBean extends BaseBean implements Serializable {

    private VipDetailData data;

    public VipDetailData getData() {
        return data;
    }

    public void setData(VipDetailData data) {
        this.data = data;
    }

    public static class VipDetailData implements Serializable {
        private String cuInfoId;
        /**
         * Kept as text in whatever form it was set, with no date parsing or format check here.
         */
        private String birthday;
        private String couponNum;
        /**
         * headUrl and idPhotoUrl are kept as given, so loading them, for example with the Glide
         * options in Constant, needs a null check or a fallback image.
         */
        private String headUrl;
        private String idPhotoUrl;
        private String loginName;
        private String mcNum;
        private String nickName;
        private String remark;
        /**
         * sex is a String, so a screen that maps it to a label compares text.
         */
        private String sex;
        private String useCouponNum;
        private String useMcNum;

        public String getCuInfoId() {
            return cuInfoId;
        }

        public void setCuInfoId(String cuInfoId) {
            this.cuInfoId = cuInfoId;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCouponNum() {
            return couponNum;
        }

        public void setCouponNum(String couponNum) {
            this.couponNum = couponNum;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getIdPhotoUrl() {
            return idPhotoUrl;
        }

        public void setIdPhotoUrl(String idPhotoUrl) {
            this.idPhotoUrl = idPhotoUrl;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getMcNum() {
            return mcNum;
        }

        public void setMcNum(String mcNum) {
            this.mcNum = mcNum;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUseCouponNum() {
            return useCouponNum;
        }

        public void setUseCouponNum(String useCouponNum) {
            this.useCouponNum = useCouponNum;
        }

        public String getUseMcNum() {
            return useMcNum;
        }

        public void setUseMcNum(String useMcNum) {
            this.useMcNum = useMcNum;
        }
    }
}
