package com.zc.yunchuangya.contract;

import com.xusangbo.basemoudle.base.BaseModel;
import com.xusangbo.basemoudle.base.BasePresenter;
import com.xusangbo.basemoudle.base.BaseView;
import com.zc.yunchuangya.bean.HelpListBean;

import io.reactivex.Flowable;

/**
 * Contract for the help screen: one paged list, keyed by app id and page.
 */
public interface HelpContract {
    /**
     * cur is the page number, sent as a string.
     */
    interface Model extends BaseModel {
        //获取引导列表
        Flowable<HelpListBean> help_list(String appId, String cur);
    }

    /**
     * Each help_list response, successful or not, arrives here.
     */
    interface View extends BaseView {
        void onHelperList(HelpListBean bean);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void help_list(String appId, String cur);
    }
}
