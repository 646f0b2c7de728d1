/*
 * Pairs an image string with an int type directly on the bean; type reads 0 and image reads null
 * until set.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class PicBean extends BaseBean implements Serializable {

    private String image;
    private int type;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
