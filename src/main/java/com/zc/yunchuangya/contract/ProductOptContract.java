/*
 * Groups the model, view and presenter types for products, product categories and image upload.
 * Each Model method returns a Flowable of the bean taken by a View callback with a matching name.
 * The Presenter declares a void method with the same name and arguments for every Model method.
 * Writes that carry many values, such as adding a product or category and setting active state,
 * take a RequestBody the caller builds. Reads, deletes and sorting take appId and ids as Strings.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ProductCateAccountBean;
import com.zc.yunchuangya.bean.ProductCateBean;
import com.zc.yunchuangya.bean.ProductDetailBean;
import com.zc.yunchuangya.bean.ProductSelectBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

/**
 * Contract for the product screens: product categories, the product list, one product, image upload,
 * and adding, enabling, deleting and reordering products.
 */
public interface ProductOptContract {
    interface Model extends BaseModel {
        //商品分类增删改合
        Flowable<BaseBean> product_cate_add(RequestBody body);

        //商品分类列表
        Flowable<ProductCateBean> product_cate_list(String appId);

        //商品分类列表统计
        Flowable<ProductCateAccountBean> product_cate_list_count(String appId);

        //商品列表
        Flowable<ProductSelectBean> product_list(String appId, String productCateId);

        //商品新增
        Flowable<BaseBean> product_add(RequestBody body);

        //商品设置启用状态
        Flowable<ActiveBaseBean> product_set_active(RequestBody body);

        //上传图片
        Flowable<BaseBean> pic_upload(String imgFile, String length);

        //商品分类删除
        Flowable<BaseBean> product_cate_del(String appId, String productCateId);

        //商品详情
        Flowable<ProductDetailBean> product_info(String appId, String productId);

        //商品删除
        Flowable<BaseBean> product_del(String appId, String productId);

        //商品拖动排序
        Flowable<BaseBean> product_sort(String appId, String type, String productId, String productId2);
    }

    interface View extends BaseView {
        void onProductCateAdd(BaseBean bean);

        void onProductCateList(ProductCateBean bean);

        void onProductCateListCount(ProductCateAccountBean bean);

        void onProductList(ProductSelectBean bean);

        void onProductAdd(BaseBean bean);

        /**
         * The only product callback typed ActiveBaseBean; the other product actions answer with
         * BaseBean.
         */
        void onProductSetActive(ActiveBaseBean bean);

        /**
         * Gets a BaseBean like the other write callbacks, so any reference to the uploaded image
         * has to come from what BaseBean holds.
         */
        void onPicUpload(BaseBean bean);

        void onProductCateDel(BaseBean bean);

        void onProductInfo(ProductDetailBean bean);

        void onProductDel(BaseBean bean);

        void onProductSort(BaseBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void product_cate_add(RequestBody body);

        public abstract void product_cate_list(String appId);

        public abstract void product_cate_list_count(String appId);

        public abstract void product_list(String appId, String productCateId);

        public abstract void product_add(RequestBody body);

        public abstract void product_set_active(RequestBody body);

        public abstract void pic_upload(String imgFile, String length);

        public abstract void product_cate_del(String appId, String productCateId);

        public abstract void product_info(String appId, String productId);

        public abstract void product_del(String appId, String productId);

        /**
         * type and the two product ids are separate Strings, so swapping productId and productId2
         * changes the request.
         */
        public abstract void product_sort(String appId, String type, String productId, String productId2);
    }
}
