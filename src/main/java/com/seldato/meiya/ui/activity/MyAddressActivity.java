/*
 * Lists the user's receiving addresses in one of two modes, chosen by the boolean extra "01"
 * (default true). In edit mode a tap opens the editor for that address; otherwise the tap returns
 * the address to the caller and closes. A long press confirms and deletes an address, and the
 * title button opens the editor for a new one. Any OK result from the editor reloads the whole
 * list from the server.
 */
package com.seldato.meiya.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.MyAddressListAdapter;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.entity.AddressInfo;
import com.seldato.meiya.entity.AddressResponse;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class MyAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	private boolean isEditable = true;
	@ViewInject(R.id.lv_address)
	private ListView mAddressLv;
	private List<AddressInfo> addressList;
	private MyAddressListAdapter addressAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_address);
		mTitleMiddleTv.setText("我的收货地址");
		mTitleRightIbtn.setVisibility(View.VISIBLE);
		mTitleRightIbtn.setImageResource(R.drawable.ic_navigation_add);
		isEditable = getIntent().getBooleanExtra("01", true);
		mAddressLv.setOnItemClickListener(this);
		mAddressLv.setOnItemLongClickListener(this);
		requestAddressList();
	}
	
	private void requestAddressList(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0)+"");
		AsynHttpUtil.sendRequest(mContext, "http://s.beautyshop.example/agent/myAddress", params, AddressResponse.class, new HttpResponseCallback(){
			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				// Each load swaps in a new list and a new adapter, so positions used later index
				// this latest list.
				addressList = ((AddressResponse)obj).getObjList();
				addressAdapter = new MyAddressListAdapter(mContext, addressList);
				mAddressLv.setAdapter(addressAdapter);
			}
		});
	}
	
	private void requestAddressDelete(final int position){
		RequestParams params = new RequestParams();
		params.addBodyParameter("addressId", addressList.get(position).getAddressId()+"");
		AsynHttpUtil.sendRequest(mContext, "http://s.beautyshop.example/agent/deleteAddress", params, BaseResponse.class, new HttpResponseCallback(){
			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				CommonToast.showToast(mContext, "删除地址成功！");
				// On success only the local copy is trimmed at the captured position and the
				// adapter redrawn. The list is not reloaded.
				addressList.remove(position);
				addressAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The pressed position is captured as final, so the confirm callback deletes that item.
		// The callback's own argument is ignored.
		CommonAlert.showDeleteDlg(this, new IPositionCallBack(){
			@Override
			public void onHandle(int which) {
				requestAddressDelete(position);
			}
		});
		// Returning true consumes the long press so no item click follows it.
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (isEditable) {
			Intent intent = new Intent(mContext,AddAddressActivity.class);
			intent.putExtra("01", addressList.get(position));
			// Request code 2 marks editing an existing address and 1 a new one. onActivityResult
			// treats both alike.
			startActivityForResult(intent, 2);
		}else {
			Intent intent = new Intent();
			intent.putExtra("01", addressList.get(position));
			// Selection mode hands the tapped AddressInfo back under "01" with RESULT_OK.
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	@OnClick(R.id.title_right_ibtn)
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_ibtn:
			Intent intent = new Intent(mContext,AddAddressActivity.class);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; a cancelled editor leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			requestAddressList();
		}
	}
	
	
}
