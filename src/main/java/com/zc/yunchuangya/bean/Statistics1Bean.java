/*
 * Holds a three-level statistics tree. Each Statistics1BaseBean has a name and a list of
 * ClerkBaseBean, each of which has a nickName and a list of ShopBaseBean with goodsName and
 * goodsNum. The top two levels each carry an isShow flag set by the app, so a screen can show or
 * hide a group and its clerks separately.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class Statistics1Bean extends BaseBean implements Serializable {

    private List<Statistics1BaseBean> data;

    public List<Statistics1BaseBean> getData() {
        return data;
    }

    public void setData(List<Statistics1BaseBean> data) {
        this.data = data;
    }

    /**
     * An inner class, not a static one, so creating one in code needs an enclosing bean, as in
     * outer.new Statistics1BaseBean(). Serializing one also writes that enclosing Statistics1Bean.
     */
    public class Statistics1BaseBean implements Serializable {
        private String name;
        /**
         * May be null or empty, in which case the group has a name but no clerk rows under it.
         */
        private List<ClerkBaseBean> clerk;
        private boolean isShow;//local UI state, not part of the server answer

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ClerkBaseBean> getClerk() {
            return clerk;
        }

        public void setClerk(List<ClerkBaseBean> clerk) {
            this.clerk = clerk;
        }

        /**
         * Defaults to false, so every group starts with isShow false until setShow(true) is
         * called.
         */
        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }
    }

    public class ClerkBaseBean implements Serializable {
        private String nickName;
        private List<ShopBaseBean> shop;
        private boolean isShow;//local UI state, not part of the server answer

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public List<ShopBaseBean> getShop() {
            return shop;
        }

        public void setShop(List<ShopBaseBean> shop) {
            this.shop = shop;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }
    }

    public class ShopBaseBean implements Serializable {
        private String goodsName;
        /**
         * goodsNum is a String, so summing it across shops means parsing each entry.
         */
        private String goodsNum;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }
    }
}
