/*
 * Screen for creating or editing a stored-value membership card: it fills a form, keeps two
 * editable service lists, and posts the card as JSON through the presenter. initView reads the
 * intent, fills the fields and lists from any passed card detail, and wires both RecyclerViews to
 * their adapters. The service pickers and the validity-type picker are opened for results, and
 * onActivityResult writes their answers into the lists, selType and validityDays. saveCard checks
 * the form, then getJsonData turns the fields, both lists and the validity choice into one request
 * body. The presenter's replies come back through onCardAdd or onCardSetActive, which either
 * finish the screen or show a message.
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
import com.zc.yunchuangya.view.ServiceDiscountEditDialog;
import com.zc.yunchuangya.view.ServiceNumberEditDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter and model come from BaseActivity's type parameters; initPresenter must link them
 * to this view before any save call reaches mPresenter.
 */
public class AddVipCardType2Activity extends BaseActivity<CardOptPersenter,CardOptModel> implements CardOptContract.View {

    /**
     * itemList1 holds discounted services, each with its value in the discount field; itemList2
     * holds free services, each with a count in the number field. Each adapter is built over the
     * same list object, so any change to a list must be followed by notifyDataSetChanged on its
     * adapter.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList1 = new ArrayList<>();
    private List<ServiceSelectBean.ServiceSelectData> itemList2 = new ArrayList<>();
    private RecyclerView recyclerview1,recyclerview2;
    private CardServiceSelectAdapter adapter1,adapter2;
    private EditText edit_discount_sum,edit_undiscount_sum,edit_discount,edit_card_name,edit_card_desc,edit_card_price;
    /**
     * flag comes from the intent: "1" shows the add title, and "2" makes getJsonData send cardId.
     * validityDays is only sent when selType is "2" or "3".
     */
    private String flag,validityDays;

    private CardDetailBean.CardDetailData cardData;

    /**
     * Besides the values noted here, "2" counts days from opening the card and "3" counts days
     * from first use. Those are the only values that get a label or are sent in getJsonData.
     */
    private String selType = "1";//0 未选择；1，不限制

    private TextView text_title,text_validity_type;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_vip_card_type2;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        // The caller must pass "flag"; it is read here with equals, and any value other than "1"
        // shows the edit title.
        flag = getIntent().getStringExtra("flag");
        cardData = (CardDetailBean.CardDetailData)(getIntent().getSerializableExtra("cardData"));

        text_title = (TextView)findViewById(R.id.text_title);
        if(flag.equals("1")){
            text_title.setText("新增充值卡");
        }else{
            text_title.setText("编辑充值卡");
        }

        edit_discount_sum = (EditText)findViewById(R.id.edit_discount_sum);
        edit_undiscount_sum = (EditText)findViewById(R.id.edit_undiscount_sum);
        edit_discount = (EditText)findViewById(R.id.edit_discount);
        edit_card_name = (EditText)findViewById(R.id.edit_card_name);
        edit_card_desc = (EditText)findViewById(R.id.edit_card_desc);
        edit_card_price= (EditText)findViewById(R.id.edit_card_price);
        text_validity_type= (TextView) findViewById(R.id.text_validity_type);

        recyclerview1 = (RecyclerView)findViewById(R.id.recyclerview1);
        setRecyclerView1(recyclerview1,itemList1);

        recyclerview2 = (RecyclerView)findViewById(R.id.recyclerview2);
        setRecyclerView2(recyclerview2,itemList2);

        // In edit mode the card detail fills every field and both lists. Both service kinds read
        // getNum: a free service with num "3" becomes a row with number "3", and a discounted
        // service with num "8" becomes a row with discount "8".
        if(cardData != null){
            edit_card_name.setText(cardData.getName());
            edit_card_price.setText(cardData.getPrice());
            edit_discount_sum.setText(cardData.getDiscountSum());
            edit_undiscount_sum.setText(cardData.getSrcSum());
            edit_discount.setText(cardData.getDiscount());
            edit_card_desc.setText(cardData.getPresentation());

            // The validity label is chosen from the loaded type; any type other than "1", "2" or
            // "3" leaves the label as the layout set it.
            selType = cardData.getValidityType();
            if(selType.equals("1")){
                text_validity_type.setText("永久有效");
            }else if(selType.equals("2")){
                validityDays = cardData.getValidityDays();
                text_validity_type.setText("开卡之日起"+validityDays+"天有效");
            }else if(selType.equals("3")){
                validityDays = cardData.getValidityDays();
                text_validity_type.setText("首次使用起"+validityDays+"天有效");
            }

            List<CardDetailBean.CardServiceInfoData> freeServiceList = cardData.getFreeService();
            if(freeServiceList != null && freeServiceList.size()>0){
                for(CardDetailBean.CardServiceInfoData infoData : freeServiceList){
                    ServiceSelectBean.ServiceSelectData data = new ServiceSelectBean.ServiceSelectData();
                    data.setName(infoData.getName());
                    data.setNumber(infoData.getNum());
                    data.setServiceId(infoData.getServiceId());
                    data.setHeadImg(infoData.getHeadImg());
                    itemList2.add(data);
                }
                adapter2.notifyDataSetChanged();
            }
            List<CardDetailBean.CardServiceInfoData> hasServiceList = cardData.getService();
            if(hasServiceList != null && hasServiceList.size()>0){
                for(CardDetailBean.CardServiceInfoData infoData : hasServiceList){
                    ServiceSelectBean.ServiceSelectData data = new ServiceSelectBean.ServiceSelectData();
                    data.setName(infoData.getName());
                    data.setDiscount(infoData.getNum());
                    data.setServiceId(infoData.getServiceId());
                    data.setHeadImg(infoData.getHeadImg());
                    itemList1.add(data);
                }
                adapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * Mode "2" tells the adapter this list shows discounts. Its delete button removes the row, and
     * its edit button opens the discount dialog at that position.
     */
    private void setRecyclerView1(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager=new FullyLinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter1 = new CardServiceSelectAdapter(this,itemList,"2");
        adapter1.setOnItemClickListener(new CardServiceSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        adapter1.setOnItemDeleteClickListener(new CardServiceSelectAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(int position) {
                delItem1(position);
            }
        });
        adapter1.setOnItemEditClickListener(new CardServiceSelectAdapter.OnItemEditClickListener() {
            @Override
            public void onItemEditClick(int position) {
                edit_discount(itemList1.get(position).getDiscount(),position);
            }
        });
        recycler_view.setAdapter(adapter1);
    }

    /**
     * The position is captured when the dialog opens, and the entered value is written into that
     * same list item when the dialog reports it.
     */
    private void edit_discount(String discount, final int position) {
        ServiceDiscountEditDialog dialog = new ServiceDiscountEditDialog(this,discount,R.style.CustomDialog);
        dialog.setOnNumberEditListener(new ServiceDiscountEditDialog.OnNumberEditListener() {
            @Override
            public void onNumberEdit(String number) {
                ServiceSelectBean.ServiceSelectData data = itemList1.get(position);
                data.setDiscount(number);
                adapter1.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Removes by index and refreshes the whole list. The adapter gets positions from its own
     * callbacks, so they match the current list contents.
     */
    private void delItem1(int position){
        itemList1.remove(position);
        adapter1.notifyDataSetChanged();
    }

    private void delItem2(int position){
        itemList2.remove(position);
        adapter2.notifyDataSetChanged();
    }


    /**
     * Mode "1" tells the adapter this list shows counts. Edits go through the number dialog, and
     * deletes go through delItem2.
     */
    private void setRecyclerView2(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager=new FullyLinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter2 = new CardServiceSelectAdapter(this,itemList,"1");
        adapter2.setOnItemClickListener(new CardServiceSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        adapter2.setOnItemDeleteClickListener(new CardServiceSelectAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(int position) {
                delItem2(position);
            }
        });
        adapter2.setOnItemEditClickListener(new CardServiceSelectAdapter.OnItemEditClickListener() {
            @Override
            public void onItemEditClick(int position) {
                edit(itemList2.get(position).getNumber(),position);
            }
        });
        recycler_view.setAdapter(adapter2);
    }

    private void edit(String number,final int position) {
        ServiceNumberEditDialog dialog = new ServiceNumberEditDialog(this,number,R.style.CustomDialog);
        dialog.setOnNumberEditListener(new ServiceNumberEditDialog.OnNumberEditListener() {
            @Override
            public void onNumberEdit(String number) {
                ServiceSelectBean.ServiceSelectData data = itemList2.get(position);
                data.setNumber(number);
                adapter2.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    public void back(View view){
        onBackPressed();
    }

    /**
     * Opens the picker for discounted services with request code 100 and flag "2". It also sets
     * the picker's static isCanMultiSelect to true so more than one service can be chosen.
     */
    public void service_sel(View view){
        Intent intent = new Intent(this,ServiceSelectActivity.class);
        intent.putExtra("flag","2");
        startActivityForResult(intent,100);
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    /**
     * Same as service_sel, but for free services, with request code 101 and flag "3".
     */
    public void service_send(View view){
        Intent intent = new Intent(this,ServiceSelectActivity.class);
        intent.putExtra("flag","3");
        startActivityForResult(intent,101);
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen services replace the whole discount list, and each one starts at discount
        // "0". Discounts edited before reopening the picker are lost.
        if(resultCode == 100){
            ArrayList<ServiceSelectBean.ServiceSelectData> list = (ArrayList<ServiceSelectBean.ServiceSelectData>) data.getSerializableExtra("selList");
            for(ServiceSelectBean.ServiceSelectData data1 : list){
                data1.setDiscount("0");
            }
            itemList1.clear();
            itemList1.addAll(list);
            adapter1.notifyDataSetChanged();
        }else if(resultCode == 101){
            // Free services also replace the list, each starting with a count of "1".
            ArrayList<ServiceSelectBean.ServiceSelectData> list = (ArrayList<ServiceSelectBean.ServiceSelectData>) data.getSerializableExtra("selList");
            for(ServiceSelectBean.ServiceSelectData data1 : list){
                data1.setNumber("1");
            }
            itemList2.clear();
            itemList2.addAll(list);
            adapter2.notifyDataSetChanged();
        }else if(resultCode == 103){
            // The local selType shadows the field, so the field is written through this.
            String selType = data.getStringExtra("selType");
            this.selType = selType;
            String selDay = data.getStringExtra("selDay");
            this.validityDays = selDay;

            if(selType.equals("1")){
                text_validity_type.setText("永久有效");
            }else if(selType.equals("2")){
                text_validity_type.setText("开卡之日起"+selDay+"天有效");
            }else if(selType.equals("3")){
                text_validity_type.setText("首次使用起"+selDay+"天有效");
            }

            // A card detail is created if none exists so that reopening the validity picker gets
            // the last choice. Saving does not read it for cardId unless flag is "2".
            if(cardData == null){
                cardData = new CardDetailBean.CardDetailData();
                cardData.setValidityType(selType);
                cardData.setValidityDays(selDay);
            }else{
                cardData.setValidityType(selType);
                cardData.setValidityDays(selDay);
            }
        }
    }

    /**
     * The current card detail, if any, goes to the validity picker so it can show the current
     * choice; the answer comes back as result code 103.
     */
    public void vip_card_validity_type(View view){
        Intent intent = new Intent(this,ValidCardTypeSelectActivity.class);
        if(cardData != null){
            intent.putExtra("cardData",cardData);
        }
        startActivityForResult(intent,103);
    }

    public void save_only(View view){
        saveCard(false);
    }

    public void show_in_shop(View view){
        saveCard(true);
    }

    /**
     * Checks run in a fixed order, and only the first failing one shows a toast. A name is needed,
     * and selType must not be "0". At least one of the two amount fields must be filled, and price
     * and discount are required; the service lists may be empty.
     */
    private void saveCard(boolean isActive) {
        String discount_sum = edit_discount_sum.getText().toString();
        String undiscount_sum = edit_undiscount_sum.getText().toString();
        String discount = edit_discount.getText().toString();
        String card_name = edit_card_name.getText().toString();
        String card_desc = edit_card_desc.getText().toString();
        String card_price = edit_card_price.getText().toString();
        if(TextUtils.isEmpty(card_name)){
            ToastUtils.showShortToast(this,"请输入卡片名称");
        }else if(selType.equals("0")){
            ToastUtils.showShortToast(this,"请选择卡片有效期");
        }else if(TextUtils.isEmpty(discount_sum) && TextUtils.isEmpty(undiscount_sum)){
            ToastUtils.showShortToast(this,"可打折和不可打折金额必须填写一种");
        }else if(TextUtils.isEmpty(card_price)){
            ToastUtils.showShortToast(this,"请输入卡片售价");
        }else if(TextUtils.isEmpty(discount)){
            ToastUtils.showShortToast(this,"请输入商品折扣");
        }else if(isActive){//立即激活
            // The JSON body is built the same way on both branches, and only isActive and the
            // presenter call differ. Here isActive is true, so the body carries isActive "1" and
            // goes to card_set_active. That request's reply can come back as code 513, which
            // onCardSetActive handles.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(card_name, card_price, card_desc, discount_sum, undiscount_sum, discount,isActive).toString());
            mPresenter.card_set_active(requestBody);
        }else{//仅保存
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(card_name, card_price, card_desc, discount_sum, undiscount_sum, discount,isActive).toString());
            // With isActive false, the body carries isActive "0" and goes to card_add.
            mPresenter.card_add(requestBody);
        }
    }

    /**
     * cardCateId and type are always "2" for this screen. Amounts, price and discount are sent as
     * the raw strings typed by the user, with no number check.
     */
    private JSONObject getJsonData(String card_name, String card_price, String card_desc, String discount_sum, String undiscount_sum, String discount,boolean isActive) {
        JSONObject data = new JSONObject();
        try {
            // Only edit mode sends cardId, taken from the card detail passed in the intent.
            if(flag.equals("2")){//编辑
                data.put("cardId",cardData.getCardId());
            }
            data.put("appId", SPHelper.getAppId());
            data.put("cardCateId","2");
            data.put("type","2");
            data.put("name",card_name);
            data.put("price",card_price);
            data.put("discount",discount);
            data.put("discountSum",discount_sum);
            data.put("srcSum",undiscount_sum);

            // validityType is sent only for types "1", "2" and "3", and validityDays only for "2"
            // and "3". For example, selType "2" with validityDays "30" adds "validityType":"2" and
            // "validityDays":"30".
            if(selType.equals("1")){
                data.put("validityType",selType);
            }else if(selType.equals("2")){
                data.put("validityType",selType);
                data.put("validityDays",validityDays);
            }else if(selType.equals("3")){
                data.put("validityType",selType);
                data.put("validityDays",validityDays);
            }

            if(isActive){
                data.put("isActive","1");
            }else{
                data.put("isActive","0");
            }

            data.put("presentation",card_desc);

            //discountService
            if(itemList1.size()>0){
                JSONArray jsonArray1 = new JSONArray();
                for(ServiceSelectBean.ServiceSelectData selectData : itemList1){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("serviceId",selectData.getServiceId());
                    jsonObject.put("num",selectData.getDiscount());
                    jsonArray1.put(jsonObject);
                }
                data.put("discountService",jsonArray1);
            }
            // Free services use the same shape, with num set to the row's count; an empty list
            // leaves freeService out.
            if(itemList2.size()>0){
                JSONArray jsonArray2 = new JSONArray();
                for(ServiceSelectBean.ServiceSelectData selectData : itemList2){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("serviceId",selectData.getServiceId());
                    jsonObject.put("num",selectData.getNumber());
                    jsonArray2.put(jsonObject);
                }
                data.put("freeService",jsonArray2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void vip_card_opt(View view){
        vip_card_pop(view);
    }




    /**
     * The popup and its view are inflated once and reused on every later open.
     */
    private PopupWindow formWindow;
    private View fromView;
    private void vip_card_pop(View view) {
        if(formWindow == null){
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fromView = inflater.inflate(R.layout.popup_form_vip_card_type,null);
            // The popup size comes from 130 and 102 passed through DensityUtil.dip2px.
            int width = DensityUtil.dip2px(this,130);
            int height = DensityUtil.dip2px(this,102);
            formWindow = new PopupWindow(fromView,width,height);
        }
        // The window is dimmed to 0.4 alpha while the popup shows. The dismiss listener below sets
        // it back to 1, so any way of closing the popup undoes the dim.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        // Making it focusable and outside-touchable with a background drawable lets a touch
        // outside the popup or the back key dismiss it.
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        formWindow.setBackgroundDrawable(new BitmapDrawable());

        //第二个参数是X方向需要偏移的量，第三个参数是Y方向需要偏移的量
        formWindow.showAsDropDown(view,0,10);
        setButtonListeners(fromView);

        // The listener is set again on every open, replacing the previous one on the same window.
        formWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    private void setButtonListeners(View from1View) {

    }




    /**
     * Card category, list, detail, delete and sort results are part of the shared contract; this
     * screen leaves them empty.
     */
    @Override
    public void onCardCateList(CardCateBean bean) {

    }

    @Override
    public void onCardCateListCount(CardCateAccountBean bean) {

    }

    @Override
    public void onCardList(CardSelectBean bean) {

    }

    /**
     * On code "200" the static VipCardMangeActivity.ISUPDATE is set, a success toast shows, and
     * the screen closes. Any other code only shows the failure toast, and the form stays as it
     * was.
     */
    @Override
    public void onCardAdd(BaseBean bean) {
        if(bean.getCode().equals("200")){
            VipCardMangeActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this,"卡片保存成功");
            finish();
        }else{
            ToastUtils.showShortToast(this,"卡片保存失败");
        }
    }

    @Override
    public void onCardSetActive(ActiveBaseBean bean) {
        if(bean.getCode().equals("200")){
            VipCardMangeActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this,"卡片保存成功");
            finish();
        }else if(bean.getCode().equals("513")){
            //513：弹出激活提示
            ActiveBaseBean.BaseData data = bean.getBaseData();
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(this,data,R.style.CustomDialog);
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

    /**
     * Loading and error callbacks have empty bodies, so no progress indicator or error text comes
     * from them on this screen.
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


}
