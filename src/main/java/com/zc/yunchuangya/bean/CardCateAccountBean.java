/*
 * Carries a list of CardCateAccountData rows, each holding three text fields (name, stats, type),
 * next to the inherited code and msg. data stays null until set.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class CardCateAccountBean extends BaseBean implements Serializable {

    private List<CardCateAccountData> data;

    public List<CardCateAccountData> getData() {
        return data;
    }

    public void setData(List<CardCateAccountData> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each row keeps a hidden reference to its enclosing bean and needs
     * one to be created. Serializing a row also writes that enclosing bean.
     */
    public class CardCateAccountData implements Serializable {
        private String name;
        private String stats;
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStats() {
            return stats;
        }

        public void setStats(String stats) {
            this.stats = stats;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
