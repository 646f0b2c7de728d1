/*
 * Collects the choices made before an order is opened: two staff lists, the chosen services and
 * products, a remark, and one chosen member, card and coupon. Every field is set and read through
 * plain accessors with no checks, so any of them may be null. The bean keeps no link between the
 * chosen member and the chosen card or coupon.
 */
package com.zc.yunchuangya.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开单之前需要保存一次的内容
 */
public class OpenOrderServiceBean extends BaseBean implements Serializable {

     /**
      * Both staff lists hold SellerSelectData elements, so seller and clerk entries share one
      * element type and only the field they sit in tells them apart.
      */
     private ArrayList<SellerSelectBean.SellerSelectData> selSellerList;//分页的店员
     private ArrayList<SellerSelectBean.SellerSelectData> selClerkList;//分页的营销员

     private ArrayList<ServiceSelectBean.ServiceSelectData> serviceList;//所选择的服务
     private ArrayList<ProductSelectBean.ProductSelectData> productList;//所选择的商品
     private String remark;//所填写的信息

     private VipSelectBean.VipSelectData selVipData;
     private CardSelectBean.CardSelectData selCardData;
     private CouponSelectBean.CouponSelectData selCouponData;


    /**
     * Explicit no-argument constructor; every field starts null until its setter runs.
     */
    public OpenOrderServiceBean() {
    }


    public VipSelectBean.VipSelectData getSelVipData() {
        return selVipData;
    }

    public void setSelVipData(VipSelectBean.VipSelectData selVipData) {
        this.selVipData = selVipData;
    }

    public CardSelectBean.CardSelectData getSelCardData() {
        return selCardData;
    }

    public void setSelCardData(CardSelectBean.CardSelectData selCardData) {
        this.selCardData = selCardData;
    }

    public CouponSelectBean.CouponSelectData getSelCouponData() {
        return selCouponData;
    }

    public void setSelCouponData(CouponSelectBean.CouponSelectData selCouponData) {
        this.selCouponData = selCouponData;
    }

    /**
     * Getters return the stored list itself, not a copy, so adding to or removing from a returned
     * list changes this bean; setters likewise keep the caller's list rather than copying it.
     */
    public ArrayList<SellerSelectBean.SellerSelectData> getSelSellerList() {
        return selSellerList;
    }

    public void setSelSellerList(ArrayList<SellerSelectBean.SellerSelectData> selSellerList) {
        this.selSellerList = selSellerList;
    }

    public ArrayList<SellerSelectBean.SellerSelectData> getSelClerkList() {
        return selClerkList;
    }

    public void setSelClerkList(ArrayList<SellerSelectBean.SellerSelectData> selClerkList) {
        this.selClerkList = selClerkList;
    }

    public ArrayList<ServiceSelectBean.ServiceSelectData> getServiceList() {
        return serviceList;
    }

    public void setServiceList(ArrayList<ServiceSelectBean.ServiceSelectData> serviceList) {
        this.serviceList = serviceList;
    }

    public ArrayList<ProductSelectBean.ProductSelectData> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductSelectBean.ProductSelectData> productList) {
        this.productList = productList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
