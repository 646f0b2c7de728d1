/*
 * Carries a list of goods-management entries, each with a count, a name, a type and an image
 * value; the outer bean only stores and returns the list reference it is given.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsManageBean extends BaseBean implements Serializable {

    /**
     * setData keeps the caller's list itself, so later changes to that list show through getData;
     * it is null until set.
     */
    private List<GoodsManageData> data;

    public List<GoodsManageData> getData() {
        return data;
    }

    public void setData(List<GoodsManageData> data) {
        this.data = data;
    }

    public static class GoodsManageData implements Serializable {
        private String count;
        /**
         * Held as an int, unlike the string fields beside it, so it reads 0 when never set.
         */
        private int image;
        private String name;
        private String type;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
