/*
 * Holds the result of creating a shop: the outer bean, a BaseBean subtype, wraps one
 * CreateShopData record that carries an appId and a merchant name as plain strings.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;

public class CreateShopBean extends BaseBean implements Serializable {

    /**
     * Stays null until setData is called, and getData hands back the same object that was set.
     */
    private CreateShopData data;

    public CreateShopData getData() {
        return data;
    }

    public void setData(CreateShopData data) {
        this.data = data;
    }

    public static class CreateShopData implements Serializable {
        private String appId;
        private String merchantname;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getMerchantname() {
            return merchantname;
        }

        public void setMerchantname(String merchantname) {
            this.merchantname = merchantname;
        }
    }
}
