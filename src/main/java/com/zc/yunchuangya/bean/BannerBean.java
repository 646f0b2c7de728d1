/*
 * Carries a list of banner entries in data, together with the inherited code and msg. Each
 * BannerData is a static nested class of text fields, so an entry can be built and serialized on
 * its own, without a BannerBean. All fields start null, and nothing here checks or converts them.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class BannerBean extends BaseBean implements Serializable {

    private List<BannerData> data;

    public List<BannerData> getData() {
        return data;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }

    /**
     * Static, unlike the row classes in the appointment and card-category beans, so new
     * BannerBean.BannerData() works without an enclosing bean.
     */
    public static class BannerData implements Serializable {
        private String advertisingId;
        private String goodsHeadImg;
        private String goodsName;
        /**
         * goodsPrice is kept as text, so any arithmetic on it needs parsing first, and that
         * parsing can fail on a null, empty or non-numeric value.
         */
        private String goodsPrice;
        private String imgPath;
        private String linkGoods;
        /**
         * linkType and linkGoods are stored exactly as given, and nothing here ties one to the
         * other.
         */
        private String linkType;
        private String name;

        public String getAdvertisingId() {
            return advertisingId;
        }

        public void setAdvertisingId(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getGoodsHeadImg() {
            return goodsHeadImg;
        }

        public void setGoodsHeadImg(String goodsHeadImg) {
            this.goodsHeadImg = goodsHeadImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getLinkGoods() {
            return linkGoods;
        }

        public void setLinkGoods(String linkGoods) {
            this.linkGoods = linkGoods;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
