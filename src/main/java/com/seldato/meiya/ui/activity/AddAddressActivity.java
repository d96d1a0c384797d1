/*
 * Lets the user create or edit a delivery address. onCreate picks the mode from the serializable
 * extra under key "01", and in edit mode prefills the fields and the region ids. The province
 * button opens ProvincesListActivity for a result, and onActivityResult stores the chosen region
 * names and ids. The complete button validates the form and posts either an add or an edit
 * request; on success the activity returns RESULT_OK and closes. The three region id fields are
 * shared state: onCreate or onActivityResult writes them, and both request methods read them.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.AddressInfo;
import com.seldato.meiya.entity.AddressResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AddAddressActivity extends BaseActivity {

	@ViewInject(R.id.edt_contact_person)
	private EditText mContactNameEdt;
	
	@ViewInject(R.id.edt_contact_phone)
	private EditText mContactPhoneEdt;
	
	@ViewInject(R.id.edt_detail_address)
	private EditText mDetailAddressEdt;
	
	@ViewInject(R.id.btn_province)
	private Button mProvinceBtn;
	
	@ViewInject(R.id.btn_city)
	private Button mCityBtn;
	
	@ViewInject(R.id.btn_district)
	private Button mDistrictBtn;
	
	
	private AddressInfo addressInfo;
	/**
	 * Region ids sent with the request; in add mode they stay 0 until a region is picked, and each
	 * pick from the province list overwrites them.
	 */
	private int provinceId;
	private int cityId; 
	private int districtId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_address);
		
		// A null extra selects add mode; addressInfo then acts as the mode flag that onClick
		// checks to choose between the add and edit requests.
		addressInfo = (AddressInfo) getIntent().getSerializableExtra("01");
		
		if(addressInfo == null){
			mTitleMiddleTv.setText("新增收货地址");
		}else{
			mTitleMiddleTv.setText("编辑收货地址");
			mContactNameEdt.setText(addressInfo.getConsignee());
			mContactPhoneEdt.setText(addressInfo.getTel());
			mDetailAddressEdt.setText(addressInfo.getAddress());
			mProvinceBtn.setText(addressInfo.getProvinceName());
			mCityBtn.setText(addressInfo.getCityName());
			mDistrictBtn.setText(addressInfo.getDistrictName());
			provinceId = addressInfo.getProvince();
			cityId = addressInfo.getCity();
			districtId = addressInfo.getDistrict();
		}
	}
	
	/**
	 * Sends a new address for the user id stored under consumerId, or 0 when none is stored. On
	 * success it sets RESULT_OK, so the caller can react, and then finishes.
	 */
	private void requestAddressAdd(){
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0)+"");
		params.addBodyParameter("consignee", mContactNameEdt.getText().toString());
		params.addBodyParameter("tel", mContactPhoneEdt.getText().toString());
		params.addBodyParameter("province", provinceId+"");
		params.addBodyParameter("city", cityId+"");
		params.addBodyParameter("district", districtId+"");
		params.addBodyParameter("address", mDetailAddressEdt.getText().toString());
		
		AsynHttpUtil.sendRequest(mContext, "http://s.shop.example/agent/addAddress", params, AddressResponse.class, new HttpResponseCallback() {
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
	 * Differs from the add request by sending addressId in place of userId. It needs a non-null
	 * addressInfo, which onClick checks before calling it.
	 */
	private void requestAddressEdit(){
		
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("addressId", addressInfo.getAddressId()+"");
		params.addBodyParameter("consignee", mContactNameEdt.getText().toString());
		params.addBodyParameter("tel", mContactPhoneEdt.getText().toString());
		params.addBodyParameter("province", provinceId+"");
		params.addBodyParameter("city", cityId+"");
		params.addBodyParameter("district", districtId+"");
		params.addBodyParameter("address", mDetailAddressEdt.getText().toString());
		
		AsynHttpUtil.sendRequest(mContext, "http://s.shop.example/agent/editAddress", params, AddressResponse.class, new HttpResponseCallback() {
			@Override
			public void onSuccess(Object obj)
			{
				super.onSuccess(obj);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	@OnClick({R.id.btn_province,R.id.btn_complete})
	public void onClick(View v){
		super.onClick(v);
		
		switch (v.getId()) {
			case R.id.btn_province:
				Intent intent = new Intent(mContext,ProvincesListActivity.class);
				// Request code 1 must match the case in onActivityResult that reads the picked
				// region back.
				startActivityForResult(intent, 1);
				break;
			
			case R.id.btn_complete:
				// Checks run in order and stop at the first failure, so only one toast shows. For
				// example, an empty name with a badly formed phone shows only the name prompt. The
				// phone format is checked only once the phone is known to be non-empty.
				if(TextUtils.isEmpty(mContactNameEdt.getText().toString())){
					CommonToast.showToast(mContext, "请输入联系人！");
				}else if(TextUtils.isEmpty(mContactPhoneEdt.getText().toString())){
					CommonToast.showToast(mContext, "请输入联系电话！");
				}else if(!StringUtils.verifyPhoneNum(mContactPhoneEdt.getText().toString())){
					CommonToast.showToast(mContext, "请输入正确格式的手机号！");
				}else if(TextUtils.isEmpty(mDetailAddressEdt.getText().toString())){
					CommonToast.showToast(mContext, "请输入详细地址！");
				}else{
					if(addressInfo == null){
						requestAddressAdd();
					}else{
						requestAddressEdit();
					}
				}
				break;
	
			default:
				break;
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled pick leaves the earlier region and ids unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			
				case 1:
					// Extras 01 to 03 carry the names shown on the buttons, and 04 to 06 carry the
					// ids sent to the server; a missing id reads as 0.
					mProvinceBtn.setText(data.getStringExtra("01"));
					mCityBtn.setText(data.getStringExtra("02"));
					mDistrictBtn.setText(data.getStringExtra("03"));
					provinceId = data.getIntExtra("04", 0);
					cityId = data.getIntExtra("05", 0);
					districtId = data.getIntExtra("06", 0);
					
					break;
	
				default:
					break;
			}
		}
	}

	
	
}
