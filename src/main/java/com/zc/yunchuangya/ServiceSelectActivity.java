/*
 * Lets the user pick services grouped by category and returns the picks to whichever screen opened
 * it. On start it asks the presenter for the category list, and onServiceCateList builds one
 * ServiceSelectFragment per category behind a tab strip and pager. deal_select_item records each
 * change in an item's selected state. It keeps three parallel lists: the picked item, the fragment
 * it came from, and its index in that fragment, all at matching positions. A bottom panel lists
 * the picks and grows with their count, a circle button toggles it, and finish(View) packs the
 * picks into the result according to the "flag" extra.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.ItemTitlePagerAdapter3;
import com.zc.yunchuangya.adapter.ServiceSelectItemAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.ServiceOptContract;
import com.zc.yunchuangya.fragment.ServiceSelectFragment;
import com.zc.yunchuangya.model.ServiceOptModel;
import com.zc.yunchuangya.persenter.ServiceOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.widget.NoScrollViewPager;
import com.zc.yunchuangya.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceSelectActivity extends BaseActivity<ServiceOptPersenter, ServiceOptModel> implements ServiceOptContract.View,View.OnClickListener {

    public TabLayout indicator;
    public NoScrollViewPager vp_content;
    /**
     * One fragment per category in server order, paired by index with titleList for the pager
     * adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    public RelativeLayout rl_sel_info,rl_white;
    private RecyclerView recyclerview;
    private RelativeLayout rl_circle,layout_opt;
    private LinearLayout layout_sel_top;
    private ImageView image_add_item;
    private TextView text_sel_num;
    /**
     * Whether the circle button has opened rl_sel_info and rl_white; tapping layout_sel_top clears
     * it.
     */
    private boolean isShow = false;

    /**
     * The picks in the order they were made; this same list object backs the adapter, so edits
     * here only need notifyDataSetChanged.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList = new ArrayList<>();
    private ServiceSelectItemAdapter adapter;

    /**
     * The fragment each pick came from, kept at the same index as itemList so it can be told to
     * unmark that pick.
     */
    private List<ServiceSelectFragment> selectFragmentList = new ArrayList<>();
    private List<Integer> indexList = new ArrayList<>();//被选中的子item位置
    /**
     * Static, so the setting is shared by every instance; when false, a new pick replaces the
     * existing one instead of being appended.
     */
    public static boolean isCanMultiSelect = true;//是否允许多选
    private List<String> titleList = new ArrayList<>();
    /**
     * Read from the launching intent in initView; finish(View) uses it to choose the result extras
     * and code.
     */
    private String flag;


    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_selected;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        indicator = (TabLayout) findViewById(R.id.indicator);
        vp_content = (NoScrollViewPager) findViewById(R.id.vp_content);
        rl_sel_info = (RelativeLayout) findViewById(R.id.rl_sel_info);
        rl_white = (RelativeLayout) findViewById(R.id.rl_white);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The adapter is built here, before any tap can call deal_select_item, which needs it to
        // exist.
        setRecyclerView(recyclerview,itemList);
        rl_circle = (RelativeLayout) findViewById(R.id.rl_circle);
        image_add_item = (ImageView) findViewById(R.id.image_add_item);
        text_sel_num = (TextView) findViewById(R.id.text_sel_num);
        layout_opt = (RelativeLayout) findViewById(R.id.layout_opt);
        layout_sel_top = (LinearLayout) findViewById(R.id.layout_sel_top);

        rl_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no picks the toggle does nothing, so an empty panel can't be opened.
                if (itemList.size()>0){
                    if (isShow) {
                        rl_sel_info.setVisibility(View.GONE);
                        rl_white.setVisibility(View.GONE);
                    } else {
                        rl_sel_info.setVisibility(View.VISIBLE);
                        rl_white.setVisibility(View.VISIBLE);
                    }
                    isShow = !isShow;
                }
            }
        });

        layout_sel_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_sel_info.setVisibility(View.GONE);
                rl_white.setVisibility(View.GONE);
                isShow = false;
            }
        });

        // The pager stays empty until onServiceCateList receives this answer.
        mPresenter.service_cate_list(SPHelper.getAppId());
    }

    /**
     * The delete callback looks up the row in the list passed in, which is itemList, and routes it
     * through del_select_item so the owning fragment is also told.
     */
    private void setRecyclerView(RecyclerView recycler_view, final List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);

        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new ServiceSelectItemAdapter(this, itemList);
        adapter.setOnItemDeleteListener(new ServiceSelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                del_select_item(itemList.get(position));
            }
        });
        recycler_view.setAdapter(adapter);
    }

    /**
     * Sizes the list to show every row at 35dp each; for example, 3 picks give 105dp converted to
     * pixels for this screen.
     */
    private void setRecyclerviewHeight(){
        int height = DensityUtil.dip2px(ServiceSelectActivity.this,35);

        int num = itemList.size();
        recyclerview.getLayoutParams().height = height*num;
    }

    /**
     * Removes the pick whose service id matches the item, then tells the owning
     * fragment to unmark that entry. When nothing is left, it collapses the panel and resets the
     * button style.
     */
    public void del_select_item(ServiceSelectBean.ServiceSelectData item){
        for (int i=0;i<itemList.size();i++){
            if (itemList.get(i).getServiceId().equals(item.getServiceId())){
                // The fragment is told first, using the stored index, because after the removals
                // below that index is gone.
                selectFragmentList.get(i).onItemUnselOpt(indexList.get(i));

                // The three lists are removed at the same index to keep them in step.
                itemList.remove(i);
                selectFragmentList.remove(i);
                indexList.remove(i);
            }
        }

        adapter.notifyDataSetChanged();
        setRecyclerviewHeight();

        if (itemList.size()==0){
            rl_sel_info.setVisibility(View.GONE);
            rl_white.setVisibility(View.GONE);

            setSelStyle(false);
            layout_opt.setVisibility(View.GONE);
        }
    }

    /**
     * Blue with the pick count when isSel is true, black with the count hidden otherwise; the
     * count comes from itemList, so call this after the list has changed.
     */
    private void setSelStyle(boolean isSel){
        if (isSel){
            rl_circle.setBackgroundResource(R.drawable.shape_circle_blue);
            image_add_item.setBackgroundResource(R.mipmap.select_add_icon_white);

            text_sel_num.setVisibility(View.VISIBLE);
            text_sel_num.setText(String.valueOf(itemList.size()));
        }else {
            rl_circle.setBackgroundResource(R.drawable.shape_circle_black);
            image_add_item.setBackgroundResource(R.mipmap.select_add_icon_black);

            text_sel_num.setVisibility(View.GONE);
        }
    }

    /**
     * data.isSelect() decides whether the item is added or removed. In single-select mode, the
     * existing pick at index 0 is unmarked in its fragment and dropped before the new one is
     * appended, so at most one pick remains. For example, with picks [A], tapping B unmarks A and
     * leaves [B].
     */
    public void deal_select_item(ServiceSelectFragment fragment,ServiceSelectBean.ServiceSelectData data,int index){
        if (data.isSelect()){
            //处理选中事件

            if (isCanMultiSelect){//是否允许多选
                itemList.add(data);
                selectFragmentList.add(fragment);
                indexList.add(index);

                adapter.notifyDataSetChanged();
                setRecyclerviewHeight();
            }else {
                if (itemList.size()>0){
                    //将原来的删除
                    selectFragmentList.get(0).onItemUnselOpt(indexList.get(0));
                    itemList.remove(0);
                    selectFragmentList.remove(0);
                    indexList.remove(0);
                }

                //再将新的添加
                itemList.add(data);
                selectFragmentList.add(fragment);
                indexList.add(index);

                adapter.notifyDataSetChanged();
                setRecyclerviewHeight();
            }

        }else {
            //处理反选事件
            for (int i=0;i<itemList.size();i++){
                if (itemList.get(i).getServiceId().equals(data.getServiceId())){

                    itemList.remove(i);
                    selectFragmentList.remove(i);
                    indexList.remove(i);
                }
            }

            adapter.notifyDataSetChanged();
            setRecyclerviewHeight();
        }

        // After every change the panel collapses. The button style and layout_opt then follow
        // whether any pick remains.
        if (itemList.size()==0){
            rl_sel_info.setVisibility(View.GONE);
            rl_white.setVisibility(View.GONE);

            setSelStyle(false);
            layout_opt.setVisibility(View.GONE);
        }else {
            rl_sel_info.setVisibility(View.GONE);
            rl_white.setVisibility(View.GONE);

            setSelStyle(true);
            layout_opt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the picks to the caller chosen by flag. Flag "6" sends only the first pick, and
     * does nothing if nothing is picked. Flag "3" uses result code 101, and the others use 100. An
     * unknown flag leaves the screen open.
     */
    public void finish(View v){
        // The link-type result carries only the first pick as a single extra, not a list.
        if (flag.equals("6") && !itemList.isEmpty()){//选择服务(链接类型)
            ServiceSelectBean.ServiceSelectData selData = itemList.get(0);
            // setResult does not start the class named in the Intent; only its extras and the
            // result code reach the caller.
            Intent intent = new Intent(ServiceSelectActivity.this,LinkTypeActivity.class);
            intent.putExtra("selData",selData);
            setResult(100,intent);
            finish();
        }else if (flag.equals("2")){//添加会员卡类型(选择服务)
            // The picks are copied into an ArrayList so they go into the Intent as one list extra.
            ArrayList<ServiceSelectBean.ServiceSelectData> selList = new ArrayList<>();
            selList.addAll(itemList);

            Intent intent = new Intent(ServiceSelectActivity.this,AddVipCardType1Activity.class);
            intent.putExtra("selList",selList);
            setResult(100,intent);
            finish();
        }else if (flag.equals("3")){//添加会员卡类型(结果码101)
            ArrayList<ServiceSelectBean.ServiceSelectData> selList = new ArrayList<>();
            selList.addAll(itemList);

            Intent intent = new Intent(ServiceSelectActivity.this,AddVipCardType1Activity.class);
            intent.putExtra("selList",selList);
            setResult(101,intent);
            finish();
        }else if (flag.equals("4")){//新增预约(选择服务)
            ArrayList<ServiceSelectBean.ServiceSelectData> selList = new ArrayList<>();
            selList.addAll(itemList);

            Intent intent = new Intent(ServiceSelectActivity.this,AddAppointActivity.class);
            intent.putExtra("selList",selList);
            setResult(100,intent);
            finish();
        }else if (flag.equals("5")){//新增优惠券(选择服务)
            ArrayList<ServiceSelectBean.ServiceSelectData> selList = new ArrayList<>();
            selList.addAll(itemList);

            Intent intent = new Intent(ServiceSelectActivity.this,AddCouponActivity.class);
            intent.putExtra("selList",selList);
            setResult(100,intent);
            finish();
        }else if (flag.equals("1")){//开单(选择服务)
            ArrayList<ServiceSelectBean.ServiceSelectData> selList = new ArrayList<>();
            selList.addAll(itemList);

            Intent intent = new Intent(ServiceSelectActivity.this,OpenOrderServiceActivity.class);
            intent.putExtra("selList",selList);
            setResult(100,intent);
            finish();
        }

    }

    public void back(View v){
        onBackPressed();
    }

    /**
     * Started without a result, so nothing here reacts when that screen closes.
     */
    public void add_service(View view){
        Intent intent = new Intent(ServiceSelectActivity.this,AddServiceActivity.class);
        intent.putExtra("flag","1");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onPicUpload(BaseBean data) {

    }

    @Override
    public void onServiceAdd(ActiveBaseBean data) {

    }

    @Override
    public void onServiceSetActive(ActiveBaseBean data) {

    }

    @Override
    public void onServiceCateAdd(BaseBean data) {

    }

    @Override
    public void onServiceCateList(ServiceCateBean data) {
        // Only code "200" builds the tabs; any other reply leaves the tab strip and pager as they
        // were.
        if (data.getCode().equals("200")){
            List<ServiceCateBean.ServiceCateData> dataList = data.getData();
            for (int i=0;i<dataList.size();i++){
                ServiceCateBean.ServiceCateData item = dataList.get(i);
                ServiceSelectFragment fragment = ServiceSelectFragment.newInstance(item);
                fragmentList.add(fragment);
                titleList.add(item.getName());
            }


            // fragmentList and titleList are filled in the same loop, so each title lines up with
            // its fragment.
            final ItemTitlePagerAdapter3 itemTitlePagerAdapter = new ItemTitlePagerAdapter3(ServiceSelectActivity.this,getSupportFragmentManager(), fragmentList, titleList);
            vp_content.setAdapter(itemTitlePagerAdapter);

            // Flips whatever fill-width setting the tab strip currently has.
            indicator.setTabFillWidth( !indicator.IsTabFillWidth());
            indicator.setTabMode(0);
            indicator.setupWithViewPager(vp_content);

            // The tab strip and pager are made visible only once the pager has its adapter.
            indicator.setVisibility(View.VISIBLE);
            vp_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onServiceCateListCount(ServiceCateAccountBean data) {

    }

    @Override
    public void onServiceCateDel(BaseBean data) {

    }

    @Override
    public void onServiceInfo(ServiceDetailBean data) {

    }

    @Override
    public void onServiceList(ServiceSelectBean data) {

    }

    @Override
    public void onServiceDel(ActiveBaseBean data) {

    }

    @Override
    public void onServiceSort(BaseBean data) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }


}
