/*
 * Holds a list of marketing entries, each naming a goods id, a head image, a name, a remark and a
 * type as strings.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class MarketingBean extends BaseBean implements Serializable {

    /**
     * Null until setData runs; the list passed in is stored as is, so outside changes to it show
     * through getData.
     */
    private List<MarketingData> data;

    public List<MarketingData> getData() {
        return data;
    }

    public void setData(List<MarketingData> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each entry keeps a hidden reference to an enclosing MarketingBean
     * and can only be made through one, and serializing it writes the outer bean too.
     */
    public class MarketingData implements Serializable {
        private String goodsId;
        private String headImg;
        private String name;
        private String remark;
        private String type;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
