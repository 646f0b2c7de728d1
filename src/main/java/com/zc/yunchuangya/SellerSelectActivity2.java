/*
 * Shows each clerk-list entry as a tabbed SellerSelectFragment2 page and collects the entries the
 * user ticks. Pages call deal_select_item to add or remove picks, and the summary list's delete
 * button calls del_select_item. Selections live in three lists aligned by position: the item, its
 * owning fragment and its index within that fragment. On finish(View), the "flag" extra decides
 * whether the selection is returned under a result code, or whether a chat session is opened and a
 * link copied.
 */
package com.zc.yunchuangya;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.nim.uikit.api.NimUIKit;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.adapter.SellerSelectItemAdapter;
import com.zc.yunchuangya.bean.AccountNumBean;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.SellerClerkBean;
import com.zc.yunchuangya.bean.SellerClerkCountBean;
import com.zc.yunchuangya.bean.SellerDetailBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.contract.SellerOptContract;
import com.zc.yunchuangya.fragment.SellerSelectFragment2;
import com.zc.yunchuangya.model.SellerOptModel;
import com.zc.yunchuangya.persenter.SellerOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SellerSelectActivity2 extends BaseActivity<SellerOptPersenter, SellerOptModel> implements SellerOptContract.View, View.OnClickListener {

    /**
     * One page per clerk-list entry; titleList holds the matching tab names at the same indexes.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    //需要选中的项
    private List<SellerSelectBean.SellerSelectData> itemList = new ArrayList<>();
    /**
     * Parallel to itemList, as is indexList: position i gives the fragment that owns selection i
     * and the row index to untick there. All three lists are changed together so their indexes
     * never drift apart.
     */
    private List<SellerSelectFragment2> selectFragmentList = new ArrayList<>();
    private List<Integer> indexList = new ArrayList<>();

    private RecyclerView recyclerview;
    private SellerSelectItemAdapter adapter;
    /**
     * Summary panel, shown while anything is selected and hidden once itemList is empty.
     */
    public LinearLayout rl_sel_info;
    /**
     * Taken from the launch intent and matched against string constants in finish(View).
     */
    private String flag;
    public TabLayout indicator;
    public NoScrollViewPager vp_content;
    private List<String> titleList = new ArrayList<>();
    private String shareUrl;//复制到剪贴板的服务链接
    /**
     * Shared by every instance because it is static. When false, deal_select_item evicts the
     * oldest pick before adding a new one, so at most one stays selected.
     */
    public static boolean isCanMultiSelect = true;//false时一个一个选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_seller_selected;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void initView() {
        // The summary adapter is created before the clerk list is requested, so it is ready for
        // any selection a page reports.
        flag = getIntent().getStringExtra("flag");
        shareUrl = getIntent().getStringExtra("shareUrl");
        indicator = findViewById(R.id.indicator);
        vp_content = findViewById(R.id.vp_content);
        rl_sel_info = findViewById(R.id.rl_sel_info);
        recyclerview = findViewById(R.id.recyclerview);
        setRecyclerView(recyclerview, itemList);
        // Requests the clerk list for SPHelper's app id; onSellerClerkList turns a clerk-list
        // result into pages.
        mPresenter.seller_clerk_list(SPHelper.getAppId());
    }


    /**
     * itemList here is the field passed from initView, so delete positions index into the live
     * selection list.
     */
    private void setRecyclerView(RecyclerView recycler_view, final List<SellerSelectBean.SellerSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        adapter = new SellerSelectItemAdapter(this, itemList);
        adapter.setOnItemDeleteListener(new SellerSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // The position is turned back into an item so the clerkId match in del_select_item
                // also reaches the owning page.
                del_select_item(itemList.get(position));
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * 设置recycler的高度
     */
    private void setRecyclerviewHeight() {
        // Row height is the dip2px value for 30, so two selections give twice that and an empty
        // list gives zero.
        int height = DensityUtil.dip2px(this, 30);
        int size = itemList.size();
        recyclerview.getLayoutParams().height = size * height;
    }

    /**
     * 处理子Fragment中的删除
     */
    public void del_select_item(SellerSelectBean.SellerSelectData del_item) {
        // Compares clerkId values rather than object identity.
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getClerkId().equals(del_item.getClerkId())) {
                // The owning page unticks its row at the stored index before the three aligned
                // lists drop the entry.
                selectFragmentList.get(i).onItemUnselOpt(indexList.get(i));
                itemList.remove(i);
                selectFragmentList.remove(i);
                indexList.remove(i);
            }

        }
        // Refresh and resize happen once after the loop. A removal cannot make the list non-empty,
        // so only hiding is handled.
        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();
        if (itemList.size() == 0)
            rl_sel_info.setVisibility(View.GONE);


    }

    /**
     * 处理子Fragment
     */
    public void deal_select_item(SellerSelectFragment2 frg, SellerSelectBean.SellerSelectData item, int index) {
        // Selected items are appended; unselected ones are removed by clerkId without calling back
        // into the page.
        if (item.isSelect()) {
            // Example: isCanMultiSelect false, itemList [A], user ticks B: A's page unticks A, A
            // leaves all three lists, and itemList becomes [B].
            if (!isCanMultiSelect && itemList.size() > 0) {
                selectFragmentList.get(0).onItemUnselOpt(indexList.get(0));
                itemList.remove(0);
                selectFragmentList.remove(0);
                indexList.remove(0);
            }
            // New picks go to the end, so index 0 always holds the oldest, the one evicted above.
            itemList.add(item);
            selectFragmentList.add(frg);
            indexList.add(index);
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        } else {
            // Walks the three lists together and drops every entry whose clerkId equals the
            // unticked item's.
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).getClerkId().equals(item.getClerkId())) {
                    itemList.remove(i);
                    selectFragmentList.remove(i);
                    indexList.remove(i);
                }

            }
            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();

        }

        // After either branch the panel is shown when something remains selected, hidden
        // otherwise.
        if (itemList.size() == 0)
            rl_sel_info.setVisibility(View.GONE);
        else {
            rl_sel_info.setVisibility(View.VISIBLE);
        }


    }


    /**
     * 有选择
     */
    public void finish(View view) {

        // Flags "6", "9" and "10" take the first entry of itemList, so with nothing selected the
        // screen stays open.
        if (itemList.isEmpty() && (flag.equals("6") || flag.equals("9") || flag.equals("10")))
            return;
        // Result codes by flag: "4" gives 101, "1" gives 103, "6" gives 100, and "2", "3", "7",
        // "8" and "9" give 104. An unmatched flag does nothing.
        if (flag.equals("4")) {
            // An ArrayList copy is handed to putExtra, which takes it as a Serializable extra
            // named "selList".
            ArrayList<SellerSelectBean.SellerSelectData> list = new ArrayList<>();
            list.addAll(itemList);
            Intent intent = new Intent(this, AddAppointActivity.class);
            intent.putExtra("selList", list);
            setResult(101, intent);
            finish();
        } else if (flag.equals("1")) {
            ArrayList<SellerSelectBean.SellerSelectData> list = new ArrayList<>();
            list.addAll(itemList);
            Intent intent = new Intent(this, OpenOrderServiceActivity.class);
            intent.putExtra("selList", list);
            setResult(103, intent);
            finish();
        } else if (flag.equals("2")) {
            ArrayList<SellerSelectBean.SellerSelectData> list = new ArrayList<>();
            list.addAll(itemList);
            Intent intent = new Intent(this, OpenOrderCardActivity.class);
            intent.putExtra("selList", list);
            setResult(104, intent);
            finish();
        } else if (flag.equals("3")) {
            ArrayList<SellerSelectBean.SellerSelectData> list = new ArrayList<>();
            list.addAll(itemList);
            Intent intent = new Intent(this, OpenOrderCardChargeActivity.class);
            intent.putExtra("selList", list);
            setResult(104, intent);
            finish();
        } else if (flag.equals("6")) {

            // Flags "6", "9" and "10" read the first selection and leave the screen open when the
            // list is empty.
            SellerSelectBean.SellerSelectData selData = itemList.get(0);
            Intent intent = new Intent(this, LinkTypeActivity.class);
            intent.putExtra("selData", selData);
            setResult(100, intent);
            finish();
        } else if (flag.equals("8")) {
            ArrayList<SellerSelectBean.SellerSelectData> list = new ArrayList<>();
            list.addAll(itemList);
            Intent intent = new Intent(this, OpenOrderSendCouponActivity.class);
            intent.putExtra("selList", list);
            setResult(104, intent);
            finish();
        } else if (flag.equals("7")) {
            ArrayList<SellerSelectBean.SellerSelectData> list = new ArrayList<>();
            list.addAll(itemList);
            Intent intent = new Intent(this, OpenOrderServiceActivity.class);
            intent.putExtra("selList", list);
            setResult(104, intent);
            finish();
        } else if (flag.equals("9")) {
            ArrayList<SellerSelectBean.SellerSelectData> list = new ArrayList<>();
            list.addAll(itemList);
            Intent intent = new Intent(this, AddAppointActivity.class);
            intent.putExtra("selData", list.get(0));
            setResult(104, intent);
            finish();
        } else if (flag.equals("10")) {
            // No result is set here. A chat session opens for the first selection's accid and
            // shareUrl goes to the clipboard before the screen closes.
            SellerSelectBean.SellerSelectData selData = itemList.get(0);
            NimUIKit.startP2PSession(this, selData.getAccid());
            copy(shareUrl);
            finish();
        }
    }

    /**
     * 复制链接到剪切板
     */
    private void copy(String content) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the link on the clipboard as plain text, replacing what was there, and confirms
        // with a long toast.
        cm.setText(content);
        ToastUtils.showLongToast(this, "服务链接复制到剪贴板，粘贴即可");
    }

    /**
     * Default back handling; no result is set.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Starts the add screen with flag "1" as a plain launch, not for a result.
     */
    public void add_seller(View view) {
        Intent intent = new Intent(this, AddSellerActivity.class);
        intent.putExtra("flag", "1");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Loading, error and the other contract callbacks are empty; of the View callbacks, only
     * onSellerClerkList acts.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void onSellerList(SellerSelectBean bean) {

    }

    @Override
    public void onSellerClerkList(SellerClerkBean bean) {
        // Pages are built only for a "200" code; other codes change nothing on screen.
        if (bean.getCode().equals("200")) {
            List<SellerClerkBean.SellerClerkData> dataList = bean.getData();
            String[] ss = new String[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                SellerClerkBean.SellerClerkData data = dataList.get(i);
                SellerSelectFragment2 sellerSelectFragment = SellerSelectFragment2.newInstance(data);
                fragmentList.add(sellerSelectFragment);
                titleList.add(data.getName());

            }
            // Fragment and title lists are built in the same loop, so their indexes line up tab by
            // tab.
            ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(SellerSelectActivity2.this, getSupportFragmentManager(), fragmentList, titleList);
            vp_content.setAdapter(itemTitlePagerAdapter);
            // Toggles the indicator's existing fill-width flag instead of assigning a fixed value.
            indicator.setTabFillWidth(!indicator.IsTabFillWidth());
            indicator.setTabMode(0);
            indicator.setupWithViewPager(vp_content);
            indicator.setVisibility(View.VISIBLE);
            // The pager and tabs become visible only after the adapter and indicator are wired.
            vp_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSellerClerkCountList(SellerClerkCountBean bean) {

    }

    @Override
    public void onSellerClerkAdd(BaseBean bean) {

    }

    @Override
    public void onSellerClerkDel(BaseBean bean) {

    }

    @Override
    public void onSellerInfo(SellerDetailBean bean) {

    }

    @Override
    public void onSellerAdd(BaseBean bean) {

    }

    @Override
    public void onSellerSetActive(ActiveBaseBean bean) {

    }

    @Override
    public void onSellerDel(BaseBean bean) {

    }

    @Override
    public void onPicUpload(BaseBean bean) {

    }

    @Override
    public void onSellerSort(BaseBean bean) {

    }

    @Override
    public void onSellerAccountNum(AccountNumBean bean) {

    }
}
