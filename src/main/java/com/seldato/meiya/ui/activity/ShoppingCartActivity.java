/*
 * Shows the user's unsettled shopping cart, lets them tick items and see a running total, deletes
 * an item on long press, and starts checkout. The one list `shopCartList` feeds the adapter and
 * every handler, and it is refilled from the server in `onCreate` and on every resume. Each change
 * to the list is followed by `notifyDataSetChanged` and, where checked items may have changed, a
 * fresh total. Checkout first asks for the default address. It then builds the goods list, the
 * shipping fee and a JSON product string from the checked items and hands them to the settlement
 * screen.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.ShoppingCartListAdapter;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.entity.AddressInfo;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.GoodsAddress;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.entity.ShopCartInfo;
import com.seldato.meiya.entity.ShopCartListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.IntentUtils;
import com.seldato.meiya.utils.StringUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 * 
 */
public class ShoppingCartActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	@ViewInject(R.id.lv_shopping_cart)
	private ListView mShoppingCartLv;
	@ViewInject(R.id.cb_all_select)
	private CheckBox mAllSelectCb;
	@ViewInject(R.id.tv_price)
	private TextView mTotalPriceTv;
	@ViewInject(R.id.btn_to_pay)
	private Button mSettlementBtn;
	@ViewInject(R.id.rl_bottom)
	private ViewGroup mBottomGroup;

	/**
	 * The backing list for the adapter. Handlers change it in place with clear, addAll and remove
	 * rather than assigning a new list, so the adapter keeps working on this same instance.
	 */
	private List<ShopCartInfo> shopCartList = new ArrayList<ShopCartInfo>();
	private ShoppingCartListAdapter shoppingCartListAdapter;

	// 购物车为空时的添加
	private View mEmptyView;
	private Button mGoBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shopping_cart);
		mTitleMiddleTv.setText("购物车");
		// Stays hidden until a successful load returns at least one item.
		mBottomGroup.setVisibility(View.GONE);
		mAllSelectCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Ticking or unticking "select all" overwrites every item's checked flag,
						// then the total and the item count on the button are recomputed.
						changeAllListState(isChecked);
						calculateCheckedShopCartTotalPrice();
					}
				});

		mShoppingCartLv.setOnItemClickListener(this);
		mShoppingCartLv.setOnItemLongClickListener(this);

		// Because `onResume` also calls this and runs right after `onCreate`, the list is
		// requested twice on first launch.
		requestShopCartList();

		addEmptyView();

		shoppingCartListAdapter = new ShoppingCartListAdapter(mContext,
				shopCartList);
		mShoppingCartLv.setAdapter(shoppingCartListAdapter);
	}

	/**
	 * 添加购物车为空时的显示
	 */
	private void addEmptyView() {
		mEmptyView = LayoutInflater.from(mContext).inflate(
				R.layout.empty_shopping_cart, null);
		mGoBtn = (Button) mEmptyView.findViewById(R.id.btn_go);

		// This click reaches `onClick`, whose `btn_go` case closes the screen.
		mGoBtn.setOnClickListener(this);

		((ViewGroup) mShoppingCartLv.getParent()).addView(mEmptyView);
		mShoppingCartLv.setEmptyView(mEmptyView);
	}

	/**
	 * 改变列表选中状态
	 */
	private void changeAllListState(boolean isChecked) {
		for (ShopCartInfo shopCartInfo : shopCartList) {
			shopCartInfo.setChecked(isChecked);
		}
		shoppingCartListAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取当前已经选中的商品列表
	 */
	private List<ShopCartInfo> getCheckedShopCartList() {
		List<ShopCartInfo> checkedList = new ArrayList<ShopCartInfo>();
		for (ShopCartInfo shopCartInfo : shopCartList) {
			if (shopCartInfo.isChecked()) {
				checkedList.add(shopCartInfo);
			}
		}
		return checkedList;
	}

	/**
	 * 计算选中商品的总价格
	 */
	public void calculateCheckedShopCartTotalPrice() {
		// Sums price times count over the checked items only, and counts items rather than units.
		// For example, checked items at 12.5 × 2 and 3 × 1 give 28.00 and the button reads
		// "去结算（2）". A price or count string that does not parse throws `NumberFormatException`.
		double totalPrice = 0;
		int shoppingCartCount = 0;
		for (ShopCartInfo shopCartInfo : shopCartList) {
			if (shopCartInfo.isChecked()) {
				shoppingCartCount++;
				totalPrice += Double.parseDouble(shopCartInfo
						.getSuggestPrice())
						* Integer.parseInt(shopCartInfo.getCount());
			}
		}
		
		String totalPriceStr = "合计：" + StringUtils.formatDoubleToRetain2Decimal(totalPrice);
		// The colour starts at index 3, just past the three-character label "合计：", so only the
		// amount is red.
		StringUtils.changeSpecialColorToText(mTotalPriceTv, totalPriceStr,
				getResources().getColor(R.color.red), 3, totalPriceStr.length());
		if (shoppingCartCount == 0) {
			mSettlementBtn.setText("去结算");
		} else {
			mSettlementBtn.setText("去结算（" + shoppingCartCount + "）");
		}
	}

	/**
	 * 请求购物车列表
	 */
	private void requestShopCartList() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userId",
				mSpUtils.getIntValue("consumerId", 0) + "");
		requestParams.addBodyParameter("status", "unsettle");
		requestParams.addBodyParameter("orgId",
				mSpUtils.getIntValue("orgId", 0) + "");
		requestParams.addBodyParameter("merchantId",
				mSpUtils.getIntValue("merchantId", 0) + "");

		AsynHttpUtil.sendRequest(mContext, "https://api.shop.example/queryShoppingCart",
				requestParams, ShopCartListResponse.class,
				new HttpResponseCallback() {
					@Override
					public void onSuccess(Object response) {
						super.onSuccess(response);
						ShopCartListResponse shopCartListResponse = (ShopCartListResponse) response;
						// On an unsuccessful response nothing changes, so the previous list and
						// total stay on screen.
						if (shopCartListResponse.isSuccess()) {
							shopCartList.clear();
							shopCartList.addAll(shopCartListResponse
									.getObjList());
							if (shopCartList.size() != 0) {
								mBottomGroup.setVisibility(View.VISIBLE);
							} else {
								mBottomGroup.setVisibility(View.GONE);
							}
							shoppingCartListAdapter.notifyDataSetChanged();
							// `CompoundButton` fires its listener only when the state actually
							// changes. So if "select all" was ticked, every item is unticked. If
							// it was already unticked, items keep the checked flags the server
							// sent, which is why the total is also computed explicitly on the next
							// line.
							mAllSelectCb.setChecked(false);
							calculateCheckedShopCartTotalPrice();
						}
					}
				});
	}

	/**
	 * 请求购物车删除
	 * 
	 * @param position
	 *            购物车的条目位置
	 */
	private void requestShopCartDelete(final int position) {
		RequestParams requestParams = new RequestParams();
		// Deletion is keyed by `getId`, the same field that `getShopProduct` sends as
		// `shoppingCartId`. Update uses `getShopCartId` instead.
		requestParams.addBodyParameter("cartId", shopCartList.get(position)
				.getId()
				+ "");

		AsynHttpUtil.sendRequest(mContext, "https://api.shop.example/deleteShoppingCart",
				requestParams, BaseResponse.class, new HttpResponseCallback() {
					@Override
					public void onSuccess(Object response) {
						super.onSuccess(response);
						BaseResponse baseResponse = (BaseResponse) response;
						CommonToast.showToast(mContext, baseResponse.getInfo());
						// Removes by the position captured at long-press time instead of
						// refetching. The total is recomputed because the removed item may have
						// been checked.
						shopCartList.remove(position);
						shoppingCartListAdapter.notifyDataSetChanged();
						calculateCheckedShopCartTotalPrice();
						if (shopCartList.size() == 0) {
							mBottomGroup.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 请求购物车更新
	 * 
	 * @param position
	 *            购物车的条目位置
	 */
	public void requestShopCartUpdate(final int position) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("shopCartId", shopCartList.get(position)
				.getShopCartId()
				+ "");
		// Sends the item's count string as currently stored. On success only the list is redrawn;
		// the total is not recomputed here.
		requestParams.addBodyParameter("num", shopCartList.get(position)
				.getCount());

		AsynHttpUtil.sendRequest(mContext,
				"https://api.shop.example/agent/updateShopCart", requestParams,
				BaseResponse.class, new HttpResponseCallback() {
					@Override
					public void onSuccess(Object response) {
						super.onSuccess(response);
						shoppingCartListAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 请求默认地址后进入结算页
	 */
	private void requestToSettlement() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("userId", mSpUtils.getIntValue(
				"consumerId", 0) + "");
		requestParams.addBodyParameter("isdefault", "1");
		AsynHttpUtil.sendRequest(mContext, "https://api.shop.example/myAddress",
				requestParams, GoodsAddress.class, new HttpResponseCallback() {
					@Override
					public void onSuccess(Object response) {
						super.onSuccess(response);
						GoodsAddress goodsAddress = (GoodsAddress) response;
						// With no successful response or no default address, settlement still
						// opens, but with an empty `AddressInfo`.
						if (goodsAddress.isSuccess()
								&& !goodsAddress.getObjList().isEmpty()) {
							IntentUtils.startToOrderSettlement(mContext,
									getGoods(), goodsAddress.getObjList()
											.get(0), 1, getExpressage(),
									getShopProduct());
						} else {
							IntentUtils.startToOrderSettlement(mContext,
									getGoods(), new AddressInfo(), 1,
									getExpressage(), getShopProduct());
						}
					}
				});
	}

	/**
	 * 填写商品信息
	 */
	private List<OrderGoodInfo> getGoods() {
		List<OrderGoodInfo> orderGoodInfoList = new ArrayList<OrderGoodInfo>();
		List<ShopCartInfo> checkedList = getCheckedShopCartList();
		// Builds one `OrderGoodInfo` per checked item, in list order, parsing the price and count
		// strings as the total does.
		for (int i = 0; i < checkedList.size(); i++) {
			OrderGoodInfo orderGoodInfo = new OrderGoodInfo();
			ShopCartInfo info = checkedList.get(i);
			orderGoodInfo.setGoodsThumb(info.getAvtar());
			orderGoodInfo.setGoodsName(info.getCategoryName());
			orderGoodInfo.setGoodsPrice(Double.parseDouble(info
					.getSuggestPrice()));
			orderGoodInfo.setGoodsNumber(Integer.parseInt(info.getCount()));
			orderGoodInfo.setProductType(info.getProductType());
			orderGoodInfo.setDoorService(info.getDoorService());
			orderGoodInfo.setGoodsId(info.getProductCategoryId());
			orderGoodInfoList.add(orderGoodInfo);
		}
		return orderGoodInfoList;
	}

	/**
	 * 填写运费
	 */
	private double getExpressage() {
		double expressage = 0.0d;
		List<ShopCartInfo> checkedList = getCheckedShopCartList();
		for (int i = 0; i < checkedList.size(); i++) {
			// The fee becomes 20 as soon as any checked item of category type "product" has
			// `isShipping` equal to 0, otherwise it stays 0. For example, a checked "product" with
			// `isShipping` 1 alone gives 0. A null category type throws here.
			if (checkedList.get(i).getCategoryType().equals("product")) {
				if (checkedList.get(i).getIsShipping() == 0) {
					expressage = 20;
					break;
				}
			}
		}
		return expressage;
	}

	/**
	 * 构建商品列表信息
	 */
	private String getShopProduct() {
		StringBuilder sb = new StringBuilder();
		List<ShopCartInfo> checkedList = getCheckedShopCartList();
		sb.append("[");
		// Builds a JSON array by hand, one object per checked cart item, commas only between objects: two
		// items give "[{...},{...}]", none give "[]".
		for (int i = 0; i < checkedList.size(); i++) {
			sb.append("{\"shoppingCartId\":\"");
			sb.append(checkedList.get(i).getId());
			// Every field except `shoppingCartId` is a fixed default, and the id is written as a
			// quoted string.
			sb.append("\",\"payType\":\"\",\"couponAmount\":\"0\",\"redEnvelopeAmount\":\"0\",\"pointAmount\":\"0\",\"exemptAmount\":\"0\",\"arrearAmount\":\"0\",\"refundConsumerProductId\":\"\",\"leftAmount\":\"\"}");
			if (i != checkedList.size() - 1) {
				sb.append(",");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	@OnClick({ R.id.btn_to_pay })
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_to_pay:
			// With nothing checked, no request is sent and only a toast appears.
			if (getCheckedShopCartList().size() == 0) {
				CommonToast.showToast(mContext, "您还没有选择任何商品哦！");
				return;
			}
			requestToSettlement();
			break;
		case R.id.btn_go:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail page for the tapped item's product category id.
		IntentUtils.startToGoodDetailActivity(mContext, shopCartList.get(
				position).getProductCategoryId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to this screen, which also resets "select all" and the total as
		// described in the load callback.
		requestShopCartList();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		CommonAlert.showCommonDlg(this, "确定要删除吗", null, null,
				new IPositionCallBack() {

					@Override
					public void onHandle(int itemPosition) {
						// Only dialog result 1 triggers deletion; any other result leaves the cart
						// untouched.
						if (itemPosition == 1) {
							requestShopCartDelete(position);
						}
					}
				});
		// Returning true consumes the long press, so `onItemClick` does not also fire for it.
		return true;
	}

}
