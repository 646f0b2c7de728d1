/*
 * Creates or edits a points card, sent as card type and category "5". It fills the form from an
 * optional "cardData" extra and keeps a list of chosen services, each with the spend that earns a
 * point on it. Services come back from ServiceSelectActivity and the validity rule from
 * ValidCardTypeSelectActivity, both through onActivityResult, which tells them apart by result
 * code. Both save buttons run saveCard, which checks the form, builds the body in getJsonData and
 * calls card_add or card_set_active. The presenter answers in onCardAdd or onCardSetActive, and
 * selType, validityDays, itemList1 and cardData carry state between these steps.
 */
package com.zc.yunchuangya;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.zc.yunchuangya.utils.SPHelper;
import com.zc.yunchuangya.view.ServiceScoreEditDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建/编辑积分卡: the spend that earns one point in the whole shop (integralSum) and for chosen
 * services (integralService, each with its own spend), in the manner of the other card types.
 */
public class AddVipCardType5Activity extends BaseActivity<CardOptPersenter, CardOptModel> implements CardOptContract.View {
    /**
     * Read in initView; getJsonData adds cardId only when it is "2", so in edit mode the caller
     * must also pass cardData.
     */
    private String flag; //1:新增 2:编辑
    private TextView text_title;

    private EditText edit_card_name;
    private EditText edit_card_desc;
    private EditText edit_card_price;
    private EditText edit_integral_sum;
    private RecyclerView recyclerview1;
    private CardServiceSelectAdapter adapter1;
    /**
     * Backs adapter1 directly, so every change to it is followed by notifyDataSetChanged. It is
     * filled from cardData, replaced by a service pick, and read by saveCard and getJsonData.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList1 = new ArrayList<>();
    private TextView text_validity_type;
    /**
     * Stays "1" (permanent) until a card or a validity pick sets it; getJsonData sends
     * validityDays only for "2" and "3".
     */
    private String selType = "1"; //有效期类型
    private String validityDays;

    /**
     * The card being edited. In add mode it is also created when a validity is chosen, so that
     * reopening the validity screen passes the current choice back to it.
     */
    private CardDetailBean.CardDetailData cardData;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_vip_card_type5;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        flag = getIntent().getStringExtra("flag");
        cardData = (CardDetailBean.CardDetailData) getIntent().getSerializableExtra("cardData");
        text_title = (TextView) findViewById(R.id.text_title);
        // The caller must send flag; any value other than "1" shows the edit title.
        if (flag.equals("1")) {
            text_title.setText("新增积分卡");
        } else {
            text_title.setText("编辑积分卡");
        }
        edit_card_name = (EditText) findViewById(R.id.edit_card_name);
        edit_card_desc = (EditText) findViewById(R.id.edit_card_desc);
        edit_card_price = (EditText) findViewById(R.id.edit_card_price);
        edit_integral_sum = (EditText) findViewById(R.id.edit_integral_sum);
        text_validity_type = (TextView) findViewById(R.id.text_validity_type);

        recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
        setRecyclerView1(recyclerview1, itemList1);

        if (cardData != null) {
            edit_card_name.setText(cardData.getName());
            edit_card_price.setText(cardData.getPrice());
            edit_integral_sum.setText(cardData.getIntegralSum());
            edit_card_desc.setText(cardData.getPresentation());
            // The label follows the stored type: "2" counts days from the opening day and "3" from
            // first use. Any other value leaves the label as the layout set it.
            selType = cardData.getValidityType();
            if (selType.equals("1")) {
                text_validity_type.setText("永久有效");
            } else if (selType.equals("2")) {
                validityDays = cardData.getValidityDays();
                text_validity_type.setText("开卡之日起" + validityDays + "天有效");
            } else if (selType.equals("3")) {
                validityDays = cardData.getValidityDays();
                text_validity_type.setText("首次使用起" + validityDays + "天有效");
            }
            // Each service's num is the spend that earns one point on it.
            List<CardDetailBean.CardServiceInfoData> integralServiceList = cardData.getIntegralService();
            if (integralServiceList != null && integralServiceList.size() > 0) {
                for (CardDetailBean.CardServiceInfoData item : integralServiceList) {
                    // Each stored service is copied into the picker's bean type, so edited cards
                    // and newly picked services go through the same adapter and save path.
                    ServiceSelectBean.ServiceSelectData selectData = new ServiceSelectBean.ServiceSelectData();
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

    private void setRecyclerView1(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off so this list does not scroll on its own.
        recycler_view.setNestedScrollingEnabled(false);

        // The third argument "5" matches the card type that getJsonData sends.
        adapter1 = new CardServiceSelectAdapter(this, itemList, "5");
        adapter1.setOnItemClickListener(new CardServiceSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
            }
        });
        adapter1.setOnItemDeleteClickListener(new CardServiceSelectAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemDeleteClick(int pos) {
                // Removes the item at the adapter position and redraws every row, so the rows
                // after it take their new positions.
                itemList1.remove(pos);
                adapter1.notifyDataSetChanged();
            }
        });
        adapter1.setOnItemEditClickListener(new CardServiceSelectAdapter.OnItemEditClickListener() {
            @Override
            public void onItemEditClick(int pos) {
                // Opens the dialog with the row's current spend; the dialog then writes the new
                // value back into that same row.
                edit_score(itemList1.get(pos).getNumber(), pos);
            }
        });
        recycler_view.setAdapter(adapter1);
    }

    /**
     * 积分修改dialog
     */
    private void edit_score(String number, final int position) {
        ServiceScoreEditDialog dialog = new ServiceScoreEditDialog(this, number, R.style.CustomDialog);
        dialog.setOnNumberEditListener(new ServiceScoreEditDialog.OnNumberEditListener() {
            @Override
            public void onNumberEdit(String number) {
                // position is captured when the dialog opens, so the list must not change while
                // the dialog is showing.
                ServiceSelectBean.ServiceSelectData data = itemList1.get(position);
                data.setNumber(number);
                adapter1.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * 添加积分服务
     */
    public void service_sel(View view) {
        Intent intent = new Intent(this, ServiceSelectActivity.class);
        intent.putExtra("flag", "2");
        startActivityForResult(intent, 100);
        // The flag is static and read by ServiceSelectActivity. Setting it after
        // startActivityForResult still works, because that call returns before the new screen is
        // created.
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code the picked screen sets, not on the request code: 100 is the
        // service list and 103 is the validity.
        if (resultCode == 100) {
            // Every newly chosen service starts at 1 yuan for a point until it is edited.
            ArrayList<ServiceSelectBean.ServiceSelectData> selList = (ArrayList<ServiceSelectBean.ServiceSelectData>) data.getSerializableExtra("selList");
            for (ServiceSelectBean.ServiceSelectData data1 : selList) {
                data1.setNumber("1");
            }
            // The pick replaces the whole list. Services chosen before but not returned are
            // dropped, and returned ones already in the list lose their edited spend and go back
            // to "1".
            itemList1.clear();
            itemList1.addAll(selList);
            adapter1.notifyDataSetChanged();
        } else if (resultCode == 103) { //选择的有效期类型
            selType = data.getStringExtra("selType");
            String selDay = data.getStringExtra("selDay");
            validityDays = selDay;
            if (selType.equals("1")) {
                text_validity_type.setText("永久有效");
            } else if (selType.equals("2")) {
                text_validity_type.setText("开卡之日起" + selDay + "天有效");
            } else if (selType.equals("3")) {
                text_validity_type.setText("首次使用起" + selDay + "天有效");
            }
            // In add mode cardData is created only to carry the validity; flag stays "1", so no
            // cardId is sent.
            if (cardData == null) {
                cardData = new CardDetailBean.CardDetailData();
            }
            cardData.setValidityType(selType);
            cardData.setValidityDays(selDay);
        }
    }

    /**
     * 选择卡片有效期
     */
    public void vip_card_validity_type(View view) {
        Intent intent = new Intent(this, ValidCardTypeSelectActivity.class);
        if (cardData != null) {
            intent.putExtra("cardData", cardData);
        }
        startActivityForResult(intent, 103);
    }

    /**
     * 仅保存
     */
    public void save_only(View view) {
        saveCard(false);
    }

    /**
     * 保存并展示在店内
     */
    public void show_in_shop(View view) {
        saveCard(true);
    }

    private void saveCard(boolean isActive) {
        String card_name = edit_card_name.getText().toString();
        String card_desc = edit_card_desc.getText().toString();
        String card_price = edit_card_price.getText().toString();
        String integral_sum = edit_integral_sum.getText().toString();
        // Checks run in order and stop at the first failure: name, then price, then at least one
        // of the whole-shop spend or a service. For example, an empty integralSum with two
        // services passes.
        if (TextUtils.isEmpty(card_name)) {
            ToastUtils.showShortToast(this, "请输入卡片名称");
        } else if (TextUtils.isEmpty(card_price)) {
            ToastUtils.showShortToast(this, "请输入卡片售价");
        } else if (TextUtils.isEmpty(integral_sum) && itemList1.size() == 0) {
            ToastUtils.showShortToast(this, "两种积分至少使用一种");
        } else {
            // isActive picks the endpoint and also sets the body's isActive field to "1" or "0".
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData(card_name, card_price, card_desc, integral_sum, isActive).toString());
            if (isActive) {
                mPresenter.card_set_active(body);
            } else {
                mPresenter.card_add(body);
            }
        }
    }

    private JSONObject getJsonData(String card_name, String card_price, String card_desc, String integral_sum, boolean isActive) {
        JSONObject data = new JSONObject();
        try {
            // In edit mode cardId tells the server which card to update.
            if (flag.equals("2")) {
                data.put("cardId", cardData.getCardId());
            }
            data.put("appId", SPHelper.getAppId());
            data.put("cardCateId", "5");
            data.put("type", "5");//卡片类型,积分卡为5
            data.put("name", card_name);
            data.put("price", card_price);
            // Sent even when empty, as happens when only services earn points.
            data.put("integralSum", integral_sum);//全店消费多少元获得1分
            // A selType other than "1", "2" or "3" leaves both validity fields out.
            if (selType.equals("1")) {
                data.put("validityType", selType);
            } else if (selType.equals("2") || selType.equals("3")) {
                data.put("validityType", selType);
                data.put("validityDays", validityDays);
            }
            data.put("isActive", isActive ? "1" : "0");
            data.put("presentation", card_desc);
            // With no services the key is left out rather than sent as an empty array.
            if (itemList1.size() > 0) {
                JSONArray jsonArray1 = new JSONArray();//指定服务积分
                for (ServiceSelectBean.ServiceSelectData item : itemList1) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("serviceId", item.getServiceId());
                    jsonObject.put("num", item.getNumber());
                    jsonArray1.put(jsonObject);
                }
                data.put("integralService", jsonArray1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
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
        if (bean.getCode().equals("200")) {
            // Raises the static flag that VipCardMangeActivity reads, then closes the form.
            VipCardMangeActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this, "卡片保存成功");
            finish();
        } else {
            ToastUtils.showShortToast(this, "卡片保存失败");
        }
    }

    @Override
    public void onCardSetActive(ActiveBaseBean bean) {
        if (bean.getCode().equals("200")) {
            VipCardMangeActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this, "卡片保存成功");
            finish();
        } else if (bean.getCode().equals("513")) {
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(this, bean.getBaseData(), R.style.CustomDialog);
            dialog.show();
        } else {
            ToastUtils.showShortToast(this, "卡片保存失败");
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
