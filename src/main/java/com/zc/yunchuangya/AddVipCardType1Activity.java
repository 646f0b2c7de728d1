/*
 * Edits the fields of a card of type "1", which has included services and free services, and saves
 * it with isActive "0" or "1". The intent's "flag" ("1" new, "2" edit) picks the title and decides
 * whether cardId is sent, and an optional "cardData" extra prefills the form. itemList1 holds the
 * included services and itemList2 the free ones. Each list is shared with its own adapter, is
 * filled from cardData or from ServiceSelectActivity results, and has its counts changed through
 * ServiceNumberEditDialog. The validity choice comes back from ValidCardTypeSelectActivity into
 * selType, validityDays and cardData. saveCard turns all this state into one JSON body for
 * card_add or card_set_active, and their replies arrive in onCardAdd and onCardSetActive.
 */
package com.zc.yunchuangya;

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
import com.zc.yunchuangya.view.ServiceNumberEditDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVipCardType1Activity extends BaseActivity<CardOptPersenter, CardOptModel> implements CardOptContract.View {

    private TextView text_title;
    private String flag; //1:新增 2:编辑
    private TextView text_validity_type;
    private CardServiceSelectAdapter adapter1;
    private CardServiceSelectAdapter adapter2;
    /**
     * Backing list for the included services, sent as the "service" array. The same instance is
     * handed to adapter1, so it is always changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList1 = new ArrayList<ServiceSelectBean.ServiceSelectData>();
    /**
     * Backing list for the free services, sent as "freeService". It is shared with adapter2 in the
     * same way.
     */
    private List<ServiceSelectBean.ServiceSelectData> itemList2 = new ArrayList<ServiceSelectBean.ServiceSelectData>();
    /**
     * Created on the first call of vip_card_pop and reused afterwards, together with its inflated
     * content view fromView.
     */
    private PopupWindow formWindow;
    private View fromView;
    /**
     * Comes from the intent, or is created on the first validity choice when absent, and carries
     * the current validity to ValidCardTypeSelectActivity. In edit mode (flag "2") its cardId is
     * sent with the save.
     */
    private CardDetailBean.CardDetailData cardData;
    /**
     * Validity type, matching the texts set in initView and onActivityResult: "1" never expires,
     * "2" counts days from opening, "3" counts days from first use. It defaults to "1", so a new
     * card with no choice made is sent as type "1".
     */
    private String selType = "1";
    /**
     * Day count for types "2" and "3"; it stays null until it is prefilled or chosen.
     */
    private String validityDays;
    private EditText edit_card_name;
    private EditText edit_card_desc;
    private EditText edit_card_price;
    private RecyclerView recyclerview1;
    private RecyclerView recyclerview2;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_vip_card_type1;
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
        if (flag.equals("1")) {
            text_title.setText("新增次卡");
        } else {
            text_title.setText("编辑次卡");
        }
        edit_card_name = (EditText) findViewById(R.id.edit_card_name);
        edit_card_desc = (EditText) findViewById(R.id.edit_card_desc);
        edit_card_price = (EditText) findViewById(R.id.edit_card_price);
        text_validity_type = (TextView) findViewById(R.id.text_validity_type);
        // Both recycler views must be set up before the prefill below, because setRecyclerView1/2
        // create adapter1 and adapter2, which the prefill loops notify.
        recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
        setRecyclerView1(recyclerview1, itemList1);
        recyclerview2 = (RecyclerView) findViewById(R.id.recyclerview2);
        setRecyclerView2(recyclerview2, itemList2);
        if (cardData != null) {
            edit_card_name.setText(cardData.getName());
            edit_card_price.setText(cardData.getPrice());
            edit_card_desc.setText(cardData.getPresentation());
            // A validity type other than "1", "2" or "3" leaves the validity text unchanged.
            // validityDays is read only for "2" and "3".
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
            // Server entries are copied into ServiceSelectData so that prefilled and picked
            // services share one type, with num becoming number. Free services fill itemList2 and
            // included services fill itemList1.
            List<CardDetailBean.CardServiceInfoData> freeServiceList = cardData.getFreeService();
            if (freeServiceList != null && freeServiceList.size() > 0) {
                for (CardDetailBean.CardServiceInfoData infoData : freeServiceList) {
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
            if (hasServiceList != null && hasServiceList.size() > 0) {
                for (CardDetailBean.CardServiceInfoData infoData : hasServiceList) {
                    ServiceSelectBean.ServiceSelectData data = new ServiceSelectBean.ServiceSelectData();
                    data.setName(infoData.getName());
                    data.setNumber(infoData.getNum());
                    data.setServiceId(infoData.getServiceId());
                    data.setHeadImg(infoData.getHeadImg());
                    itemList1.add(data);
                }
                adapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * Wires list 1. Delete removes the row. Edit opens the count dialog with the row's current
     * number and tag "1", so the new value is written back into itemList1. Both adapters are built
     * with the same mode "1".
     */
    private void setRecyclerView1(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);

        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter1 = new CardServiceSelectAdapter(this, itemList, "1");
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
                edit(itemList1.get(position).getNumber(), position, "1");

            }
        });

        recycler_view.setAdapter(adapter1);
    }

    /**
     * Removes by position and refreshes the whole list, so later callbacks get positions that
     * match the shortened list.
     */
    private void delItem1(int position) {
        itemList1.remove(position);
        adapter1.notifyDataSetChanged();
    }

    private void delItem2(int position) {
        itemList2.remove(position);
        adapter2.notifyDataSetChanged();
    }

    /**
     * Same wiring as setRecyclerView1, but for itemList2 and with tag "2" on edits.
     */
    private void setRecyclerView2(RecyclerView recycler_view, List<ServiceSelectBean.ServiceSelectData> itemList) {
        recycler_view.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);

        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter2 = new CardServiceSelectAdapter(this, itemList, "1");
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
                edit(itemList2.get(position).getNumber(), position, "2");

            }
        });

        recycler_view.setAdapter(adapter2);

    }

    /**
     * position and type are captured when the dialog opens. The listener changes the number on
     * that existing item and refreshes the matching adapter. Example: editing row 0 of list 2 from
     * "1" to "5" sets itemList2.get(0) to "5", which saveCard later sends as num "5".
     */
    private void edit(String number, int position, String type) {
        ServiceNumberEditDialog dialog = new ServiceNumberEditDialog(AddVipCardType1Activity.this, number, R.style.CustomDialog);
        dialog.setOnNumberEditListener(new ServiceNumberEditDialog.OnNumberEditListener() {
            @Override
            public void onNumberEdit(String number) {
                if (type.equals("1")) {
                    ServiceSelectBean.ServiceSelectData data = itemList1.get(position);
                    data.setNumber(number);
                    adapter1.notifyDataSetChanged();
                } else {
                    ServiceSelectBean.ServiceSelectData data = itemList2.get(position);
                    data.setNumber(number);
                    adapter2.notifyDataSetChanged();
                }

            }
        });
        dialog.show();
    }

    @Override
    public void showErrorTip(String msg) {

    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Opens the picker with flag "2" for the included services and sets the static
     * isCanMultiSelect flag on ServiceSelectActivity. The result is handled under result code 100.
     */
    public void service_sel(View view) {
        Intent intent = new Intent(this, ServiceSelectActivity.class);
        intent.putExtra("flag", "2");
        startActivityForResult(intent, 100);
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    /**
     * Same as service_sel, with flag "3" for the free services; the result is handled under result
     * code 101.
     */
    public void service_send(View view) {
        Intent intent = new Intent(this, ServiceSelectActivity.class);
        intent.putExtra("flag", "3");
        startActivityForResult(intent, 101);
        ServiceSelectActivity.isCanMultiSelect = true;
    }

    /**
     * Branches on resultCode, not requestCode. Codes 100 and 101 come from the service picker and
     * 103 from the validity picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            ArrayList<ServiceSelectBean.ServiceSelectData> list = (ArrayList<ServiceSelectBean.ServiceSelectData>) data.getSerializableExtra("selList");
            // Every picked service is reset to a count of "1" and the old list is replaced, so
            // counts edited earlier are lost on a new pick.
            for (ServiceSelectBean.ServiceSelectData data1 : list) {
                data1.setNumber("1");
            }
            itemList1.clear();
            itemList1.addAll(list);
            adapter1.notifyDataSetChanged();
        } else if (resultCode == 101) {
            ArrayList<ServiceSelectBean.ServiceSelectData> list = (ArrayList<ServiceSelectBean.ServiceSelectData>) data.getSerializableExtra("selList");
            for (ServiceSelectBean.ServiceSelectData data1 : list) {
                data1.setNumber("1");
            }
            itemList2.clear();
            itemList2.addAll(list);
            adapter2.notifyDataSetChanged();
        } else if (resultCode == 103) {
            // The local selType shadows the field, and the next line copies it over. Example: type
            // "2" with selDay "30" shows the days-from-opening text with 30, and later sends
            // validityType "2" and validityDays "30".
            String selType = data.getStringExtra("selType");
            this.selType = selType;
            String selDay = data.getStringExtra("selDay");
            this.validityDays = selDay;

            if (selType.equals("1")) {
                text_validity_type.setText("永久有效");
            } else if (selType.equals("2")) {
                text_validity_type.setText("开卡之日起" + selDay + "天有效");
            } else if (selType.equals("3")) {
                text_validity_type.setText("首次使用起" + selDay + "天有效");
            }

            // The choice is also written into cardData, which is created if needed, so the next
            // vip_card_validity_type call passes the current selection to the picker.
            if (cardData == null) {
                cardData = new CardDetailBean.CardDetailData();
                cardData.setValidityType(selType);
                cardData.setValidityDays(selDay);
            } else {
                cardData.setValidityType(selType);
                cardData.setValidityDays(selDay);
            }

        }


    }

    /**
     * cardData is passed only when present; the choice comes back under result code 103.
     */
    public void vip_card_validity_type(View view) {
        Intent intent = new Intent(this, ValidCardTypeSelectActivity.class);
        if (cardData != null) {
            intent.putExtra("cardData", cardData);
        }
        startActivityForResult(intent, 103);
    }


    /**
     * Saves through card_add with isActive "0".
     */
    public void save_only(View view) {
        saveCard(false);

    }

    /**
     * Saves through card_set_active with isActive "1"; a "513" reply shows a notice dialog instead
     * of closing.
     */
    public void show_in_shop(View view) {
        saveCard(true);

    }

    /**
     * The name is checked before the price, and only the first missing one is reported. The
     * description may be empty, and the price is sent as typed, as a string.
     */
    private void saveCard(boolean isActive) {
        String card_name = edit_card_name.getText().toString();
        String card_desc = edit_card_desc.getText().toString();
        String card_price = edit_card_price.getText().toString();

        if (TextUtils.isEmpty(card_name)) {
            ToastUtils.showShortToast(this, "请输入卡片名称");
        } else if (TextUtils.isEmpty(card_price)) {
            ToastUtils.showShortToast(this, "请输入卡片售价");
        } else {
            // isActive chooses both the endpoint and the "isActive" value in the body; the replies
            // arrive in onCardSetActive or onCardAdd.
            if (isActive) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(card_name, card_price, card_desc, isActive).toString());
                mPresenter.card_set_active(requestBody);

            } else {
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), getJsonData(card_name, card_price, card_desc, isActive).toString());
                mPresenter.card_add(requestBody);

            }
        }
    }

    /**
     * cardId is added only in edit mode (flag "2"); cardCateId and type are always "1".
     */
    private JSONObject getJsonData(String card_name, String card_price, String card_desc, boolean isActive) {
        JSONObject data = new JSONObject();
        try {


            if (flag.equals("2")) {
                data.put("cardId", cardData.getCardId());
            }

            data.put("appId", SPHelper.getAppId());
            data.put("cardCateId", "1");
            data.put("type", "1");
            data.put("name", card_name);
            data.put("price", card_price);


            // Type "1" sends only validityType, while "2" and "3" add validityDays. Any other
            // value sends neither key.
            if (selType.equals("1")) {
                data.put("validityType", selType);
            } else if (selType.equals("2")) {
                data.put("validityType", selType);
                data.put("validityDays", validityDays);
            } else if (selType.equals("3")) {
                data.put("validityType", selType);
                data.put("validityDays",validityDays);

            }


            if (isActive) {
                data.put("isActive", "1");
            } else {
                data.put("isActive", "0");
            }

            data.put("presentation", card_desc);

            // An empty list leaves the "service" key out instead of sending an empty array.
            // Example: one item with serviceId "a" and number "3" gives service
            // [{"serviceId":"a","num":"3"}].
            if (itemList1.size() > 0) {
                JSONArray jsonArray1 = new JSONArray();

                for (ServiceSelectBean.ServiceSelectData selectData : itemList1) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("serviceId", selectData.getServiceId());
                    jsonObject.put("num", selectData.getNumber());
                    jsonArray1.put(jsonObject);
                }
                data.put("service", jsonArray1);
            }

            // Same rule for "freeService", built from itemList2.
            if (itemList2.size() > 0) {
                JSONArray jsonArray2 = new JSONArray();

                for (ServiceSelectBean.ServiceSelectData selectData : itemList2) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("serviceId", selectData.getServiceId());
                    jsonObject.put("num", selectData.getNumber());
                    jsonArray2.put(jsonObject);
                }
                data.put("freeService", jsonArray2);
            }


        } catch (JSONException e) {
            // A JSONException is only printed, so a partly built body is still returned and sent.
            e.printStackTrace();
        }
        return data;
    }

    public void vip_card_opt(View view) {
        vip_card_pop(view);
    }

    /**
     * The popup is inflated once at 130 by 102 dp, converted to pixels, and then reused. While it
     * shows, the window alpha is set to 0.4, and the dismiss listener sets it back to 1. It is
     * focusable and outside-touchable with a background set, so a touch outside it closes it.
     */
    private void vip_card_pop(View view) {
        if (formWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            fromView = inflater.inflate(R.layout.popup_form_vip_card_type, null);

            int width = DensityUtil.dip2px(this, 130);
            int height = DensityUtil.dip2px(this, 102);

            formWindow = new PopupWindow(fromView,
                    width, height);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        formWindow.setFocusable(true);
        formWindow.setOutsideTouchable(true);
        formWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown below the clicked view, offset 10 pixels down.
        formWindow.showAsDropDown(view, 0, 10);

        setButtonListeners(fromView);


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

    private void setButtonListeners(View layout) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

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

    /**
     * On "200" it sets VipCardMangeActivity.ISUPDATE and closes. Any other code shows the failure
     * toast and keeps the form open.
     */
    @Override
    public void onCardAdd(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            VipCardMangeActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this, "卡片保存成功");
            finish();
        } else {
            ToastUtils.showShortToast(this, "卡片保存失败");
        }
    }

    /**
     * Code "513" opens ActiveNoticeDialog with the reply's base data and keeps the form open.
     * Other codes that are not "200" show the failure toast.
     */
    @Override
    public void onCardSetActive(ActiveBaseBean bean) {
        if (bean.getCode().equals("200")) {
            VipCardMangeActivity.ISUPDATE = true;
            ToastUtils.showShortToast(this, "卡片保存成功");
            finish();
        } else if(bean.getCode().equals("513")){
            ActiveBaseBean.BaseData data = bean.getBaseData();
            ActiveNoticeDialog dialog = new ActiveNoticeDialog(AddVipCardType1Activity.this, data, R.style.CustomDialog);
            dialog.show();

        }else{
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
