/*
 * Logs a user in with a phone number and an SMS code. The code button sends the number to the
 * server. On success it starts a background thread that lowers a shared maxTime counter once a
 * second and posts to mHandler. mHandler disables the button with a countdown label until the
 * counter reaches 0. The login button sends number and code: a reply with several entries goes to
 * a shop picker, otherwise the first entry's ids, names and photo path are saved to mSpUtils and
 * the home screen opens.
 */
package com.seldato.meiya.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.LoginInfo;
import com.seldato.meiya.entity.LoginResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.ui.HomeActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseActivity {
    
    @ViewInject(R.id.mobilenum_edt)
    private EditText mPhoneEdt;
    @ViewInject(R.id.password_edt)
    private EditText mIdentifyCodeEdt;
    @ViewInject(R.id.btn_identify_code)
    private Button mIdentifyCodeBtn;
    
    private LoginResponse loginResponse;

    private Handler mHandler;

    private Thread timerThread;
    
    private int maxTime = 60;
    
    @SuppressLint("HandlerLeak")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        mTitleLeftIbtn.setVisibility(View.INVISIBLE);
        mHandler = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		// Reads the counter the timer thread changes. Above 0 it shows, for example,
        		// "发送验证码(42)" with the button disabled; at 0 it restores the plain label and
        		// enables the button.
        		if (maxTime > 0) {
            		mIdentifyCodeBtn.setEnabled(false);
            		mIdentifyCodeBtn.setText("发送验证码("+maxTime+")");
				}else{
					mIdentifyCodeBtn.setEnabled(true);	
					mIdentifyCodeBtn.setText("发送验证码");
				}
        	}
        };
    }
    
    /**请求短信验证码*/
	private void requestIdentifyCode(){
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("phone", mPhoneEdt.getText().toString());
    	AsynHttpUtil.sendRequest(mContext, "https://s.beautyshop.example/agent/sendCode", params, BaseResponse.class, new HttpResponseCallback(){

			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				CommonToast.showToast(mContext, ((BaseResponse)obj).getInfo());
				// A countdown that is already running is not restarted, so repeated successes keep
				// a single timer.
				if (timerThread != null && timerThread.isAlive()) {
					return;
				}
				timerThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Counts from 60 down through 0, sending one message per value about a
						// second apart, so the last message sees 0. The counter then resets to 60
						// for the next request. An interrupt ends the loop early and also resets
						// it.
						while(maxTime>=0){
	            			mHandler.sendEmptyMessage(0);
	            			maxTime--;
	            			try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								break;
							}
	            		}
	            		maxTime=60;
					}	
				});
				timerThread.start();
			}
    		
    	});
    }
	
	/**登录请求*/
	private void requestLogin(){
    	RequestParams params = new RequestParams();
    	params.addBodyParameter("phone", mPhoneEdt.getText().toString());
    	params.addBodyParameter("code", mIdentifyCodeEdt.getText().toString());
    	AsynHttpUtil.sendRequest(mContext, "https://s.beautyshop.example/agent/mobileLogin", params, LoginResponse.class, new HttpResponseCallback(){

			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				loginResponse = (LoginResponse)obj;
				// More than one entry sends the whole response to the shop picker without saving
				// anything here. Otherwise only entry 0 is used.
				if (loginResponse.getObjList().size()>1) {
					startToSelectShop();
				}else {
					LoginInfo loginInfo = loginResponse.getObjList().get(0);
					
					//登录成功
					mSpUtils.insertBooleanData("isLogin", true);
					mSpUtils.insertIntData("merchantId", loginInfo.getMerchantId());
					mSpUtils.insertIntData("consumerId", loginInfo.getConsumerId());
					mSpUtils.insertStringData("consumerName", loginInfo.getConsumerName());
					mSpUtils.insertStringData("consumerPhone", loginInfo.getConsumerPhone());
					mSpUtils.insertStringData("photoUrl", loginInfo.getPicturePath());
					mSpUtils.insertIntData("orgId", loginInfo.getOrgId());
					mSpUtils.insertStringData("orgName", loginInfo.getOrgName());

					startToHome();
				}
			}
    		
    	});
    }
    
    @Override
    protected void onDestroy() {
        // Interrupting wakes the sleeping timer thread so it breaks out and resets maxTime instead
        // of running on after the screen is gone.
        if (timerThread != null) {
            timerThread.interrupt();
        }
        super.onDestroy();
    }

    private void startToHome(){
    	Intent intent = new Intent(mContext,HomeActivity.class);
    	startActivity(intent);
    	finish();
    }
    
    private void startToSelectShop(){
    	Intent intent = new Intent(mContext,SelectMerchantActivity.class);
    	// The response is serialized to JSON under the key "01" for the next screen.
    	intent.putExtra("01", JSON.toJSONString(loginResponse));
    	startActivity(intent);
    	finish();
    }

	@Override
	@OnClick({R.id.btn_identify_code,R.id.login_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_identify_code:
			// Both buttons require a non-empty number that verifyPhoneNum accepts. Login also
			// requires a non-empty code.
			if (!TextUtils.isEmpty(mPhoneEdt.getText().toString())&&StringUtils.verifyPhoneNum(mPhoneEdt.getText().toString())) {
				requestIdentifyCode();
			} else {
				CommonToast.showToast(mContext, "请输入正确的手机号！");
			}
			break;
		case R.id.login_btn:
			if (!TextUtils.isEmpty(mPhoneEdt.getText().toString())&&StringUtils.verifyPhoneNum(mPhoneEdt.getText().toString())) {
				if (!TextUtils.isEmpty(mIdentifyCodeEdt.getText().toString())) {
					requestLogin();
				}else {
					CommonToast.showToast(mContext, "请输入验证码！");
				}
			}else {
				CommonToast.showToast(mContext, "请输入正确的手机号！");
			}
			break;
		default:
			break;
		}
	}

}
