/*
 * Runs the form screen for creating or editing a discount card: initView reads the "flag" and
 * optional "cardData" extras, fills the fields and the per-service list, and binds that list to
 * adapter1. Two picker screens feed back through onActivityResult. Result code 100 replaces the
 * service list, and result code 103 updates selType and validityDays. Both save buttons end in
 * saveCard, which checks the inputs, builds one JSON body with getJsonData and sends it through
 * the presenter. The onCardAdd and onCardSetActive callbacks then close the screen on code "200".
 * itemList1 is the shared state that the adapter callbacks, the picker result and the JSON builder
 * all read or change.
 */
package com.zc.yunchuangya;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:新增/编辑打折卡
 */
public class AddVipCardType3Activity extends BaseActivity<CardOptPersenter, CardOptModel> implements CardOptContract.View{
    /**
     * Value "1" shows the add title. Value "2" makes getJsonData send the existing cardId, and any
     * value other than "1" shows the edit title.
     */
    private String flag;
    /**
     * Comes from the intent in edit mode. In add mode it stays null until a validity result
     * arrives, and is then created to hold that choice.
     */
    private CardDetailBean.CardDetailData cardData;
    private View fromView;
    /**
     * Built on the first call to vip_card_pop and reused afterwards; fromView is its inflated
     * content.
     */
    private PopupWindow formWindow;
    private TextView text_title,text_validity_type;
    private EditText edit_card_name,edit_card_desc,edit_card_price,edit_discount;
    /**
     * Each service chosen for a per-service discount, with its discount string. Every change to it
     * is followed by adapter1.notifyDataSetChanged, and getJsonData turns it into
     * "discountService".
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList1 = new ArrayList<>();
    private RecyclerView recyclerview1;
    private CardServiceSelectAdapter adapter1;
    /**
     * Stays "1" unless a card is loaded or the validity picker returns a value.
     */
    private String selType = "1";//1(永久有效),2(开卡之日起),3(首次使用起)
    /**
     * Only used for types "2" and "3". getJsonData sends it only in those cases.
     */
    private String validityDays;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_vip_card_type3;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        cardData = (CardDetailBean.CardDetailData)getIntent().getSerializableExtra("cardData");
        text_title = (TextView) findViewById(R.id.text_title);
        if (flag.equals("1")){
            text_title.setText("新增打折卡");
        }else{
            text_title.setText("编辑打折卡");
        }
        edit_card_name = (EditText) findViewById(R.id.edit_card_name);
        edit_card_desc = (EditText) findViewById(R.id.edit_card_desc);
        edit_card_price = (EditText) findViewById(R.id.edit_card_price);
        edit_discount = (EditText) findViewById(R.id.edit_discount);
        text_validity_type = (TextView) findViewById(R.id.text_validity_type);
        recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
        // The adapter must exist before the prefill loop below, because that loop ends with
        // adapter1.notifyDataSetChanged.
        setRecyclerView1(recyclerview1,itemList1);
        if (cardData != null){
            edit_card_name.setText(cardData.getName());
            edit_card_price.setText(cardData.getPrice());
            edit_discount.setText(cardData.getDiscount());
            edit_card_desc.setText(cardData.getPresentation());
            // A validity type other than "1"–"3" leaves text_validity_type unchanged.
            selType = cardData.getValidityType();
            if (selType.equals("1")){
                text_validity_type.setText("永久有效");
            }else if (selType.equals("2")){
                validityDays = cardData.getValidityDays();
                text_validity_type.setText("开卡之日起"+validityDays+"天有效");
            }else if (selType.equals("3")){
                validityDays = cardData.getValidityDays();
                text_validity_type.setText("首次使用起"+validityDays+"天有效");
            }
            // Each stored service is copied into a ServiceSelectData, with its num moved into the
            // discount field. Saved and newly picked services then share one list and one field.
            List<CardDetailBean.CardServiceInfoData> hasServiceList = cardData.getDiscountService();
            if (hasServiceList != null && hasServiceList.size() > 0){
                for (CardDetailBean.CardServiceInfoData infoData:hasServiceList){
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

    private void setRecyclerView1(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList) {
        // Nested scrolling is off and the size is fixed, so the list lays out inside the page
        // instead of scrolling on its own.
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(AddVipCardType3Activity.this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        adapter1 = new CardServiceSelectAdapter(AddVipCardType3Activity.this, itemList, "3");
        // Row clicks do nothing. Only the delete and edit actions act on the row, and both work by
        // index into itemList1.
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
                // The dialog opens with the row's current discount, and the position is passed so
                // its callback edits that same row.
                edit_discount(itemList1.get(position).getDiscount(),position);
            }
        });
        recycler_view.setAdapter(adapter1);
    }

    /**
     * 删除show list上某条目
     */
    private void delItem1(int position) {
        // Removing by index shifts later rows down by one. The full refresh keeps the adapter's
        // positions in step with the list.
        itemList1.remove(position);
        adapter1.notifyDataSetChanged();
    }

    /**
     * 折扣修改dialog
     */
    private void edit_discount(String discount, final int position) {
        ServiceDiscountEditDialog dialog = new ServiceDiscountEditDialog(AddVipCardType3Activity.this,discount, R.style.CustomDialog);
        dialog.setOnNumberEditListener(new ServiceDiscountEditDialog.OnNumberEditListener() {
            @Override
            public void onNumberEdit(String number) {
                // Changes the entry object in place at the position captured when the dialog
                // opened.
                ServiceSelectBean.ServiceSelectData data = itemList1.get(position);
                data.setDiscount(number);
                adapter1.notifyDataSetChanged();

            }
        });
        dialog.show();
    }

    public void back(View view){
        onBackPressed();
    }

    /**
     * 服务添加
     */
    public void service_sel(View view){
        // Opens the service picker with flag "2", then sets its static multi-select switch to
        // true.
        Intent intent = new Intent(AddVipCardType3Activity.this,ServiceSelectActivity.class);
        intent.putExtra("flag","2");
        startActivityForResult(intent, 100);
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode. 100 carries the service list and 103
        // carries the validity choice, matching the request codes used to launch the two pickers.
        if (resultCode == 100){
            ArrayList<ServiceSelectBean.ServiceSelectData> list = (ArrayList<ServiceSelectBean.ServiceSelectData>) data.getSerializableExtra("selList");
            for (ServiceSelectBean.ServiceSelectData data1:list){
                // Each returned service starts at discount "0", and the list then replaces all
                // current rows. Discounts set earlier on rows are dropped when the picker returns.
                data1.setDiscount("0");
            }
            itemList1.clear();
            itemList1.addAll(list);
            adapter1.notifyDataSetChanged();
        }else if (resultCode == 103){
            // selDay is stored even for type "1", where it is neither shown nor sent.
            selType = data.getStringExtra("selType");
            String selDay = data.getStringExtra("selDay");
            validityDays = selDay;
            if (selType.equals("1")){
                text_validity_type.setText("永久有效");
            }else if (selType.equals("2")){
                text_validity_type.setText("开卡之日起"+selDay+"天有效");
            }else if (selType.equals("3")){
                text_validity_type.setText("首次使用起"+selDay+"天有效");
            }
            // Both branches store the choice on cardData, so the next launch of the validity
            // picker receives it as the "cardData" extra.
            if (cardData == null){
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
     * 卡片有效期设置
     */
    public void vip_card_validity_type(View view){
        Intent intent = new Intent(AddVipCardType3Activity.this,ValidCardTypeSelectActivity.class);
        // With no loaded card and no validity chosen yet, the picker starts without a "cardData"
        // extra.
        if (cardData != null){
            intent.putExtra("cardData",cardData);
        }
        startActivityForResult(intent, 103);
    }

    /**
     * 仅保存
     */
    public void save_only(View view){
        // Either button dismisses the dialog and calls saveCard(false), so both answers lead to
        // the same request.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddVipCardType3Activity.this, R.style.AlertDialogCustomStyle);
        builder.setTitle("提示");
        builder.setMessage("已发给会员的卡片是否同步修改?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveCard(false);
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveCard(false);

            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 保存并展示在店内
     */
    public void show_in_shop(View view){
        // Saves with isActive true, which goes through card_set_active. That request can also end
        // with the server's "513" notice.
        saveCard(true);
    }

    private void saveCard(boolean isActive){
        String card_name = edit_card_name.getText().toString();
        String card_desc = edit_card_desc.getText().toString();
        String card_price = edit_card_price.getText().toString();
        String discount = edit_discount.getText().toString();
        // Checks run in order: name, then price, then the discount rule. The discount rule fails
        // only when the overall discount is empty and no services are listed. For example, an
        // empty discount with two listed services passes.
        if (TextUtils.isEmpty(card_name)){
            ToastUtils.showShortToast(AddVipCardType3Activity.this,"请输入卡片名称");
        }else if (TextUtils.isEmpty(card_price)){
            ToastUtils.showShortToast(AddVipCardType3Activity.this,"请输入卡片售价");
        }else if (TextUtils.isEmpty(discount) && itemList1.size() == 0){
            ToastUtils.showShortToast(AddVipCardType3Activity.this,"两张折扣至少使用一种");
        }else{
            if (isActive){
                // Both branches build the same JSON except for isActive; only the presenter call
                // differs.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData(card_name,card_price,card_desc,discount,isActive).toString());
                mPresenter.card_set_active(body);
            }else{
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData(card_name,card_price,card_desc,discount,isActive).toString());
                mPresenter.card_add(body);
            }
        }
    }

    private JSONObject getJsonData(String card_name, String card_price, String card_desc, String discount,boolean isActive){
        JSONObject data = new JSONObject();
        try {
            // In edit mode the existing card's id is added, so the request targets that card.
            if (flag.equals("2")){
                data.put("cardId",cardData.getCardId());
            }
            data.put("appId",SPHelper.getAppId());
            // cardCateId and type are both fixed at "3" for this screen.
            data.put("cardCateId","3");//卡片分类id
            data.put("type","3");//卡片类型,打折卡为3
            data.put("name",card_name);//卡片名称
            data.put("price",card_price);//售价
            data.put("discount",discount);//统一折扣
            // Type "1" sends validityType only. Types "2" and "3" also send validityDays. Any
            // other selType sends neither field.
            if (selType.equals("1")){
                data.put("validityType",selType);//有效类型  1 2 3
            }else if (selType.equals("2")){
                data.put("validityType",selType);//有效类型  1 2 3
                data.put("validityDays",validityDays);//有效天数
            }else if (selType.equals("3")){
                data.put("validityType",selType);//有效类型  1 2 3
                data.put("validityDays",validityDays);//有效天数
            }
            // isActive is sent as the string "1" or "0", not as a boolean.
            if (isActive){
                data.put("isActive","1");
            }else{
                data.put("isActive","0");
            }
            data.put("presentation",card_desc);//介绍
            // "discountService" is left out when no services are listed. For example, two rows
            // with discounts "8" and "0" become two objects with "num" values "8" and "0",
            // alongside their serviceIds.
            if (itemList1.size() > 0){
                JSONArray jsonArray1 = new JSONArray();//指定单品折扣
                for (ServiceSelectBean.ServiceSelectData selectData:itemList1){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("serviceId",selectData.getServiceId());//服务id
                    jsonObject.put("num",selectData.getDiscount());//折扣
                    jsonArray1.put(jsonObject);
                }
                data.put("discountService",jsonArray1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 卡片操作
     */
    public void vip_card_opt(View view){
        vip_card_pop(view);
    }

    /**
     * 卡片操作pop
     */
    private void vip_card_pop(View view) {
        // The popup layout is inflated and sized once; later calls reuse the same window.
        if (formWindow == null){
            //加载弹出框的布局
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            fromView = inflater.inflate(R.layout.popup_form_vip_card_type, null);
            //实例化PopupWindow
            int width = DensityUtil.dip2px(AddVipCardType3Activity.this,130);
            int height = DensityUtil.dip2px(AddVipCardType3Activity.this,102);
            formWindow = new PopupWindow(fromView, width, height);
        }
        // Dims the activity window to 0.4 alpha while the popup is shown. The dismiss listener
        // sets it back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置遮罩层
        getWindow().setAttributes(lp);

        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the popup dismiss it.
        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the tapped view, offset 10 px down.
        formWindow.showAsDropDown(view,0, 10);
        setButtonListeners(fromView);

        // Set again on every show; the listener only restores the window alpha.
        formWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置遮罩层
                getWindow().setAttributes(lp);
            }
        });
    }

    private void setButtonListeners(View fromView) {
    }


    @Override
    public void onCardCateList(final CardCateBean bean) {

    }

    @Override
    public void onCardCateListCount(final CardCateAccountBean bean) {

    }

    @Override
    public void onCardList(final CardSelectBean bean) {

    }

    @Override
    public void onCardAdd(final BaseBean bean) {
        // The code is compared as the string "200". On success the static
        // VipCardMangeActivity.ISUPDATE is set to true before the screen closes.
        if (bean.getCode().equals("200")){
            VipCardMangeActivity.ISUPDATE = true;
            ToastUtils.showShortToast(AddVipCardType3Activity.this,"卡片保存成功");
            finish();
        }else{
            ToastUtils.showShortToast(AddVipCardType3Activity.this,"卡片保存失败");
        }
    }

    @Override
    public void onCardSetActive(final ActiveBaseBean bean) {
        if (bean.getCode().equals("200")){
            VipCardMangeActivity.ISUPDATE = true;
            ToastUtils.showShortToast(AddVipCardType3Activity.this,"卡片保存成功");
            finish();
        }else if (bean.getCode().equals("513")){
            ActiveBaseBean.BaseData data = bean.getBaseData();
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(AddVipCardType3Activity.this,data, R.style.CustomDialog);
            dialog.show();
        }else{
            ToastUtils.showShortToast(AddVipCardType3Activity.this,"卡片保存失败");
        }
    }

    @Override
    public void onCardInfo(final CardDetailBean bean) {

    }

    @Override
    public void onCuCardInfo(final CardDetailBean bean) {

    }

    @Override
    public void onCardDel(final BaseBean bean) {

    }

    @Override
    public void onCardSort(final BaseBean bean) {

    }

    @Override
    public void showLoading(final String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(final String msg) {

    }
}
