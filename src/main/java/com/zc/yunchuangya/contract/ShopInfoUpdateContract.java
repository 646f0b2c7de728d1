/*
 * Contract for editing a store. It fetches and modifies store info, and manages the store's
 * banners: listing them, fetching one, adding or updating, deleting, reordering and uploading a
 * picture. Each Model method returns a Flowable of a response bean. The Presenter has a void
 * method of the same name for each, and the View has one callback per operation taking that
 * method's bean type. Only get_shop_info, get_shop_banner and get_shop_banner_detail emit typed
 * beans; the rest emit a BaseBean.
 */
package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.BannerBean;
import com.zc.yunchuangya.bean.BannerDetailBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ShopInfoBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface ShopInfoUpdateContract{
    /**
     * shop_info_modify and shop_banner_update take a caller-built OkHttp RequestBody, so the
     * fields and encoding are set by whoever builds the body. The remaining methods take plain
     * strings.
     */
    interface Model extends BaseModel {
        //获取门店信息
        Flowable<ShopInfoBean> get_shop_info(String shop_id);

        //修改门店信息
        Flowable<BaseBean> shop_info_modify(RequestBody body);

        //删除门店banner
        Flowable<BaseBean> del_shop_banner(String shop_id,String id);

        //获取门店banner列表
        Flowable<BannerBean> get_shop_banner(String shop_id);

        //获取门店banner详情
        Flowable<BannerDetailBean> get_shop_banner_detail(String shop_id,String id);

        //轮播图上传
        Flowable<BaseBean> pic_upload(String shop_id, String part);

        //新增/修改banner
        Flowable<BaseBean> shop_banner_update(RequestBody body);

        //调整banner顺序
        Flowable<BaseBean> banner_sort(String shop_id, String id , String sort ,String type);

    }

    interface View extends BaseView {
        void onShopInfo(ShopInfoBean bean);

        void onShopInfoModify(BaseBean bean);

        void onDelShopBanner(BaseBean bean);

        void onShopBanner(BannerBean bean);

        void onPicUpload(BaseBean bean);

        void onShopBannerDetail(BannerDetailBean bean);

        void onShopBannerUpdate(BaseBean bean);


        void onBannerSort(BaseBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void get_shop_info(String shop_id);

        public abstract void shop_info_modify(RequestBody body);

        public abstract void del_shop_banner(String shop_id,String id);

        public abstract void get_shop_banner(String shop_id);

        public abstract void get_shop_banner_detail(String shop_id,String id);

        public abstract void pic_upload(String shop_id,String path);

        public abstract void shop_banner_update(RequestBody body);

        public abstract void banner_sort(String shop_id, String id , String sort ,String type);
    }
}
