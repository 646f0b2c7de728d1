/*
 * Holds a list of per-person records, each with identity fields and a set of result figures that
 * its comments split between shop staff and marketers. All figures are Strings, so callers parse
 * them and must handle null for any field left unset. The list itself may be null or empty.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.List;

public class SellerClerkCountBean extends BaseBean implements Serializable {

   /**
    * getData returns this same list, so changes made through it alter the bean.
    */
   private List<SellerClerkCountData> data;

    public List<SellerClerkCountData> getData() {
        return data;
    }

    public void setData(List<SellerClerkCountData> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a record can be created and serialized without an enclosing
     * SellerClerkCountBean.
     */
    public static class SellerClerkCountData implements Serializable{
        private String clerkPostId;
        private String appId;
        private String name;
        /**
         * type is a plain String; this class does not check it against which group of figures
         * below is filled.
         */
        private String type;
        private String stats;
        //以下是统计当前店员营销员的
        private String rShop;//营收（店员）
        private String rCustomer;//维护客户（店员）
        private String rClerk;//业绩（店员）
        private String rMarketing;//业绩（营销员）
        private String rMerchant;//营收（营销员）
        private String rBilling;//销卡（营销员）
        /**
         * rBill and rBilling differ only by a suffix yet hold separate figures, so take care not
         * to swap their accessors.
         */
        private String rBill;//开单业绩（营销员）
        private String rStat;//预约订单（营销员）


        /**
         * Accessors keep the field's lowercase first letter after get or set, as in getrShop for
         * rShop, so reflective tools read the property name as rShop.
         */
        public String getrShop() {
            return rShop;
        }

        public void setrShop(String rShop) {
            this.rShop = rShop;
        }

        public String getrCustomer() {
            return rCustomer;
        }

        public void setrCustomer(String rCustomer) {
            this.rCustomer = rCustomer;
        }

        public String getrClerk() {
            return rClerk;
        }

        public void setrClerk(String rClerk) {
            this.rClerk = rClerk;
        }

        public String getrMarketing() {
            return rMarketing;
        }

        public void setrMarketing(String rMarketing) {
            this.rMarketing = rMarketing;
        }

        public String getrMerchant() {
            return rMerchant;
        }

        public void setrMerchant(String rMerchant) {
            this.rMerchant = rMerchant;
        }

        public String getrBilling() {
            return rBilling;
        }

        public void setrBilling(String rBilling) {
            this.rBilling = rBilling;
        }

        public String getrBill() {
            return rBill;
        }

        public void setrBill(String rBill) {
            this.rBill = rBill;
        }

        public String getrStat() {
            return rStat;
        }

        public void setrStat(String rStat) {
            this.rStat = rStat;
        }


        public String getClerkPostId() {
            return clerkPostId;
        }

        public void setClerkPostId(String clerkPostId) {
            this.clerkPostId = clerkPostId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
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

        public String getStats() {
            return stats;
        }

        public void setStats(String stats) {
            this.stats = stats;
        }
    }
}
