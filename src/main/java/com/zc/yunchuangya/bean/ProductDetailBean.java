/*
 * Holds one product's details: the outer bean wraps a single ProductDetailData with ids, category
 * name, name, description, price, stock count, share URL and images. Images come as a head image
 * plus five fixed slots, img1 to img5, rather than a list, so code that shows them reads each slot
 * separately, and an unset slot returns null. All values stay strings, with no parsing of price or
 * stock.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class ProductDetailBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called; getData returns the stored object itself.
     */
    private ProductDetailData data;

    public ProductDetailData getData() {
        return data;
    }

    public void setData(ProductDetailData data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no enclosing ProductDetailBean to be created or serialized.
     */
    public static class ProductDetailData implements Serializable {
        private String productCateId;
        private String productId;
        private String headImg;
        /**
         * img1 to img5 are five independent fields; a sixth image would need a new field with its
         * own getter and setter.
         */
        private String img1;
        private String img2;
        private String img3;
        private String img4;
        private String img5;
        private String name;
        private String presentation;
        /**
         * Kept as text; arithmetic such as price times a quantity needs parsing by the caller.
         */
        private String price;
        private String productCateName;
        /**
         * Stored as given; nothing here builds or checks the URL.
         */
        private String shareUrl;
        /**
         * A string, so a stock check such as stockNum "0" must be parsed before comparing.
         */
        private String stockNum;

        public String getProductCateId() {
            return productCateId;
        }

        public void setProductCateId(String productCateId) {
            this.productCateId = productCateId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPresentation() {
            return presentation;
        }

        public void setPresentation(String presentation) {
            this.presentation = presentation;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductCateName() {
            return productCateName;
        }

        public void setProductCateName(String productCateName) {
            this.productCateName = productCateName;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getStockNum() {
            return stockNum;
        }

        public void setStockNum(String stockNum) {
            this.stockNum = stockNum;
        }
    }
}
