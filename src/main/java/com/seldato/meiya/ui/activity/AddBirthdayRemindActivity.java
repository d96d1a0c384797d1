/*
 * Lets the user create or edit a birthday reminder; a serializable extra under key "01" selects
 * edit mode and prefills the form. Tapping the birthday field opens a bottom date picker, and
 * tapping the reminder field opens a settings dialog. Both write back through string callbacks,
 * and the settings callback also fills remindWay and remindDay. The save button validates the
 * fields in order and posts either a save or an update request, returning RESULT_OK and finishing
 * on success.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IStringCallBack;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.RemindBirthdayInfo;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AddBirthdayRemindActivity extends BaseActivity {

	@ViewInject(R.id.edt_name)
	private EditText mNameEdt;
	
	@ViewInject(R.id.rgp_sex)
	private RadioGroup mSexRgp;
	
	@ViewInject(R.id.edt_birthday)
	private EditText mBirthdayEdt;
	
	@ViewInject(R.id.edt_relation)
	private EditText mRelationEdt;
	
	@ViewInject(R.id.edt_remin_setting)
	private EditText mSettingsEdt;
	
	
	private RemindBirthdayInfo remindInfo;
	/**
	 * Stays empty until a setting is chosen or loaded; onClick relies on that to detect that no
	 * reminder setting was made.
	 */
	private String remindWay = ""; //"1",新历提醒..其他 农历提醒
	/**
	 * Holds the day list that follows the type and comma in the dialog result, and is sent to the
	 * server unchanged.
	 */
	private String remindDay = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_birthday_remind);
		
		remindInfo = (RemindBirthdayInfo) getIntent().getSerializableExtra("01");
		
		if(remindInfo == null){
			mTitleMiddleTv.setText("添加生日提醒");
		}else{
			mTitleMiddleTv.setText("编辑生日提醒");
			mNameEdt.setText(remindInfo.getName());
			// Sex 0 maps to the male button and any other value to female, matching the "0"/"1"
			// values the requests send back.
			mSexRgp.check((remindInfo.getSex() == 0) ? R.id.rbtn_male : R.id.rbtn_female);
			mBirthdayEdt.setText(remindInfo.getBirthday());
			mRelationEdt.setText(remindInfo.getRelation());
			remindWay =  remindInfo.getRemindType();
			remindDay = remindInfo.getRemindDay();
			// Type "1" shows the solar label and any other type the lunar label, the same rule the
			// settings dialog callback applies.
			mSettingsEdt.setText(remindWay.equals("1") ? "提醒新历" : "提醒农历");
		}
	}
	
	@Override
	@OnClick({R.id.edt_remin_setting,R.id.edt_birthday,R.id.btn_save})
	public void onClick(View v){
		super.onClick(v);
		
		switch (v.getId()) {
		
			case R.id.edt_birthday:
				CommonAlert.showBottomDatePicker(this, false, new IStringCallBack() {
					
					@Override
					public void onHandle(String resultStr) {
						mBirthdayEdt.setText(resultStr);
					}
				});
				break;
	
			case R.id.edt_remin_setting:
				CommonAlert.showRemindSettingsDlg(this,  new IStringCallBack() {
					
					@Override
					public void onHandle(String resultStr) {
						// result is "<remind type>,<remind days>"
						String[] settingArr = resultStr.split(",");
						mSettingsEdt.setText(settingArr[0].equals("1") ? "提醒新历" : "提醒农历");
						remindWay = settingArr[0];
						// substring(2) drops a one-character type and the comma after it. For
						// "1,3,7", remindWay becomes "1" and remindDay becomes "3,7".
						remindDay = resultStr.substring(2);
					}
				});
				break;
			
			case R.id.btn_save:
				if(TextUtils.isEmpty(mNameEdt.getText().toString())){
					CommonToast.showToast(mContext, "请输入姓名！");
				}else if(TextUtils.isEmpty(mBirthdayEdt.getText().toString())){
					CommonToast.showToast(mContext, "请选择生日！");
				}else if(TextUtils.isEmpty(mRelationEdt.getText().toString())){
					CommonToast.showToast(mContext, "请输入关系！");
				}else if(TextUtils.isEmpty(remindWay)){
					CommonToast.showToast(mContext, "请添加提醒设置！");
				}else{
					if(remindInfo == null){
						requestRemindAdd();
					}else{
						requestRemindEdit();
					}
				}
				break;
			
			default:
				break;		
		}
		
	}
	
	/**
	 * Creates the reminder for the user id under consumerId, or 0 if none is stored. An unchecked
	 * sex group sends "1", because only the male button yields "0".
	 */
	private void requestRemindAdd(){
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0)+"");
		params.addBodyParameter("name", mNameEdt.getText().toString());
		params.addBodyParameter("sex", (mSexRgp.getCheckedRadioButtonId() == R.id.rbtn_male) ? "0" : "1");
		params.addBodyParameter("birthday", mBirthdayEdt.getText().toString());
		params.addBodyParameter("relation", mRelationEdt.getText().toString());
		params.addBodyParameter("remindType", remindWay);
		params.addBodyParameter("remindDay", remindDay);
		
		AsynHttpUtil.sendRequest(mContext, "http://s.shop.example/agent/saveBirthday", params, BaseResponse.class, new HttpResponseCallback() {
			@Override
			public void onSuccess(Object obj)
			{
				super.onSuccess(obj);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	/**
	 * Sends the same body as the add request plus the reminder id. onClick calls this only when
	 * remindInfo is non-null.
	 */
	private void requestRemindEdit(){
		
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("id", remindInfo.getId()+"");
		params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0)+"");
		params.addBodyParameter("name", mNameEdt.getText().toString());
		params.addBodyParameter("sex", (mSexRgp.getCheckedRadioButtonId() == R.id.rbtn_male) ? "0" : "1");
		params.addBodyParameter("birthday", mBirthdayEdt.getText().toString());
		params.addBodyParameter("relation", mRelationEdt.getText().toString());
		params.addBodyParameter("remindType", remindWay);
		params.addBodyParameter("remindDay", remindDay);
		
		AsynHttpUtil.sendRequest(mContext, "http://s.shop.example/agent/updateBirthday", params, BaseResponse.class, new HttpResponseCallback() {
			@Override
			public void onSuccess(Object obj)
			{
				super.onSuccess(obj);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
