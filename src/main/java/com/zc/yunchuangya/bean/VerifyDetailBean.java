/*
 * Holds one identity verification record: the submitted name, the ID number and up to three
 * images, each next to a matching Err field, plus a status code. Values and their Err fields are
 * set independently, so a reader pairs realName with realNameErr, img1 with img1Err, and so on, by
 * name.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class VerifyDetailBean extends BaseBean implements Serializable{

    private VerifyDetailData data;

    public VerifyDetailData getData() {
        return data;
    }

    public void setData(VerifyDetailData data) {
        this.data = data;
    }

    /**
     * Inner, not static: creating one needs an enclosing VerifyDetailBean, and Java serialization
     * writes that outer object with it.
     */
    public class VerifyDetailData implements Serializable{
        private String userCertificationId;

        private String appId;
        private String userid;
        /**
         * idType is an opaque String here; nothing in this class limits it or ties it to the
         * format of idNumber.
         */
        private String idType;

        private String realName;
        /**
         * Each Err field is a separate String that this class never fills itself, so an Err that
         * was never set is null.
         */
        private String realNameErr;

        private String idNumber;
        private String idNumberErr;

        /**
         * The three image slots are fixed fields, not a list, so a fourth image would need new
         * fields and accessors.
         */
        private String img1;
        private String img1Err;

        private String img2;
        private String img2Err;

        private String img3;
        private String img3Err;

        /**
         * status is text, so test it with equals, for example "2".equals(getStatus()) for under
         * review; == compares references and can miss a matching value.
         */
        private String status;//状态 1 认证通过 2 认证审核中 3 无认证 4 认证失败

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * userCertificationId, userid and appId are independent Strings; nothing here checks that
         * they belong together.
         */
        public String getUserCertificationId() {
            return userCertificationId;
        }

        public void setUserCertificationId(String userCertificationId) {
            this.userCertificationId = userCertificationId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getIdType() {
            return idType;
        }

        public void setIdType(String idType) {
            this.idType = idType;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRealNameErr() {
            return realNameErr;
        }

        public void setRealNameErr(String realNameErr) {
            this.realNameErr = realNameErr;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getIdNumberErr() {
            return idNumberErr;
        }

        public void setIdNumberErr(String idNumberErr) {
            this.idNumberErr = idNumberErr;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg1Err() {
            return img1Err;
        }

        public void setImg1Err(String img1Err) {
            this.img1Err = img1Err;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getImg2Err() {
            return img2Err;
        }

        public void setImg2Err(String img2Err) {
            this.img2Err = img2Err;
        }

        public String getImg3() {
            return img3;
        }

        public void setImg3(String img3) {
            this.img3 = img3;
        }

        public String getImg3Err() {
            return img3Err;
        }

        public void setImg3Err(String img3Err) {
            this.img3Err = img3Err;
        }
    }
}
