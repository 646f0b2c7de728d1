package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.AppointOptContract;

public class AppointOptPersenter extends AppointOptContract.Presenter {
    @Override
    public void appoint_cate_list(String appId) {
        add(mModel.appoint_cate_list(appId).subscribe(mView::onAppointCateList, this::onError));
    }
}
