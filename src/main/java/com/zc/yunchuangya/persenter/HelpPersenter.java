/*
 * Requests a help page for appId and cur; the result reaches the view as onHelperList.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.HelpContract;

public class HelpPersenter extends HelpContract.Presenter {
    @Override
    public void help_list(String appId, String cur) {
        add(mModel.help_list(appId, cur).subscribe(mView::onHelperList, this::onError));
    }
}
