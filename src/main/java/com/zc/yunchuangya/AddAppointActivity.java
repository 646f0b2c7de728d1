/*
 * Collects an appointment's member, services, clerk and arrival time into fields, checks them in
 * save, and posts them as JSON through the presenter. Each picker is started for a result, and
 * onActivityResult stores what it returns by result code. The date dialog chains into the time
 * dialog, which sets both the shown time and its timestamp. On a "200" answer the appointment list
 * is flagged and the screen closes; on any other answer the server's message is shown.
 */
package com.zc.yunchuangya;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.AppointCateBean;
import com.zc.yunchuangya.bean.AppointDetailBean;
import com.zc.yunchuangya.bean.AppointSelectBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.bean.VipSelectBean;
import com.zc.yunchuangya.contract.AppointOptContract;
import com.zc.yunchuangya.model.AppointOptModel;
import com.zc.yunchuangya.persenter.AppointOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Makes an appointment: the member (VipSelectActivity, result 102 "selData"), the services
 * (ServiceSelectActivity with flag "4", result 100 "selList"), the clerk who serves
 * (SellerSelectActivity2 with flag "9", result 104 "selData"), the time of arrival and a remark.
 * The pickers are named by class name, as they name this screen in turn.
 */
public class AddAppointActivity extends BaseActivity<AppointOptPersenter, AppointOptModel> implements AppointOptContract.View {

    private TextView text_vip, text_service, text_seller, text_appoint_time;
    private EditText edit_remark;

    /**
     * Set from the member picker's "selData"; save refuses to post while it is null.
     */
    private VipSelectBean.VipSelectData selVipData;
    /**
     * Each services pick replaces the whole list and never appends to it; each item becomes one
     * "goodsId" entry in the request.
     */
    private List<ServiceSelectBean.ServiceSelectData> serviceList = new ArrayList<>();
    private SellerSelectBean.SellerSelectData selSellerData;
    /**
     * The formatted time is both sent and shown; appointmentStamp is the same moment in
     * milliseconds, used only to refuse past times.
     */
    private String appointmentTime;
    private long appointmentStamp;

    /**
     * Both dialogs share this calendar and it is kept between picks, so reopening them starts from
     * the last chosen time rather than from now.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * 24-hour with minutes only, e.g. a quarter past two in the afternoon ends in "14:15".
     */
    DateFormat fmtTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_appoint;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        text_vip = (TextView) findViewById(R.id.text_vip);
        text_service = (TextView) findViewById(R.id.text_service);
        text_seller = (TextView) findViewById(R.id.text_seller);
        text_appoint_time = (TextView) findViewById(R.id.text_appoint_time);
        edit_remark = (EditText) findViewById(R.id.edit_remark);
    }

    /** An appointment is for one member, with one clerk. */
    public void vip_select(View view) {
        // The picker reads this static flag, so it must be set before the start; here it asks for
        // a single member.
        VipSelectActivity.isCanMultiSelect = false;
        startActivityForResult(new Intent(this, VipSelectActivity.class), 102);
    }

    public void service_select(View view) {
        Intent intent = new Intent(this, ServiceSelectActivity.class);
        // Flag "4" tells the services picker which caller it serves; its answer comes back with
        // result code 100.
        intent.putExtra("flag", "4");
        startActivityForResult(intent, 100);
    }

    public void seller_select(View view) {
        SellerSelectActivity2.isCanMultiSelect = false;
        Intent intent = new Intent(this, SellerSelectActivity2.class);
        intent.putExtra("flag", "9");
        startActivityForResult(intent, 104);
    }

    /** The day first, then the hour and minute. */
    public void time_select(View view) {
        DatePickerDialog dateDlg = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker gives a zero-based month, which is also what Calendar takes,
                        // so it passes through unchanged.
                        calendar.set(year, month, dayOfMonth);
                        TimePickerDialog timeDlg = new TimePickerDialog(AddAppointActivity.this, R.style.MyDatePickerDialogTheme,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        calendar.set(Calendar.MINUTE, minute);
                                        // Seconds are zeroed to match the minute-precision text;
                                        // if the time dialog is cancelled, appointmentTime and
                                        // appointmentStamp stay as they were, although calendar
                                        // already holds the new day.
                                        calendar.set(Calendar.SECOND, 0);
                                        appointmentStamp = calendar.getTimeInMillis();
                                        appointmentTime = fmtTime.format(calendar.getTime());
                                        text_appoint_time.setText(appointmentTime);
                                    }
                                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                        timeDlg.show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDlg.show();
    }

    public void save(View view) {
        // Checked in this order and only the first gap is reported; getJsonData relies on every
        // earlier field being set.
        if (selVipData == null) {
            ToastUtils.showShortToast(this, "请选择预约会员");
        } else if (serviceList.size() == 0) {
            ToastUtils.showShortToast(this, "请选择服务项目");
        } else if (selSellerData == null) {
            ToastUtils.showShortToast(this, "请选择服务者");
        } else if (TextUtils.isEmpty(appointmentTime)) {
            ToastUtils.showShortToast(this, "请选择到店时间");
        } else if (appointmentStamp < System.currentTimeMillis()) {
            ToastUtils.showShortToast(this, "到店时间不能早于当前时间");
        } else {
            // The answer to this request arrives in onAppointAdd.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), getJsonData().toString());
            mPresenter.appoint_add(body);
        }
    }

    /**
     * Builds the request from the shop's appId, member, clerk, time text, remark and a "service"
     * array holding one {"goodsId": serviceId} object per chosen service. A JSONException is only
     * printed, and whatever was put so far is returned.
     */
    private JSONObject getJsonData() {
        JSONObject data = new JSONObject();
        try {
            data.put("appId", SPHelper.getAppId());
            data.put("customerUserId", selVipData.getCustomerUserId());
            data.put("clerkId", selSellerData.getClerkId());
            data.put("appointmentTime", appointmentTime);
            // The remark may be empty; save does not check it.
            data.put("remark", edit_remark.getText().toString());
            JSONArray arr = new JSONArray();
            for (ServiceSelectBean.ServiceSelectData item : serviceList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goodsId", item.getServiceId());
                arr.put(jsonObject);
            }
            data.put("service", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /** Told apart by resultCode, as the pickers set it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keyed on resultCode, not requestCode, so each picker must hand back its own code: 102
        // member, 100 services, 104 clerk. Any other code, such as a plain back press, changes
        // nothing.
        if (resultCode == 102) {
            selVipData = (VipSelectBean.VipSelectData) data.getSerializableExtra("selData");
            text_vip.setText(selVipData.getNickName() + "     " + selVipData.getLoginName());
        } else if (resultCode == 100) {
            ArrayList<ServiceSelectBean.ServiceSelectData> list = (ArrayList<ServiceSelectBean.ServiceSelectData>) data.getSerializableExtra("selList");
            serviceList.clear();
            serviceList.addAll(list);
            // Names are joined with "、", so services A and B show as "A、B".
            StringBuilder names = new StringBuilder();
            for (ServiceSelectBean.ServiceSelectData item : serviceList) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(item.getName());
            }
            // An empty pick resets the label to the prompt, and save then refuses for lack of
            // services.
            text_service.setText(serviceList.size() == 0 ? "选择服务" : names.toString());
        } else if (resultCode == 104) {
            selSellerData = (SellerSelectBean.SellerSelectData) data.getSerializableExtra("selData");
            text_seller.setText(selSellerData.getNickname());
        }
    }

    @Override
    public void onAppointAdd(BaseBean bean) {
        if (bean.getCode().equals("200")) {
            ToastUtils.showShortToast(this, "预约成功");
            // Only a "200" answer raises AppointManageActivity's static ISUPDATE flag, and it is
            // raised before this screen closes.
            AppointManageActivity.ISUPDATE = true;
            finish();
        } else {
            ToastUtils.showShortToast(this, bean.getMsg());
        }
    }

    /**
     * The contract's other callbacks and the loading hooks stay empty; this screen only adds.
     */
    @Override
    public void onAppointCateList(AppointCateBean bean) {

    }

    @Override
    public void onAppointList(AppointSelectBean bean) {

    }

    @Override
    public void onAppointCancel(BaseBean bean) {

    }

    @Override
    public void onAppointInfo(AppointDetailBean bean) {

    }

    @Override
    public void onAppointStart(BaseBean bean) {

    }

    @Override
    public void onAppointFinish(BaseBean bean) {

    }

    @Override
    public void onAppointCuList(AppointSelectBean bean) {

    }

    public void back(View view) {
        onBackPressed();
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
