/*
 * Declares only the static nested MarketingCateData, a name paired with an int image value; the
 * outer bean adds no fields of its own.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class MarketingCateBean extends BaseBean implements Serializable {


    public static class MarketingCateData implements Serializable {
        private String name;
        /**
         * An int, so it reads 0 until set.
         */
        private int srcImage;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSrcImage() {
            return srcImage;
        }

        public void setSrcImage(int srcImage) {
            this.srcImage = srcImage;
        }
    }
}
