/*
 * Holds a response that carries one clerk record as a single object rather than a list. Every
 * value is a String, including the flag-like ones such as isDisplay, isLogin and
 * acceptAppointment. A caller reads getData() and then the fields it needs. Nothing here converts
 * or checks a value, so parsing flags or numbers is left to the code that reads them. Both classes
 * are Serializable, so the whole record can travel as one object, for example as an Intent extra.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class SellerDetailBean extends BaseBean implements Serializable {

    /**
     * Null until set, and getData() returns it as is, so readers check for null before touching
     * its fields.
     */
    private SellerDetailData data;

    public SellerDetailData getData() {
        return data;
    }

    public void setData(SellerDetailData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built and serialized without an enclosing SellerDetailBean
     * instance.
     */
    public static class SellerDetailData implements Serializable {
        private String clerkId;
        private String clerkPostId;
        /**
         * Flag-like values are Strings, so a check compares text rather than a boolean, and null
         * means the value was never set.
         */
        private String acceptAppointment;
        private String account;
        private String clerkName;
        private String imHead;
        /**
         * img1 through img5 are five separate fields, not a list, so code that shows them reads
         * each getter in turn and skips the ones that are null.
         */
        private String img1;
        private String img2;
        private String img3;
        private String img4;
        private String img5;
        private String isDisplay;
        private String isLogin;
        private String listHead;
        private String nickname;
        private String passwd;
        private String presentation;

        public String getClerkId() {
            return clerkId;
        }

        public void setClerkId(String clerkId) {
            this.clerkId = clerkId;
        }

        public String getClerkPostId() {
            return clerkPostId;
        }

        public void setClerkPostId(String clerkPostId) {
            this.clerkPostId = clerkPostId;
        }

        public String getAcceptAppointment() {
            return acceptAppointment;
        }

        public void setAcceptAppointment(String acceptAppointment) {
            this.acceptAppointment = acceptAppointment;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getClerkName() {
            return clerkName;
        }

        public void setClerkName(String clerkName) {
            this.clerkName = clerkName;
        }

        public String getImHead() {
            return imHead;
        }

        public void setImHead(String imHead) {
            this.imHead = imHead;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getImg3() {
            return img3;
        }

        public void setImg3(String img3) {
            this.img3 = img3;
        }

        public String getImg4() {
            return img4;
        }

        public void setImg4(String img4) {
            this.img4 = img4;
        }

        public String getImg5() {
            return img5;
        }

        public void setImg5(String img5) {
            this.img5 = img5;
        }

        public String getIsDisplay() {
            return isDisplay;
        }

        public void setIsDisplay(String isDisplay) {
            this.isDisplay = isDisplay;
        }

        public String getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(String isLogin) {
            this.isLogin = isLogin;
        }

        public String getListHead() {
            return listHead;
        }

        public void setListHead(String listHead) {
            this.listHead = listHead;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPasswd() {
            return passwd;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

        public String getPresentation() {
            return presentation;
        }

        public void setPresentation(String presentation) {
            this.presentation = presentation;
        }
    }
}
