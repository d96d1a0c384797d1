/*
 * Settlement screen with two paths chosen by the Intent extra "01". When it is true, "02" holds an
 * existing unpaid OrderInfo: its address, goods, freight and total are shown read-only, and Commit
 * pays it directly. Otherwise "02" holds an AddressInfo, "04" the freight, "05" the goods as JSON
 * and "03" and "06" extra ids. On that path the screen computes the total and lets the user pick a
 * delivery address, service mode and door time, and Commit first calls requestAddOrder. Both paths
 * end in payOrder, which reads orderInfo.
 */
package com.seldato.meiya.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldato.meiya.R;
import com.seldato.meiya.adapter.OrderSettlementAdapter;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IObjectsCallBack;
import com.seldato.meiya.entity.AddressInfo;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.entity.OrderInfo;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import pay.PayService;

/**
 * 订单结算
 * 从购物车、立即购买进入时提交订单后付款；从订单列表（继续付款）进入时直接付款
 */
public class OrderSettlementActivity extends BaseActivity {
	@ViewInject(R.id.tv_name)
	private TextView mNameTv;		//收货人
	@ViewInject(R.id.tv_phone)
	private TextView mPhoneTv;		//电话
	@ViewInject(R.id.tv_address)
	private TextView mAddressTv;	//收货地址
	@ViewInject(R.id.lv_commodity)
	private ListView mCommodityLv;	//商品列表
	@ViewInject(R.id.rl_indoor)
	private View mIndoorRl;			//服务方式
	@ViewInject(R.id.rg_indoor)
	private RadioGroup mIndoorRg;
	@ViewInject(R.id.rb_indoor2)
	private RadioButton mToShopRb;	//到店服务
	@ViewInject(R.id.rl_doortime)
	private View mDoorTimeRl;		//上门时间
	@ViewInject(R.id.doorTime)
	private TextView mDoorTimeTv;
	@ViewInject(R.id.rgp_pay)
	private RadioGroup mPayRgp;		//支付方式
	@ViewInject(R.id.tv_ship_price)
	private TextView mShipPriceTv;	//运费
	@ViewInject(R.id.tv_price)
	private TextView mTotalPriceTv;	//合计

	/**
	 * Set once in onCreate and read by onClick and payOrder to choose the path.
	 */
	private boolean isFromOrder;
	private OrderInfo orderInfo;
	private AddressInfo addressInfo;
	/**
	 * Stays 0 on the existing-order path because only the other branch reads "04".
	 */
	private double freight;
	/**
	 * This value is sent as the doorService parameter. It is 1 only after a door time is picked in
	 * selectDoorTime and returns to 0 when to-shop service is chosen.
	 */
	private int doorService = 0;
	private String doorTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_settlement);
		mTitleMiddleTv.setText("订单结算");

		// "01"为true时"02"是待付款的订单，否则"02"是收货地址
		isFromOrder = getIntent().getBooleanExtra("01", false);
		// On both branches this feeds the same list adapter at the end of onCreate.
		List<OrderGoodInfo> goodList;
		if (isFromOrder) {
			orderInfo = (OrderInfo) getIntent().getSerializableExtra("02");
			// The address comes from the order itself, and onClick does not let the user change it
			// on this path.
			addressInfo = orderInfo.getAddress();
			goodList = orderInfo.getGoodsList();
			// The service mode cannot be changed for an existing order, so only the saved door
			// time is shown, and only when the order's doorService is 1.
			mIndoorRl.setVisibility(View.GONE);
			if (orderInfo.getDoorService() == 1) {
				mDoorTimeTv.setText(orderInfo.getDoorTime());
				mDoorTimeRl.setVisibility(View.VISIBLE);
			} else {
				mDoorTimeRl.setVisibility(View.GONE);
			}
			// The expressage is shown as returned by the order, while the amount goes through the
			// two-decimal formatter.
			mShipPriceTv.setText("￥" + orderInfo.getExpressage());
			mTotalPriceTv.setText("￥" + StringUtils.formatDoubleToRetain2Decimal(orderInfo.getOrderAmount()));
		} else {
			addressInfo = (AddressInfo) getIntent().getSerializableExtra("02");
			// freight is 0 when "04" is missing.
			freight = getIntent().getDoubleExtra("04", 0);
			// requestAddOrder later sends this same "05" string unchanged, so what is displayed
			// matches what is posted.
			goodList = JSON.parseArray(getIntent().getStringExtra("05"), OrderGoodInfo.class);
			// The total starts from the freight and adds price times quantity for each item. For
			// example, freight 10 with items of 50.0 × 2 and 30.0 × 1 gives 10 + 100 + 30 = 140.0.
			double totalPrice = freight;
			boolean hasDoorService = false;
			for (OrderGoodInfo goodInfo : goodList) {
				totalPrice += goodInfo.getGoodsPrice() * goodInfo.getGoodsNumber();
				if (goodInfo.getDoorService() == 1) {
					hasDoorService = true;
				}
			}
			// 有支持上门服务的商品时才可选择服务方式
			mIndoorRl.setVisibility(hasDoorService ? View.VISIBLE : View.GONE);
			mDoorTimeRl.setVisibility(View.GONE);
			// This listener is only attached on the new-order path, so the service mode can change
			// only there.
			mIndoorRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == R.id.rb_indoor1) {
						// Checking door service does not set doorService yet; that happens only
						// once a time is chosen in the picker.
						selectDoorTime();
					} else {
						// Choosing to-shop service clears both fields, so a door time picked
						// earlier is not sent.
						doorService = 0;
						doorTime = "";
						mDoorTimeRl.setVisibility(View.GONE);
					}
				}
			});
			mShipPriceTv.setText("￥" + StringUtils.formatDoubleToRetain2Decimal(freight));
			mTotalPriceTv.setText("￥" + StringUtils.formatDoubleToRetain2Decimal(totalPrice));
		}
		// This runs after addressInfo is set on either branch.
		showAddress();
		mCommodityLv.setAdapter(new OrderSettlementAdapter(mContext, goodList));
	}

	/**
	 * 显示收货地址，没有地址时（addressId为0）提示选择
	 */
	private void showAddress() {
		// An addressId of 0 means no address is chosen, and onClick blocks submission on that same
		// check.
		if (addressInfo.getAddressId() == 0) {
			mNameTv.setText("请选择收货地址");
			mPhoneTv.setText("");
			mAddressTv.setText("");
		} else {
			mNameTv.setText(addressInfo.getConsignee());
			mPhoneTv.setText(addressInfo.getTel());
			mAddressTv.setText(addressInfo.getProvinceName() + addressInfo.getCityName()
					+ addressInfo.getDistrictName() + addressInfo.getAddress());
		}
	}

	/**
	 * 选择上门时间，未选定时改回到店服务
	 */
	private void selectDoorTime() {
		CommonAlert.showBottomDatePickerForDismissAction(this, true, new IObjectsCallBack() {
			@Override
			public void onHandle(String resultStr) {
				// doorService and doorTime change together, only when a time is actually chosen.
				doorService = 1;
				doorTime = resultStr;
				mDoorTimeTv.setText(resultStr);
				mDoorTimeRl.setVisibility(View.VISIBLE);
			}

			@Override
			public void onCancel(boolean isSelected) {
				// When the picker closes with nothing chosen, the to-shop button is checked. That
				// fires the RadioGroup listener, which resets doorService, doorTime and the time
				// row.
				if (!isSelected) {
					mToShopRb.setChecked(true);
				}
			}
		});
	}

	/**
	 * 提交订单
	 */
	private void requestAddOrder() {
		RequestParams params = new RequestParams();
		// The ids are read from stored preferences with a default of 0 and sent as strings through
		// + "".
		params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
		params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
		params.addBodyParameter("addressId", addressInfo.getAddressId() + "");
		// exid comes only from the Intent extra "03", with a default of 0.
		params.addBodyParameter("exid", getIntent().getIntExtra("03", 0) + "");
		// This sends the double's string form, for example 10.0 becomes "10.0".
		params.addBodyParameter("expressage", freight + "");
		params.addBodyParameter("goods", getIntent().getStringExtra("05"));
		params.addBodyParameter("shoppingCart", getIntent().getStringExtra("06"));
		params.addBodyParameter("doorService", doorService + "");
		params.addBodyParameter("doorTime", doorTime);
		// Anything other than the WeChat button, including no button checked (id -1), is sent as
		// alipay.
		params.addBodyParameter("payType", mPayRgp.getCheckedRadioButtonId() == R.id.rbtn_wechat_pay ? "wechat" : "alipay");

		AsynHttpUtil.sendRequest(mContext, "http://api.salon.example/agent/addOrder", params, JSONObject.class, new HttpResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				super.onSuccess(response);
				// The server's order replaces orderInfo, so payOrder uses the new order's number
				// and amount.
				orderInfo = ((JSONObject) response).getObject("obj", OrderInfo.class);
				// Payment starts only on success, because only onSuccess is overridden here.
				payOrder();
			}
		});
	}

	/**
	 * 付款，订单未付款时仍留在订单列表的待付款中
	 */
	private void payOrder() {
		// Works from orderInfo, which on the new-order path requestAddOrder must set first.
		PayService.pay(this, orderInfo.getOrderSn(), orderInfo.getOrderAmount(), new PayService.PayCallback() {
			@Override
			public void onPayResult(boolean paid) {
				CommonToast.showToast(mContext, paid ? "支付成功" : "支付未完成");
				// A new order goes on to the order list screen, while a screen opened from the
				// order list just closes back to it.
				if (!isFromOrder) {
					startActivity(new Intent(mContext, MyOrderActivity.class));
				}
				// finish() runs whether or not payment succeeded, so the settlement screen never
				// stays open after a payment attempt.
				finish();
			}
		});
	}

	@Override
	@OnClick({R.id.rl_address, R.id.btn_commit})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_address://选择收货地址
			// The address is fixed for an existing order, so tapping it does nothing on that path.
			if (!isFromOrder) {
				Intent intent = new Intent(mContext, MyAddressActivity.class);
				intent.putExtra("01", false);
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.btn_commit:
			// An existing order skips the address check and order creation and goes straight to
			// payment.
			if (isFromOrder) {
				payOrder();
			} else if (addressInfo.getAddressId() == 0) {
				CommonToast.showToast(mContext, "请选择收货地址");
			} else {
				requestAddOrder();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the address picker counts, so a cancelled pick keeps the current
		// address.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// The chosen address comes back in the extra "01" and is shown at once.
			addressInfo = (AddressInfo) data.getSerializableExtra("01");
			showAddress();
		}
	}
}
