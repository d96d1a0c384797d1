/*
 * Renders each order as a card with its number, a state label taken from the order status, an item
 * count, freight and total lines, and action buttons chosen by pay and shipping status. Cancel and
 * receive-confirm clicks go back to the owning OrderListFragment as an operation code plus the row
 * position. Pay, comment and refund clicks start other screens with this order's data. Each card
 * nests a ListView filled by a new MyOrderItemListAdapter over the order's goods.
 */
package com.seldato.meiya.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.seldato.meiya.R;
import com.seldato.meiya.entity.OrderInfo;
import com.seldato.meiya.ui.activity.ExchangeGoodActivity;
import com.seldato.meiya.ui.activity.OrderCommentActivity;
import com.seldato.meiya.ui.fragment.OrderListFragment;
import com.seldato.meiya.utils.IntentUtils;
import com.seldato.meiya.utils.StringUtils;

import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Receives cancel and receive-confirm requests as an operation code and a position in
	 * orderList.
	 */
	private OrderListFragment orderListFragment;
	private LayoutInflater inflater;
	private List<OrderInfo> orderList;

	public MyOrderListAdapter(Context mContext, OrderListFragment orderListFragment, List<OrderInfo> orderList) {
		this.mContext = mContext;
		this.orderListFragment = orderListFragment;
		this.inflater = LayoutInflater.from(this.mContext);
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are reused through convertView, so the state text, the door-time row and the buttons are
	 * cleared first and each branch below shows what its order needs.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_order, null);
		}
		TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
		TextView tvState = (TextView) convertView.findViewById(R.id.tv_order_state);
		TextView tvCount = (TextView) convertView.findViewById(R.id.tv_commodity_count);
		TextView tvFreight = (TextView) convertView.findViewById(R.id.tv_freight);
		TextView tvTotal = (TextView) convertView.findViewById(R.id.tv_total_price);
		Button btnCancel = (Button) convertView.findViewById(R.id.btn_order_cancel);
		Button btnPay = (Button) convertView.findViewById(R.id.btn_order_pay);
		Button btnComment = (Button) convertView.findViewById(R.id.btn_order_comment);
		Button btnRefund = (Button) convertView.findViewById(R.id.btn_refund);
		Button btnReceiveConfirm = (Button) convertView.findViewById(R.id.btn_receive_confirm);
		ListView mGoodsLv = (ListView) convertView.findViewById(R.id.lv_commodity);//用于显示订单中的商品信息Layout
		RelativeLayout rl_doortime = (RelativeLayout) convertView.findViewById(R.id.rl_doortime);
		TextView tv_doortime = (TextView) convertView.findViewById(R.id.tv_doortime);
		// Final so the click listeners below can capture this row's order; a recycled card gets
		// new listeners bound to its new order on every bind.
		final OrderInfo orderInfo = orderList.get(position);
		tvNumber.setText(orderInfo.getOrderSn());
		// Cleared first because a status matching none of the branches leaves the label untouched,
		// which on a recycled card would keep the previous order's state.
		tvState.setText("");
		rl_doortime.setVisibility(View.GONE);
		// Status 0 unpaid, 1 paid, 5 done, 6 returning, 7 returned and 8 return refused get fixed
		// labels; any other value leaves the label blank.
		if (orderInfo.getOrderStatus() == 0) {//待付款
			tvState.setText("待付款");
		} else if (orderInfo.getOrderStatus() == 1) {//已付款
			tvState.setText("已付款");
			// The door-service time row is shown only for paid orders (status 1).
			if (orderInfo.getDoorService()==1) {
				//是上门服务订单，显示出上门服务时间
				rl_doortime.setVisibility(View.VISIBLE);
				tv_doortime.setText(orderInfo.getDoorTime());
			}else {
				//不是上门服务订单，上门服务时间布局不显示
				rl_doortime.setVisibility(View.GONE);
			}
		} else if (orderInfo.getOrderStatus() == 5) {//已完成
			tvState.setText("已完成");
		} else if (orderInfo.getOrderStatus() == 6) {//退货中
			tvState.setText("退货中");
		} else if (orderInfo.getOrderStatus() == 7) {//已退货
			tvState.setText("已退货");
		} else if (orderInfo.getOrderStatus() == 1) {//拒绝退货
			tvState.setText("拒绝退货");
		} else if (orderInfo.getOrderStatus() == 8) {//拒绝退货
			tvState.setText("拒绝退货");
		} 
		// Fills %1$s with goodsAmount, e.g. goodsAmount 3 gives "共3件商品".
		tvCount.setText(String.format("共%1$s件商品", orderInfo.getGoodsAmount()));
		// Start index 3 falls on the ￥ after the three-character label and the end is the full
		// string length, so the span covers the amount; expressage 12 gives "运费：￥12", length 6,
		// span 3 to 6.
		StringUtils.changeSpecialColorToText(tvFreight
				, String.format("运费：￥%1$s", orderInfo.getExpressage())
				, mContext.getResources().getColor(R.color.red), 3
				, String.format("运费：￥%1$s", orderInfo.getExpressage()).length());
		// Same span rule as the freight line: the label is also three characters, so index 3
		// starts at ￥.
		StringUtils.changeSpecialColorToText(tvTotal
				, String.format("合计：￥%1$s", orderInfo.getOrderAmount())
				, mContext.getResources().getColor(R.color.red), 3
				, String.format("合计：￥%1$s", orderInfo.getOrderAmount()).length());
		// Pay status 0 shows only cancel and pay. Pay status 2 hides both and decides the rest by
		// shipping status. Any other pay status shows none of the five buttons.
		btnCancel.setVisibility(View.GONE);
		btnPay.setVisibility(View.GONE);
		btnComment.setVisibility(View.GONE);
		btnRefund.setVisibility(View.GONE);
		btnReceiveConfirm.setVisibility(View.GONE);
		if (orderInfo.getPayStatus() == 0) {//未付款
			btnCancel.setVisibility(View.VISIBLE);
			btnPay.setVisibility(View.VISIBLE);
			btnComment.setVisibility(View.GONE);
			btnRefund.setVisibility(View.GONE);
			btnReceiveConfirm.setVisibility(View.GONE);
		} else if (orderInfo.getPayStatus() == 2) {//已付款
			btnCancel.setVisibility(View.GONE);
			btnPay.setVisibility(View.GONE);
			// Under pay status 2 the shipping status picks the buttons: 3 shows none, 1 shows only
			// receive-confirm, and 2 may show comment; any other shipping value keeps all five
			// hidden from the reset above.
			if (orderInfo.getShippingStatus() == 3) {
				btnComment.setVisibility(View.GONE);
				btnRefund.setVisibility(View.GONE);
				btnReceiveConfirm.setVisibility(View.GONE);
			} else if (orderInfo.getShippingStatus() == 1) {
				btnComment.setVisibility(View.GONE);
				btnRefund.setVisibility(View.GONE);
				btnReceiveConfirm.setVisibility(View.VISIBLE);
			} else if (orderInfo.getShippingStatus() == 2) {
				btnReceiveConfirm.setVisibility(View.GONE);
				if (orderInfo.isIsComment()) {//订单商品已评价
					btnComment.setVisibility(View.GONE);
					btnRefund.setVisibility(View.GONE);
				} else {//订单商品未评价
					btnComment.setVisibility(View.VISIBLE);
					btnRefund.setVisibility(View.GONE);
				}
				// Placed after the comment check so that orders with status 6, 7 or 8 lose the
				// comment button even when not yet commented; placed earlier, the check above
				// would show it again.
				if (orderInfo.getOrderStatus() == 6 || orderInfo.getOrderStatus() == 7 || orderInfo.getOrderStatus() == 8) {
					btnComment.setVisibility(View.GONE);
					btnRefund.setVisibility(View.GONE);
				}
			} 
		} 
		//设置取消按钮点击事件
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends operation code 3 with the position captured at bind time, which is final
				// so this listener can read it.
				orderListFragment.requestOrderOperate(3, position);
			}
		});
		//设置继续付款按钮点击事件
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startToOrderSettlementActivityFromOrderList(mContext, orderInfo);
			}
		});
		//设置评价按钮点击事件
		btnComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent commentIntent = new Intent(mContext, OrderCommentActivity.class);
				// Key "02" carries the order id and "01" the first good here, the reverse of the
				// refund intent below, so each receiving screen reads its own key layout.
				commentIntent.putExtra("02", orderInfo.getOrderId());
				// Needs a non-empty goods list; an order with no goods throws
				// IndexOutOfBoundsException on this click.
				commentIntent.putExtra("01", orderInfo.getGoodsList().get(0));
				mContext.startActivity(commentIntent);
			}
		});
		//设置退货按钮点击事件
		btnRefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//退货
				Intent refundIntent = new Intent(mContext, ExchangeGoodActivity.class);
				refundIntent.putExtra("01", orderInfo.getOrderId());
				// The goods list is sent as a fastjson string, not as a list extra, so the
				// receiver has to parse it back.
				refundIntent.putExtra("02", JSON.toJSONString(orderInfo.getGoodsList()));
				mContext.startActivity(refundIntent);
			}
		});
		//设置确认收货按钮点击事件
		btnReceiveConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Operation code 1 with the same captured position, sent to the fragment the same
				// way as cancel.
				orderListFragment.requestOrderOperate(1, position);
			}
		});
		// A new item adapter is built on every bind, so the nested list shows this order's goods
		// even when the card view is recycled.
		MyOrderItemListAdapter goodsAdapter = new MyOrderItemListAdapter(mContext, orderInfo.getGoodsList());
		mGoodsLv.setAdapter(goodsAdapter);
		return convertView;
	}

}
