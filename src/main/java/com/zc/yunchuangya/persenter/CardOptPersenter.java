/*
 * Turns each card call into a subscription on the model's Flowable. Results go to the matching
 * on... callback of the view given to setVM, failures go to onError, and the subscription is
 * passed to add. The two card fragments call only card_list, card_set_active, card_sort and
 * card_del.
 */
package com.zc.yunchuangya.persenter;

import com.zc.yunchuangya.contract.CardOptContract;

import okhttp3.RequestBody;

public class CardOptPersenter extends CardOptContract.Presenter {
    @Override
    public void card_cate_list(String appId) {
        add(mModel.card_cate_list(appId).subscribe(mView::onCardCateList, this::onError));
    }

    @Override
    public void card_cate_list_count(String appId) {
        add(mModel.card_cate_list_count(appId).subscribe(mView::onCardCateListCount, this::onError));
    }

    @Override
    public void card_list(String appId, String cardCateId, String cur) {
        // cur is the page number as a string, starting at "1" in the card fragments.
        add(mModel.card_list(appId, cardCateId, cur).subscribe(mView::onCardList, this::onError));
    }

    @Override
    public void card_add(RequestBody body) {
        add(mModel.card_add(body).subscribe(mView::onCardAdd, this::onError));
    }

    @Override
    public void card_set_active(RequestBody body) {
        add(mModel.card_set_active(body).subscribe(mView::onCardSetActive, this::onError));
    }

    @Override
    public void card_info(String appId, String cardId) {
        add(mModel.card_info(appId, cardId).subscribe(mView::onCardInfo, this::onError));
    }

    @Override
    public void cu_card_info(String appId, String cardId) {
        add(mModel.cu_card_info(appId, cardId).subscribe(mView::onCuCardInfo, this::onError));
    }

    @Override
    public void card_del(String appId, String cardId) {
        add(mModel.card_del(appId, cardId).subscribe(mView::onCardDel, this::onError));
    }

    @Override
    public void card_sort(String appId, String type, String cardId, String cardId2) {
        // type "1" to "4", with cardId2 empty or a neighbour's id, as VipCardManageFragment.sort
        // builds them, is passed through unchanged.
        add(mModel.card_sort(appId, type, cardId, cardId2).subscribe(mView::onCardSort, this::onError));
    }
}
