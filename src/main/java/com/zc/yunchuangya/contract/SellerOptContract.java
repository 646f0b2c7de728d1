/*
 * Declares the staff screens' requests in three parts: Model returns each as a Flowable of a bean,
 * Presenter repeats each as a void method with the same parameters, and View gets one callback per
 * request. Positions are addressed by clerkPostId and single staff members by clerkId, both under
 * the shop's appId. Enabling or disabling a member answers with an ActiveBaseBean and the account
 * count with an AccountNumBean, while lists and details have their own beans.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.AccountNumBean;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.SellerClerkBean;
import com.zc.yunchuangya.bean.SellerClerkCountBean;
import com.zc.yunchuangya.bean.SellerDetailBean;
import com.zc.yunchuangya.bean.SellerSelectBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

/**
 * Contract for the staff screens: staff positions, the staff list, one staff member, image upload and
 * the number of accounts that can still be created.
 */
public interface SellerOptContract {
    /**
     * Reads take ids as strings; adds, edits and the active switch take a body the caller has
     * built.
     */
    interface Model extends BaseModel {
        //员工职位列表
        Flowable<SellerClerkBean> seller_clerk_list(String appId);

        //员工列表
        Flowable<SellerSelectBean> seller_list(String appId, String clerkPostId, String cur);

        //员工职位列表统计
        Flowable<SellerClerkCountBean> seller_clerk_count_list(String appId);

        //员工职位增删改合
        Flowable<BaseBean> seller_clerk_add(RequestBody body);

        //员工启用停用
        Flowable<ActiveBaseBean> seller_set_active(RequestBody body);

        //员工职位删除
        Flowable<BaseBean> seller_clerk_del(String appId, String clerkPostId);

        //员工详情
        Flowable<SellerDetailBean> seller_info(String appId, String clerkId);

        //员工增删改
        Flowable<BaseBean> seller_add(RequestBody body);

        //员工删除
        Flowable<BaseBean> seller_del(String appId, String clerkId);

        //上传图片
        Flowable<BaseBean> pic_upload(String imgFile, String length);

        //员工拖动排序
        Flowable<BaseBean> seller_sort(String appId, String type, String clerkId, String clerkId2);

        //员工账号可创建数量
        Flowable<AccountNumBean> seller_account_num(String appId);
    }

    /**
     * Callbacks pair one to one with the Model requests; those that change data get a BaseBean,
     * except the active switch.
     */
    interface View extends BaseView {
        void onSellerClerkList(SellerClerkBean bean);

        void onSellerList(SellerSelectBean bean);

        void onSellerClerkCountList(SellerClerkCountBean bean);

        void onSellerClerkAdd(BaseBean bean);

        /**
         * Gets an ActiveBaseBean rather than a BaseBean; in the product screen that type carries
         * the data shown when code 513 comes back.
         */
        void onSellerSetActive(ActiveBaseBean bean);

        void onSellerClerkDel(BaseBean bean);

        void onSellerInfo(SellerDetailBean bean);

        void onSellerAdd(BaseBean bean);

        void onSellerDel(BaseBean bean);

        void onPicUpload(BaseBean bean);

        void onSellerSort(BaseBean bean);

        void onSellerAccountNum(AccountNumBean bean);
    }

    /**
     * Each method takes the same arguments as the Model request of that name.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void seller_clerk_list(String appId);

        public abstract void seller_list(String appId, String clerkPostId, String cur);

        public abstract void seller_clerk_count_list(String appId);

        public abstract void seller_clerk_add(RequestBody body);

        public abstract void seller_set_active(RequestBody body);

        public abstract void seller_clerk_del(String appId, String clerkPostId);

        public abstract void seller_info(String appId, String clerkId);

        public abstract void seller_add(RequestBody body);

        public abstract void seller_del(String appId, String clerkId);

        /**
         * The image is passed as a String, not a file or a body, together with a second String.
         */
        public abstract void pic_upload(String imgFile, String length);

        public abstract void seller_sort(String appId, String type, String clerkId, String clerkId2);

        public abstract void seller_account_num(String appId);
    }
}
