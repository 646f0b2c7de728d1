/*
 * Holds a list response of clerk entries for a pick list. Each SellerSelectData mixes values from
 * the response (accid, clerkId, names and flags) with an isSelect flag that only the app sets. A
 * screen binds getData(), flips setSelect as the user taps, then gathers the entries whose
 * isSelect() is true. Because the flag lives in the same objects, replacing the list through
 * setData() drops every current choice.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class SellerSelectBean extends BaseBean implements Serializable {

    /**
     * getData() hands out this same list, so toggling isSelect on an entry changes what every
     * holder of the list sees.
     */
    private List<SellerSelectData> data;

    public List<SellerSelectData> getData() {
        return data;
    }

    public void setData(List<SellerSelectData> data) {
        this.data = data;
    }

    public static class SellerSelectData implements Serializable {
        private String accid;
        private String clerkId;
        private String clerkPostId;
        /**
         * acceptAppointment and isDisplay stay Strings, as they are in SellerDetailData, so
         * comparisons are made on text.
         */
        private String acceptAppointment;
        private String account;
        private String clerkName;
        private String isDisplay;
        private String listHead;
        private String nickname;
        private boolean isSelect;//local UI state, not part of the server answer

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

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

        public String getIsDisplay() {
            return isDisplay;
        }

        public void setIsDisplay(String isDisplay) {
            this.isDisplay = isDisplay;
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

        /**
         * Uses the isSelect()/setSelect() pair, the boolean bean form. The flag defaults to false,
         * so a new entry starts unselected.
         */
        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
