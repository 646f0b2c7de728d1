/*
 * Shows the member list page by page in a RecyclerView, with pull-to-refresh, load-more, a filter
 * dialog, long-press delete and a popup menu of further actions. Every list request goes through
 * mPresenter.vip_list, and the answer comes back in onVipList, which appends rows to itemList (the
 * same list instance the adapter draws) and moves currentPage forward. reset() and the filter
 * listener both clear the list, set the page to 1 and call requests.restart() then requests.sent()
 * before asking, and onVipList and showErrorTip drop answers for which requests.isStale() is true.
 * Filter criteria are held in fields so load-more can repeat the same query for later pages, and
 * onResume calls reset(), so each return to this screen drops the filter and reloads page 1.
 */
package com.zc.yunchuangya;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.VipManageItemAdapter;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.VipOptContract;
import com.zc.yunchuangya.model.VipOptModel;
import com.zc.yunchuangya.persenter.VipOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.PageRequests;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.VipManageFilterDialog;
import com.zc.yunchuangya.widget.SwipeRefreshLoadLayout;
import com.zc.yunchuangya.yunxin.RecentContactsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员管理-会员管理
 *
 */
public class VipManageActivity extends BaseActivity<VipOptPersenter, VipOptModel> implements VipOptContract.View {

    private RecyclerView recyclerview;
    private VipManageFilterDialog filterDialog;
    /**
     * Created on the first call to vip_manage_pop and reused for every later show; fromView is its
     * inflated content.
     */
    private PopupWindow formWindow;
    private View fromView;
    private SwipeRefreshLoadLayout swipeRefreshLayout;

    /**
     * Built in setRecyclerView; reset() calls adapter.notifyDataSetChanged(), so setRecyclerView
     * has to run before the first reset from onResume.
     */
    private VipManageItemAdapter adapter;

    /**
     * Shared by reference with the adapter: the code changes this list in place and then calls
     * notifyDataSetChanged, and never hands the adapter a new list.
     */
    private List<VipSelectBean.VipSelectData> itemList = new ArrayList<VipSelectBean.VipSelectData>();

    /**
     * Next page to request, starting at 1 and raised by one after each page that returns rows; for
     * example, after pages 1 and 2 load, load-more asks for page 3.
     */
    private int currentPage = 1;
    private boolean isHasLoad = false;// 是否已加载全部数据
    /**
     * restart() and then sent() run before each first-page request, and sent() alone runs before
     * load-more; onVipList and showErrorTip skip answers when isStale() is true.
     */
    private final PageRequests requests = new PageRequests();
    private boolean isFilter = false;// 是否点击了筛选按钮
    /**
     * These criteria hold what the dialog last applied; reset() sets them to empty strings and
     * selCardData to null, and load-more sends them only while isFilter is true.
     */
    private String sex;
    private String lastShoppingTime;
    private String consumptionNum_le;
    private String consumptionNum_gt;
    /**
     * Also written by onActivityResult as soon as a card is picked, before the filter is applied.
     */
    private CardSelectBean.CardSelectData selCardData;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_manage;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);

        swipeRefreshLayout = (SwipeRefreshLoadLayout) findViewById(R.id.recycler_swipe);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh also clears any active filter, and does more than reload the
                // current query.
                reset();
            }
        });
        swipeRefreshLayout.setLoadMoreListener(new SwipeRefreshLoadLayout.LoadMoreListener() {
            @Override
            public void loadMore() {
                // isHasLoad is set only when a later page comes back empty; from then on,
                // load-more shows a toast and sends nothing.
                if (isHasLoad) {
                    ToastUtils.showShortToast(VipManageActivity.this, "已加载全部数据");
                } else {
                    // There is no restart() here and the list is not cleared, so the requested
                    // page is appended below the rows already shown.
                    requests.sent();
                    // These are the same arguments the filter listener sent, so later pages match
                    // the filtered first page; the card id goes out empty when no card was chosen.
                    if (isFilter) {
                        if (selCardData != null) {
                            mPresenter.vip_list(SPHelper.getAppId(), "", "", sex, lastShoppingTime, consumptionNum_le,
                                    consumptionNum_gt, selCardData.getCardId(), String.valueOf(currentPage));

                        } else {
                            mPresenter.vip_list(SPHelper.getAppId(), "", "", sex, lastShoppingTime, consumptionNum_le,
                                    consumptionNum_gt, "", String.valueOf(currentPage));

                        }
                    } else {
                        // Unfiltered request with every criterion empty, as reset() sends it.
                        mPresenter.vip_list(SPHelper.getAppId(), "", "", "", "", "", "", "", String.valueOf(currentPage));
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after adding a member, searching or
        // choosing a card, so the list is rebuilt from page 1 without a filter.
        reset();
    }

    /**
     * Returns the screen to its unfiltered first-page state: criteria and paging flags are
     * cleared, rows are removed from view at once, and then page 1 is requested.
     */
    private void reset() {
        isFilter = false;
        sex = "";
        lastShoppingTime = "";
        consumptionNum_le = "";
        consumptionNum_gt = "";
        selCardData = null;

        isHasLoad = false;
        itemList.clear();
        // Notified right after the clear, so no old rows stay on screen while the request is
        // pending.
        adapter.notifyDataSetChanged();
        currentPage = 1;
        requests.restart();
        requests.sent();
        mPresenter.vip_list(SPHelper.getAppId(), "", "", "", "", "", "", "", String.valueOf(currentPage));
    }

    private void setRecyclerView(RecyclerView recycler_view, List<VipSelectBean.VipSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        adapter = new VipManageItemAdapter(this, itemList);
        // A long press on a row opens the delete confirmation for that row's position.
        adapter.setOnItemLongClickListener(new VipManageItemAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                delete(position);
            }
        });

        recycler_view.setAdapter(adapter);
    }

    /**
     * The member id is read from itemList only when the delete button is pressed, so position must
     * still point at the same row at that moment.
     */
    private void delete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("是否删除该会员?");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The row is not removed here; on success, onVipDel reloads the list through
                // reset().
                mPresenter.vip_del(SPHelper.getAppId(), itemList.get(position).getCuInfoId());

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();

        // 修改提示内容字体大小
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // The size is in sp, applied to the message view of the dialog after it is shown.
        message.setTextSize(15);
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * A new filter dialog is built on every tap; it is kept in a field so that onActivityResult
     * can hand the chosen card to it.
     */
    public void vip_manage_filter(View view) {
        filterDialog = new VipManageFilterDialog(this, R.style.CustomDialog);
        filterDialog.setCanceledOnTouchOutside(true);

        filterDialog.setOnCardSelectListener(new VipManageFilterDialog.OnCardSelectListener() {
            @Override
            public void onCardSelect() {
                // The card picker inside the dialog opens VipCardSelectActivity, and the choice
                // returns through onActivityResult.
                vip_card_select();
            }
        });

        filterDialog.setOnVipFilterListener(new VipManageFilterDialog.OnVipFilterListener() {
            @Override
            public void onVipFilter(String sex, String lastShoppingTime, String consumptionNum_le, String consumptionNum_gt, CardSelectBean.CardSelectData selCardData) {
                isFilter = true;
                currentPage = 1;
                isHasLoad = false;
                itemList.clear();
                adapter.notifyDataSetChanged();
                VipManageActivity.this.sex = sex;
                VipManageActivity.this.lastShoppingTime = lastShoppingTime;
                VipManageActivity.this.consumptionNum_le = consumptionNum_le;
                VipManageActivity.this.consumptionNum_gt = consumptionNum_gt;
                VipManageActivity.this.selCardData = selCardData;

                requests.restart();
                requests.sent();
                // A null card means no card filter and is sent as an empty card id.
                if (selCardData != null) {
                    mPresenter.vip_list(SPHelper.getAppId(), "", "", sex, lastShoppingTime, consumptionNum_le,
                            consumptionNum_gt, selCardData.getCardId(), String.valueOf(currentPage));
                } else {
                    mPresenter.vip_list(SPHelper.getAppId(), "", "", sex, lastShoppingTime, consumptionNum_le,
                            consumptionNum_gt, "", String.valueOf(currentPage));
                }

            }
        });

        filterDialog.show();
    }

    // 启动VipCardSelectActivity选择会员卡，选中结果回填到筛选对话框
    private void vip_card_select() {
        Intent intent = new Intent(this, VipCardSelectActivity.class);
        intent.putExtra("flag", "8");// 点击“筛选”按钮
        // The picked card is expected back with result code 105 and a serializable "selData"
        // extra.
        startActivityForResult(intent, 105);

        // The static isCanMultiSelect flag on the picker is turned off right after the start call.
        VipCardSelectActivity.isCanMultiSelect = false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 105 is handled, whatever the request code; the card goes both into
        // selCardData and into the open filter dialog.
        if (resultCode == 105) {
            CardSelectBean.CardSelectData selData = (CardSelectBean.CardSelectData) data.getSerializableExtra("selData");
            selCardData = selData;
            // filterDialog here is the dialog last built by vip_manage_filter.
            filterDialog.setCardInfo(selData);
        }
    }

    public void vip_manage_search(View view) {
        Intent intent = new Intent(this, VipSearchActivity.class);
        startActivity(intent);
    }

    public void vip_manage(View view) {
        vip_manage_pop(view);
    }

    private void vip_manage_pop(View view) {
        if (formWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
            fromView = inflater.inflate(R.layout.popup_form_vip_card_type, null);
            // The popup is 130 by 102 dp, converted to pixels for this screen's density.
            int width = DensityUtil.dip2px(this, 130);
            int height = DensityUtil.dip2px(this, 102);
            formWindow = new PopupWindow(fromView, width, height);
        }

        // 修改背景颜色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.4 makes the whole activity window translucent while the popup is open; onDismiss
        // sets it back to 1.
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        // An empty background is set together with outside-touchable so that a tap outside the
        // popup closes it.
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown 10 px below the anchor view that was tapped.
        formWindow.showAsDropDown(view, 0, 10);

        // Rebinds the labels, icon and click listeners on the same fromView on every show.
        setButtonListeners(fromView);

        formWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复背景透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Each option acts only while the popup is showing: it closes the popup first and then opens
     * its own screen.
     */
    private void setButtonListeners(View view) {
        TextView text_opt1 = (TextView) view.findViewById(R.id.text_opt1);
        text_opt1.setText("新增会员");
        ImageView image_opt1 = (ImageView) view.findViewById(R.id.image_opt1);
        image_opt1.setBackgroundResource(R.mipmap.pop_add);
        LinearLayout layout_opt1 = (LinearLayout) view.findViewById(R.id.layout_opt1);
        layout_opt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();

                    Intent intent = new Intent(VipManageActivity.this, AddVipActivity.class);
                    intent.putExtra("flag", "1");// 新增会员
                    startActivity(intent);

                }
            }
        });

        LinearLayout layout_opt2 = (LinearLayout) view.findViewById(R.id.layout_opt2);
        layout_opt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();

                    Intent intent = new Intent(VipManageActivity.this, RecentContactsActivity.class);// 云信会话框
                    startActivity(intent);

                }
            }
        });

        LinearLayout layout_opt3 = (LinearLayout) view.findViewById(R.id.layout_opt3);
        layout_opt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (formWindow != null && formWindow.isShowing()) {
                    formWindow.dismiss();

                    // Opens a one-to-one NIM session with the account returned by
                    // SPHelper.getAccPlatform().
                    NimUIKit.startP2PSession(VipManageActivity.this, SPHelper.getAccPlatform());

                }
            }
        });

    }

    @Override
    public void onVipCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipAllCardList(CardSelectBean bean) {

    }

    @Override
    public void onVipCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onVipCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipAllCouponList(CouponSelectBean bean) {

    }

    @Override
    public void onVipCouponInfo(CouponDetailBean bean) {

    }

    @Override
    public void onMarketingList(MarketingBean bean) {

    }

    @Override
    public void onCardCateList(CardCateBean bean) {

    }

    @Override
    public void onVipList(VipSelectBean bean) {
        // Answers to requests that a later restart has replaced are dropped before they touch the
        // indicators or the list.
        if (requests.isStale()) {
            return;
        }
        // The refresh and load-more indicators are turned off for every answer that a reset has
        // not made stale; only code "200" changes the list.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
        if (bean.getCode().equals("200")) {
            List<VipSelectBean.VipSelectData> dataList = bean.getData();
            // A null data list leaves rows and paging unchanged.
            if (dataList != null) {
                if (dataList.size() > 0) {
                    itemList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    // Only pages with rows advance currentPage, so a failed or empty load-more
                    // asks for the same page again next time.
                    currentPage++;
                } else {
                    // An empty first page shows an empty list, and an empty later page sets
                    // isHasLoad; for example, if pages 1 and 2 return rows and page 3 returns
                    // none, isHasLoad becomes true and currentPage stays 3.
                    if (currentPage == 1) {

                        itemList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        isHasLoad = true;
                    }
                }
            }
        }

    }

    @Override
    public void onVipSearchList(VipSelectBean bean) {

    }

    @Override
    public void onVipAdd(BaseBean bean) {

    }

    @Override
    public void onVipInfo(VipDetailBean bean) {

    }

    @Override
    public void onVipDel(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            // Reloads page 1 unfiltered in place of the rows shown.
            reset();
        }
    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Same stale guard as in onVipList; an error only stops the indicators, shows no message
        // and leaves paging as it was.
        if (requests.isStale()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoadMore(false);
    }

}
