/*
 * Collects a withdrawal request against the user's bonus balance. The balance arrives as intent
 * extra "01" and is shown with two decimals next to the user's photo. The bank is chosen from a
 * bottom list dialog built from two resource arrays matched by index: the visible name goes into
 * the bank field and the matching code into current_back_code. Pressing apply runs isJudged and,
 * if every required field has text, posts the form. Success only shows the server's message and
 * leaves the screen open.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 申请提现
 */
public class ApplyWithdrawActivity extends BaseActivity {
    @ViewInject(R.id.tv_bonus_balance)
    private TextView mBalanceTv;
    @ViewInject(R.id.iv_photo)
    private ImageView mPhotoIv;
    @ViewInject(R.id.tv_withdraw_amount)
    private EditText mWithdrawAmountEdt;
    @ViewInject(R.id.tv_bank_name)
    private TextView mBankNameEdt;
    @ViewInject(R.id.tv_bank_number)
    private EditText mBankNumEdt;
    @ViewInject(R.id.tv_id_number)
    private EditText mIdNumberEdit;
    @ViewInject(R.id.tv_account_name)
    private EditText mAccountNameEdt;
    @ViewInject(R.id.tv_mobile)
    private EditText mMobileEdt;
    private double bonusBalance;
    /**
     * Holds the bank code for the chosen row and is sent as the "bankname" parameter. It stays
     * null until a bank is picked.
     */
    public  String current_back_code; 
    /**
     * Parallel arrays: bank_name[i] is shown to the user and bank_code[i] is what gets submitted,
     * so both resources must list banks in the same order.
     */
    private String[] bank_name;
	private String[] bank_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_withdraw);
        bank_name = getResources().getStringArray(R.array.bank_name);
		bank_code = getResources().getStringArray(R.array.bank_code);
        // Defaults to 0 when the extra is missing, which shows as ￥ followed by the zero amount in
        // two-decimal form.
        bonusBalance = getIntent().getDoubleExtra("01", 0);
        mBalanceTv.setText("￥" + StringUtils.formatDoubleToRetain2Decimal(bonusBalance));
        mTitleMiddleTv.setText("申请提现");
        ImageUtils.getBitmapUtils(mContext).display(mPhotoIv, "http://oss.beauty-app.example/"+mSpUtils.getStringValue("photoUrl", ""));
        mBankNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the account field loses focus, any spaces are removed. An empty field is
                // skipped so focus changes do not rewrite it needlessly.
                if (!hasFocus && !TextUtils.isEmpty(mBankNumEdt.getText().toString())) {
                    mBankNumEdt.setText(mBankNumEdt.getText().toString().replaceAll(" ", ""));
                }
            }
        });
    }

    private void requestApplyWithdraw() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
        params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
        params.addBodyParameter("amount", mWithdrawAmountEdt.getText().toString());
        params.addBodyParameter("bankname", current_back_code);
        params.addBodyParameter("accname", mAccountNameEdt.getText().toString());
        // Spaces are stripped again here because the field may still have focus, and so still hold
        // spaces, when apply is pressed.
        params.addBodyParameter("accno", mBankNumEdt.getText().toString().replaceAll(" ", ""));
        params.addBodyParameter("nameidcard", mIdNumberEdit.getText().toString().trim());
        params.addBodyParameter("namemobile", mMobileEdt.getText().toString());
        AsynHttpUtil.sendRequest(mContext, "http://api.beauty-app.example/agent/addWithdraw", params, BaseResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                CommonToast.showToast(mContext, ((BaseResponse) response).getInfo());
            }
        });
    }

    @Override
    @OnClick(value = {R.id.btn_apply_withdraw, R.id.tv_bank_name})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bank_name:
            	 CommonAlert.showBottomListDialog(ApplyWithdrawActivity.this, bank_name,
                         new IPositionCallBack() {
                             @Override
                             public void onHandle(int position) {
                                 // position indexes both arrays, so the shown name and the
                                 // submitted code always come from the same row.
                                 mBankNameEdt.setText(bank_name[position]);
                                 current_back_code=bank_code[position];
                             }
                         });
                 break;
            case R.id.btn_apply_withdraw:
                if (isJudged()) {
                    requestApplyWithdraw();
                }
                break;
        }
    }

    /**
     * Returns true only when the amount, bank, account number, account holder and mobile are all
     * non-empty, checked in that order. The first empty one produces a toast and stops the check.
     * Content is not validated, for example the format of the amount.
     */
    public boolean isJudged() {
        boolean judged = false;
        if (TextUtils.isEmpty(mWithdrawAmountEdt.getText().toString())) {
            CommonToast.showToast(this, "请填写提现金额");
        } else if (TextUtils.isEmpty(mBankNameEdt.getText().toString())) {
            CommonToast.showToast(this, "请选择开户银行");
        } else if (TextUtils.isEmpty(mBankNumEdt.getText().toString())) {
            CommonToast.showToast(this, "请填写银行账号");
        } else if (TextUtils.isEmpty(mAccountNameEdt.getText().toString())) {
            CommonToast.showToast(this, "请填写开户名");
        } else if (TextUtils.isEmpty(mMobileEdt.getText().toString())) {
            CommonToast.showToast(this, "请填写手机号");
        } else {
            judged = true;
        }
        return judged;
    }
}
