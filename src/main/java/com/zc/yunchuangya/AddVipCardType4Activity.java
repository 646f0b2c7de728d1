/*
 * Runs the form for creating or editing a card whose request is sent with type and category "4".
 * initView reads the flag and an optional card from the intent, fills the fields, and copies the
 * card's services into itemList1. Two child screens report back through onActivityResult: the
 * service picker replaces the list, and the validity picker updates selType, validityDays and
 * cardData. saveCard checks the fields and builds one JSON body with getJsonData, then sends it to
 * the presenter as a plain save or a save-and-list. onCardAdd and onCardSetActive close the screen
 * when the server answers "200".
 */
package com.zc.yunchuangya;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.manager.FullyLinearLayoutManager;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.adapter.CardServiceSelectAdapter;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateAccountBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.contract.CardOptContract;
import com.zc.yunchuangya.model.CardOptModel;
import com.zc.yunchuangya.persenter.CardOptPersenter;
import com.zc.yunchuangya.utils.DensityUtil;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建/编辑周期卡
 */
public class AddVipCardType4Activity extends BaseActivity<CardOptPersenter, CardOptModel> implements CardOptContract.View {
    /**
     * From the intent: "1" selects the add title, any other value the edit title, and only "2"
     * makes getJsonData send cardId.
     */
    private String flag;
    private TextView text_title;
    /**
     * The popup view and its window are built on the first vip_card_pop call and reused after
     * that.
     */
    private View fromView;
    private PopupWindow formWindow;

    private EditText edit_card_name;
    private EditText edit_card_desc;
    private EditText edit_card_price;
    private RecyclerView recyclerview1;
    private CardServiceSelectAdapter adapter1;
    /**
     * The services shown by adapter1 and sent as the service array; every change to this list is
     * followed by notifyDataSetChanged.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList1 = new ArrayList<>();
    private TextView text_validity_type;
    /**
     * Values "1", "2" and "3" each have a label, so a new card starts as "1" and shows no days;
     * saveCard refuses "0".
     */
    private String selType="1"; //有效期类型
    /**
     * Kept for every type but only written to the JSON for types "2" and "3".
     */
    private String validityDays;

    /**
     * Null for a new card until a validity type is chosen; after that it carries the choice into
     * the validity picker.
     */
    private CardDetailBean.CardDetailData cardData;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_vip_card_type4;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        flag=getIntent().getStringExtra("flag");
        cardData=(CardDetailBean.CardDetailData)getIntent().getSerializableExtra("cardData");
        text_title=(TextView)this.findViewById(R.id.text_title);
        if(flag.equals("1")){
            text_title.setText("新增周期卡");
        }else{
            text_title.setText("编辑周期卡");
        }
        edit_card_name=(EditText)this.findViewById(R.id.edit_card_name);
        edit_card_desc=(EditText)this.findViewById(R.id.edit_card_desc);
        edit_card_price=(EditText)this.findViewById(R.id.edit_card_price);
        text_validity_type=(TextView)this.findViewById(R.id.text_validity_type);

        recyclerview1=(RecyclerView)this.findViewById(R.id.recyclerview1);
        // Must run before the cardData block because it creates adapter1, which the loop below
        // refreshes.
        setRecyclerView1(recyclerview1, itemList1);

        if(cardData!=null){
            edit_card_name.setText(cardData.getName());
            edit_card_price.setText(cardData.getPrice());
            edit_card_desc.setText(cardData.getPresentation());
            // The stored type replaces the default; a value other than "1" to "3" leaves the
            // validity label as the layout set it.
            selType=cardData.getValidityType();
            if(selType.equals("1")){
                text_validity_type.setText("永久有效");
            }else if(selType.equals("2")){
                validityDays=cardData.getValidityDays();
                text_validity_type.setText("开卡之日起"+validityDays+"天有效");
            }else if(selType.equals("3")){
                validityDays=cardData.getValidityDays();
                text_validity_type.setText("首次使用起"+validityDays+"天有效");
            }
            List<CardDetailBean.CardServiceInfoData> hasServiceList=cardData.getService();
            if(hasServiceList!=null && hasServiceList.size()>0){
                // Each stored service is rebuilt as a ServiceSelectData, so the list holds the
                // same element type the service picker returns.
                for (CardDetailBean.CardServiceInfoData item:hasServiceList) {
                    ServiceSelectBean.ServiceSelectData selectData=new ServiceSelectBean.ServiceSelectData();
                    selectData.setName(item.getName());
                    selectData.setNumber(item.getNum());
                    selectData.setServiceId(item.getServiceId());
                    selectData.setHeadImg(item.getHeadImg());
                    itemList1.add(selectData);
                }
                adapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets a fixed-size list with FullyLinearLayoutManager and builds adapter1 over the given
     * list; only the delete callback does anything.
     */
    private void setRecyclerView1(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // The adapter is built over the list passed in, here itemList1, so later changes to that
        // list reach it after a refresh.
        adapter1 = new CardServiceSelectAdapter(this, itemList,"4");
        adapter1.setOnItemClickListener(new CardServiceSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
            }
        });

        adapter1.setOnItemDeleteClickListener(new CardServiceSelectAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(int pos) {
                delItem1(pos);
            }
        });

        adapter1.setOnItemEditClickListener(new CardServiceSelectAdapter.OnItemEditClickListener() {
            @Override
            public void onItemEditClick(int pos) {

            }
        });
        recycler_view.setAdapter(adapter1);
    }

    /**
     * pos comes from the adapter; a position outside the list makes remove throw
     * IndexOutOfBoundsException.
     */
    private void delItem1(int pos) {
        itemList1.remove(pos);
        adapter1.notifyDataSetChanged();
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * 添加可选服务
     * @param view
     */
    public void service_sel(View view){
        // Flag "2" and request code 100 go to the service picker; the static isCanMultiSelect
        // switch on that class is set to true just after the start call.
        Intent intent=new Intent(this,ServiceSelectActivity.class);
        intent.putExtra("flag","2");
        startActivityForResult(intent,100);
        ServiceSelectActivity.isCanMultiSelect=true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branches test resultCode, not requestCode; any code other than 100 or 103, such as a
        // cancel, changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        //选择服务结果
        if(resultCode==100){
            ArrayList<ServiceSelectBean.ServiceSelectData> selList=(ArrayList<ServiceSelectBean.ServiceSelectData>)data.getSerializableExtra("selList");
            // The picker's list replaces the current one rather than merging with it: with A and B
            // listed and B and C returned, the list becomes B and C.
            itemList1.clear();
            itemList1.addAll(selList);
            adapter1.notifyDataSetChanged();
        }else if(resultCode==103){ //选择的有效期类型
            selType=data.getStringExtra("selType");
            String selDay=data.getStringExtra("selDay");
            // The day count is stored even for type "1", but getJsonData leaves it out for that
            // type.
            validityDays=selDay;
            if(selType.equals("1")){
                text_validity_type.setText("永久有效");
            }else if(selType.equals("2")){
                text_validity_type.setText("开卡之日起"+selDay+"天有效");
            }else if(selType.equals("3")){
                text_validity_type.setText("首次使用起"+validityDays+"天有效");
            }

            //更新CardDetailData
            if(cardData==null){
                cardData=new CardDetailBean.CardDetailData();
                cardData.setValidityType(selType);
                cardData.setValidityDays(selDay);
            }else{
                cardData.setValidityType(selType);
                cardData.setValidityDays(selDay);
            }
        }
    }

    /**
     * 选择卡片有效期
     * @param view
     */
    public void vip_card_validity_type(View view){
        Intent intent=new Intent(this,ValidCardTypeSelectActivity.class);
        // A new card with no validity chosen yet opens the picker without extras.
        if(cardData!=null){
            intent.putExtra("cardData",cardData);
        }
        startActivityForResult(intent,103);
    }

    /**
     * 仅保存
     * @param view
     */
    public void save_only(View view){
        saveCard(false);
    }

    /**
     * 保存并上架
     * @param view
     */
    public void show_in_shop(View view){
        saveCard(true);
    }

    /**
     * Checks name, then validity, then price, and shows a toast only for the first failure. Both
     * branches send the same body except for isActive, and pass it to card_set_active or card_add.
     */
    private void saveCard(boolean isActive){
        String card_name=edit_card_name.getText().toString();
        String card_desc=edit_card_desc.getText().toString();
        String card_price=edit_card_price.getText().toString();
        if(TextUtils.isEmpty(card_name)){
            ToastUtils.showShortToast(this,"请输入卡片名称");
        }else if(selType.equals("0")){ //有效期
            ToastUtils.showShortToast(this,"请选择卡片有效期");
        }else if(TextUtils.isEmpty(card_price)){
            ToastUtils.showShortToast(this,"请输入卡片售价");
        }else{
            if(isActive){
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData(card_name,card_price,card_desc,isActive).toString());
                mPresenter.card_set_active(body);
            }else{
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData(card_name,card_price,card_desc,isActive).toString());
                mPresenter.card_add(body);
            }
        }
    }

    /**
     * Reads cardData for cardId when flag is "2", so edit mode needs a card. If put throws, the
     * exception is caught and the partly filled object is still returned.
     */
    private JSONObject getJsonData(String card_name, String card_price, String card_desc,boolean isActive) {
        JSONObject data=new JSONObject();
        try {
            if(flag.equals("2")){
                data.put("cardId",cardData.getCardId());
            }
            data.put("appId", SPHelper.getAppId());
            data.put("cardCateId","4");
            data.put("type","4");
            data.put("name",card_name);
            data.put("price",card_price);

            // For example, type "2" with 30 days adds validityType "2" and validityDays "30", type
            // "1" adds only validityType, and a type outside "1" to "3" adds neither key.
            if (selType.equals("1")) {
                data.put("validityType",selType);
            } else if (selType.equals("2")) {
                data.put("validityType",selType);
                data.put("validityDays",validityDays);
            } else if (selType.equals("3")) {
                data.put("validityType",selType);
                data.put("validityDays",validityDays);
            }
            if(isActive){
                data.put("isActive","1");
            }else{
                data.put("isActive","0");
            }

            data.put("presentation",card_desc);

            JSONArray jsonArray1=new JSONArray();
            // Each service is reduced to an object holding only its serviceId; an empty list sends
            // an empty array.
            for (ServiceSelectBean.ServiceSelectData item:itemList1) {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("serviceId",item.getServiceId());
                jsonArray1.put(jsonObject);
            }
            data.put("service",jsonArray1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void vip_card_opt(View view) {
        vip_card_pop(view);
    }

    /**
     * Dims the screen to alpha 0.4 while the popup is open, and the dismiss listener puts it back
     * to 1. The 130 by 102 dp size is turned into pixels with DensityUtil.
     */
    private void vip_card_pop(View view) {
        if (formWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = layoutInflater.inflate(R.layout.popup_form_vip_card_type, null);
            int width = DensityUtil.dip2px(this, 130);
            int height = DensityUtil.dip2px(this, 102);
            formWindow = new PopupWindow(fromView, width, height);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        // Focus, outside touch and a background drawable together let a tap outside the popup
        // close it.
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        formWindow.showAsDropDown(view, 0, 10);

        setButtonListeners(fromView);
        formWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    private void setButtonListeners(View view) {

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

    @Override
    public void onCardCateList(CardCateBean bean) {

    }

    @Override
    public void onCardCateListCount(CardCateAccountBean bean) {

    }

    @Override
    public void onCardList(CardSelectBean bean) {

    }

    @Override
    public void onCardAdd(BaseBean bean) {
        // Only code "200" counts as success: it sets the static flag VipCardMangeActivity.ISUPDATE
        // to true and closes the screen.
        if(bean.getCode().equals("200")){
            VipCardMangeActivity.ISUPDATE=true;
            ToastUtils.showShortToast(this,"卡片保存成功");
            finish();
        }else{
            ToastUtils.showShortToast(this,"卡片保存失败");
        }
    }

    @Override
    public void onCardSetActive(ActiveBaseBean bean) {
        if(bean.getCode().equals("200")){
            VipCardMangeActivity.ISUPDATE=true;
            ToastUtils.showShortToast(this,"卡片保存成功");
            finish();
        }else if(bean.getCode().equals("513")){
            ActiveBaseBean.BaseData data=bean.getBaseData();
            ActiveNoticeDialog dialog=new ActiveNoticeDialog(this,data, R.style.CustomDialog);
            dialog.show();
        }else{
            ToastUtils.showShortToast(this,"卡片保存失败");
        }
    }

    @Override
    public void onCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onCuCardInfo(CardDetailBean bean) {

    }

    @Override
    public void onCardDel(BaseBean bean) {

    }

    @Override
    public void onCardSort(BaseBean bean) {

    }

}
