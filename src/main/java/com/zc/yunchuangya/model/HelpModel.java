/*
 * Fetches the help list by forwarding appId and cur to Api.getDefault().help_list, returning that
 * Flowable composed with RxSchedulers.io_main().
 */
package com.zc.yunchuangya.model;

import com.xusangbo.basemoudle.baserx.RxSchedulers;
import com.zc.yunchuangya.api.Api;
import com.zc.yunchuangya.bean.HelpListBean;
import com.zc.yunchuangya.contract.HelpContract;

import io.reactivex.Flowable;

public class HelpModel implements HelpContract.Model {
    @Override
    public Flowable<HelpListBean> help_list(String appId, String cur) {
        return Api.getDefault().help_list(appId, cur)
                .compose(RxSchedulers.io_main());
    }
}
