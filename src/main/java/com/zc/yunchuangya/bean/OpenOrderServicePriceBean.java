/*
 * Holds one priced line, a name, a count and a price, all as strings, directly on the bean rather
 * than inside a data wrapper.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class OpenOrderServicePriceBean extends BaseBean implements Serializable {

    private String name;
    /**
     * Kept as text, so any arithmetic on num and price needs parsing by the caller.
     */
    private String num;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
