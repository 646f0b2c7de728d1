/*
 * Carries a list of card categories, each a cardCateId with its name, next to the inherited code
 * and msg.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class CardCateBean extends BaseBean implements Serializable {

    private List<CardCateData> data;

    public List<CardCateData> getData() {
        return data;
    }

    public void setData(List<CardCateData> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so rows are tied to an enclosing CardCateBean and need one to be
     * created.
     */
    public class CardCateData implements Serializable {
        private String cardCateId;
        private String name;

        public String getCardCateId() {
            return cardCateId;
        }

        public void setCardCateId(String cardCateId) {
            this.cardCateId = cardCateId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
