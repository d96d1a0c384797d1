/*
 * Lets a user create a new appointment or edit and delete an existing one. When the launching
 * intent carries a BookInfo under "01", the form is filled from it; otherwise it is seeded from
 * shared preferences and an "appoint" JSON extra. The shop, service item and staff member are each
 * chosen in another screen started for a result, and onActivityResult stores the choice in
 * shopInfo, projectInfo or personInfo. The time comes from a date/time dialog built once in
 * onCreate. Save checks every required choice, then posts an add or edit request, and a successful
 * response returns RESULT_OK and closes the screen.
 */
package com.seldato.meiya.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.AppointBean;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.BookInfo;
import com.seldato.meiya.entity.ProjectInfo;
import com.seldato.meiya.entity.ServicePersonInfo;
import com.seldato.meiya.entity.ShopInfo;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.DateUtil;
import com.seldato.meiya.utils.GsonUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.util.Calendar;

public class AddBookActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.btn_shop)
    private Button mShopBtn;
    @ViewInject(R.id.edt_username)
    private EditText mUsernameEdt;
    @ViewInject(R.id.edt_mobile)
    private EditText mMobileEdt;
    @ViewInject(R.id.btn_service)
    private Button btn_service;
    @ViewInject(R.id.btn_service_name)
    private Button btn_service_name;
    @ViewInject(R.id.btn_time)
    private Button mBookTimeBtn;
    @ViewInject(R.id.edt_remarks)
    private EditText edt_remarks;
    @ViewInject(R.id.rlDelete)
    private RelativeLayout rlDelete;
    /**
     * Current selections that the save requests read. They are filled from the intent extras in
     * initView or from picker results in onActivityResult, and save refuses to send while any of
     * them is still null.
     */
    private ShopInfo shopInfo;
    private ProjectInfo projectInfo;
    private ServicePersonInfo personInfo;
    /**
     * Non-null only in edit mode. It decides whether save adds or edits, and it provides the id
     * for the edit and delete requests.
     */
    private BookInfo bookInfo;
    /**
     * Built once by initOrderTime during onCreate and reused on every tap of the time button, so
     * the pickers keep the last chosen values.
     */
    Dialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_book);
        init();
    }

    private void init() {
        // initOrderTime must run during creation, because the time button shows alertDialog
        // directly and would fail if it were still null.
        initView();
        initOrderTime();
    }


    private void initView() {
        bookInfo = (BookInfo) getIntent().getSerializableExtra("01");
        // Add mode. The delete row is hidden, so deleteHint can only be reached when bookInfo is
        // set.
        if (bookInfo == null) {
            title.setText("添加预约");
            rlDelete.setVisibility(View.GONE);
            mUsernameEdt.setText(mSpUtils.getStringValue("consumerName", ""));
            mMobileEdt.setText(mSpUtils.getStringValue("consumerPhone", ""));
            AppointBean appointBean = GsonUtil.jsonToBean(getIntent().getStringExtra("appoint"), AppointBean.class);
            // -1 or an empty name means no preset shop. A preset shopInfo lets the staff picker
            // open without the user choosing a shop first.
            if (appointBean.getOrgId()!=-1&&!appointBean.getOrgName().equals("")){
                shopInfo=new ShopInfo();
                shopInfo.setOrgName(appointBean.getOrgName());
                shopInfo.setOrgId(appointBean.getOrgId());
                mShopBtn.setText(appointBean.getOrgName());
            }
            if (appointBean.getPersonId()!=-1&&!appointBean.getPersonName().equals("")){
                personInfo=new ServicePersonInfo();
                personInfo.setName(appointBean.getPersonName());
                personInfo.setId(appointBean.getPersonId());
                btn_service_name.setText(appointBean.getPersonName());
            }
        } else {
            title.setText("编辑预约");
            rlDelete.setVisibility(View.VISIBLE);
            shopInfo = new ShopInfo();
            shopInfo.setOrgName(bookInfo.getOrgName());
            shopInfo.setOrgId(bookInfo.getOrgId());
            // projectInfo and personInfo are rebuilt from the booking so the save checks pass
            // without choosing the service and staff again.
            projectInfo=new ProjectInfo();
            projectInfo.setCategoryName(bookInfo.getCategoryName());
            projectInfo.setId(bookInfo.getProductCateId());
            personInfo=new ServicePersonInfo();
            personInfo.setName(bookInfo.getServerUserName());
            personInfo.setId(bookInfo.getServerUserId());
            mShopBtn.setText(bookInfo.getOrgName());
            mUsernameEdt.setText(bookInfo.getConsumerName());
            mMobileEdt.setText(bookInfo.getMobile());
            btn_service.setText(bookInfo.getCategoryName());
            btn_service_name.setText(bookInfo.getServerUserName());
            mBookTimeBtn.setText(bookInfo.getTime());
            edt_remarks.setText(bookInfo.getContent());
        }
    }

    @Override
    @OnClick(value = {R.id.btn_save, R.id.back, R.id.rlDelete,R.id.btn_shop, R.id.btn_service, R.id.btn_service_name, R.id.btn_time})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_save:
                // The checks run in this order and stop at the first failure with a toast: shop,
                // name, mobile, then both service item and staff, then time. Only the remarks are
                // optional.
                if (shopInfo == null) {
                    CommonToast.showToast(mContext, "请选择门店！");
                    return;
                }
                if (TextUtils.isEmpty(mUsernameEdt.getText().toString())) {
                    CommonToast.showToast(mContext, "请输入姓名！");
                    return;
                }
                if (TextUtils.isEmpty(mMobileEdt.getText().toString())) {
                    CommonToast.showToast(mContext, "请输入手机号码！");
                    return;
                }
                if (projectInfo == null||personInfo==null) {
                    CommonToast.showToast(mContext, "请预约服务！");
                    return;
                }
              // The time button text stays empty until dateTimeSelect writes to it in add mode; in
              // edit mode it already holds the booking's time.
              if (TextUtils.isEmpty(mBookTimeBtn.getText().toString())){
                  CommonToast.showToast(mContext, "请选择预约时间！");
                    return;
              }
                if (bookInfo == null) {
                    requestBookAdd();
                }else{
                    requestBookEdit();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.rlDelete:
                deleteHint();
                break;
            case R.id.btn_shop:
                Intent shopIntent = new Intent(mContext, SelectShopActivity.class);
                startActivityForResult(shopIntent, 1);
                break;
            case R.id.btn_service:
                // flag 0 with orgId 0 opens the service item list, whose result comes back under
                // request code 2.
                startActivityForResult(new Intent(this, ServiceListActivity.class).
                        putExtra("flag", 0).putExtra("orgId",0), 2);
                break;
            case R.id.btn_service_name:
                // The staff list is filtered by the chosen shop's orgId, so a shop must be set
                // before it can open. Its result comes back under request code 3.
                if (shopInfo == null) {
                    CommonToast.showToast(mContext, "请选择门店！");
                    return;
                }
                startActivityForResult(new Intent(this, ServiceListActivity.class).
                        putExtra("flag", 1).putExtra("orgId",shopInfo.getOrgId()), 3);
                break;
            case R.id.btn_time:
                alertDialog.show();//弹出日期窗口
                break;
        }
    }

    /**
     * 添加预约
     */
    private void requestBookAdd() {
        RequestParams params = new RequestParams();
        // Missing preference values are sent as "0" because of the default argument.
        params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
        params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
        params.addBodyParameter("orgId", shopInfo.getOrgId() + "");
        params.addBodyParameter("productId", projectInfo.getId() + "");
        params.addBodyParameter("serverUserId", personInfo.getId() + "");
        params.addBodyParameter("name", mUsernameEdt.getText().toString());
        params.addBodyParameter("mobile", mMobileEdt.getText().toString());
        params.addBodyParameter("time", mBookTimeBtn.getText().toString());
        params.addBodyParameter("content", edt_remarks.getText().toString());
        params.addBodyParameter("isJPush","3");
        AsynHttpUtil.sendRequest(mContext, "http://api.beauty-app.example/agent/addAppointment", params, BaseResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                CommonToast.showToast(mContext, ((BaseResponse) response).getInfo());
                // RESULT_OK tells the screen that started this one that the appointment changed.
                // Failures leave this screen open with its input intact.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

//编辑预约

    private void requestBookEdit() {
        // Sends the same fields as requestBookAdd plus the id of the booking being edited, to a
        // different endpoint.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", bookInfo.getId() + "");
        params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
        params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
        params.addBodyParameter("orgId", shopInfo.getOrgId() + "");
        params.addBodyParameter("productId", projectInfo.getId() + "");
        params.addBodyParameter("serverUserId", personInfo.getId() + "");
        params.addBodyParameter("name", mUsernameEdt.getText().toString());
        params.addBodyParameter("mobile", mMobileEdt.getText().toString());
        params.addBodyParameter("time", mBookTimeBtn.getText().toString());
        params.addBodyParameter("content", edt_remarks.getText().toString());
        params.addBodyParameter("isJPush","3");
        AsynHttpUtil.sendRequest(mContext, "http://api.beauty-app.example/agent/editAppointment", params, BaseResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                CommonToast.showToast(mContext, ((BaseResponse) response).getInfo());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
//删除预约

    private void deleteHint() {
        new AlertDialog.Builder(mContext)
                .setMessage("删除预约？").setTitle("提示")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Only the booking id is sent. On success the screen returns
                                // RESULT_OK and closes, as it does after add or edit.
                                RequestParams params = new RequestParams();
                                params.addBodyParameter("id", bookInfo.getId() + "");
                                AsynHttpUtil.sendRequest(mContext, "http://api.beauty-app.example/ruiyanIpad/deleteAppoint", params, BaseResponse.class, new HttpResponseCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        super.onSuccess(response);
                                        CommonToast.showToast(mContext, ((BaseResponse) response).getInfo());
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                });
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

    }

    @SuppressLint("InflateParams")
    private void initOrderTime() {
        // Inflated with a null parent because the dialog supplies the container.
        View dataTimeView = LayoutInflater.from(this).inflate(
                R.layout.view_date_time, null);
        final DatePicker datePicker = (DatePicker) dataTimeView
                .findViewById(R.id.datePicker);
        final TimePicker timePicker = (TimePicker) dataTimeView
                .findViewById(R.id.timePicker);

        // Only a positive button is set, so any other way of closing the dialog leaves the chosen
        // time unchanged.
        alertDialog = new AlertDialog.Builder(this)
                .setView(dataTimeView)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dateTimeSelect(datePicker, timePicker);
                            }
                        }).create();
        // Blocking descendant focus stops the pickers' inner text fields from taking focus and
        // bringing up the keyboard, so values are changed only by scrolling.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setIs24HourView(true);// 24小时

        try {
            // The minimum date is built from today's date in the yyyy-MM-dd pattern, so earlier
            // days cannot be picked. If parsing fails, the error is only logged and no minimum is
            // set.
            datePicker.setMinDate(DateUtil.getLongTime(Calendar.getInstance().getTime(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //日历选择事件
    void dateTimeSelect(DatePicker datePicker, TimePicker timePicker) {
        // The raw minute is read before rounding; the calendar first gets the exact picked date
        // and time, and only its minute field is replaced afterwards.
        int minute = timePicker.getCurrentMinute();
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        // 分钟向上取整到15分钟
        if (minute % 15 != 0) {
            // Rounds up by integer division. For example, 14:07 gives 7/15=0, then 1, then 15, so
            // 14:15. For 14:50 it gives 3, then 4, then 60, which becomes 15:00 through the hour
            // add. At 23:50 the add rolls the date to the next day at 00:00. Minutes already at 0,
            // 15, 30 or 45 are kept.
            minute = minute / 15 + 1;
            minute *= 15;
            if (minute == 60) {
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                minute = 0;
            }
            calendar.set(Calendar.MINUTE, minute);
        }
        // Seconds from the current time remain in the calendar, but this format drops them.
        mBookTimeBtn.setText(DateUtil.dateToString(calendar.getTime(), "yyyy-MM-dd HH:mm"));
    }

    /**
     * 更新预约信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled pickers return another result code, so the current selections are kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://选择门店返回 更新数据
                    // A new shop clears the staff choice, because staff are listed per shop and
                    // the old person may not belong to the new orgId.
                    shopInfo = (ShopInfo) intent.getExtras().getSerializable("01");
                    mShopBtn.setText(shopInfo.getOrgName());
                    personInfo=null;
                    btn_service_name.setText("");
                    break;
                case 2:
                    // The service item and the staff member come back as JSON strings under "02"
                    // and "03", unlike the shop, which comes back as a Serializable extra.
                    projectInfo = GsonUtil.jsonToBean(intent.getStringExtra("02"),ProjectInfo.class);
                    btn_service.setText(projectInfo.getCategoryName());
                    break;
                case 3:
                    personInfo = GsonUtil.jsonToBean(intent.getStringExtra("03"),ServicePersonInfo.class);
                    btn_service_name.setText(personInfo.getName());
                    
                    break;
            }
        }
    }
}
