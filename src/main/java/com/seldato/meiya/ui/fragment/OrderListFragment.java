/*
 * Shows one order-status tab as a pull-to-refresh list filled from the order endpoint. The status
 * code is kept in the fragment arguments and read back in onActivityCreated, which also installs
 * the pull listener. A fresh first page is requested whenever the fragment is both resumed and
 * visible, through onResume or setUserVisibleHint, whichever comes second. Pulling from the end
 * raises the offset by 20 and appends the next page. requestOrderOperate posts an action for one
 * row and, on success, removes that row locally, so it relies on a first page having created
 * orderList and orderAdapter.
 */
package com.seldato.meiya.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.MyOrderListAdapter;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.OrderInfo;
import com.seldato.meiya.entity.OrderListResponse;
import com.seldato.meiya.ui.BaseFragment;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 文件名 ：订单列表frg
 */
public class OrderListFragment extends BaseFragment {

    @ViewInject(R.id.lv_order)
    private PullToRefreshListView mOrderLv;

    private MyOrderListAdapter orderAdapter;// 列表适配器
    private List<OrderInfo> orderList;// 列表集合数据
    /**
     * Sent as "indexpage": 0 means the first page, which replaces the list, and each pull adds 20,
     * so successive pulls send 20, 40, 60.
     */
    private int pageIndex = 0;// 列表当前页

    /**
     * Sent as the "status" parameter, so each instance lists only one order state.
     */
    private String orderStateCode;// 订单上送代码，listView父级界面的tag标示

    public OrderListFragment() {
    }

    /**
     * The code also goes into the arguments because a re-created fragment is built with the no-arg
     * constructor and only its arguments are restored.
     */
    public OrderListFragment(String orderStateCode) {
        super();
        this.orderStateCode = orderStateCode;
        Bundle bundle = new Bundle();
        bundle.putString("orderStateCode", orderStateCode);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView must be set before the super call, whose return value becomes this
        // fragment's view.
        mContentView = inflater.inflate(R.layout.frg_order_all, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the code from the arguments, so it is correct even when the instance was
        // re-created rather than built by the code constructor.
        orderStateCode = getArguments().getString("orderStateCode");
        setListListener();
    }

    /**
     * 设置列表监听
     */
    private void setListListener() {
        // Only a pull at the end of the list triggers loading; the first page comes from onResume
        // or setUserVisibleHint.
        mOrderLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mOrderLv.setOnRefreshListener(getActivity(), new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is raised before the request, so the response handler sees a non-zero
                // value and appends instead of replacing.
                pageIndex += 20;
                requestOrderList();
            }
        });
    }

    /**
     * 请求订单列表
     */
    private void requestOrderList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("indexpage", "" + pageIndex);
        params.addBodyParameter("status", orderStateCode);
        // A missing preference falls back to 0, which is sent as the text "0".
        params.addBodyParameter("userId", "" + mSpUtils.getIntValue("consumerId", 0));
        params.addBodyParameter("merchantId", "" + mSpUtils.getIntValue("merchantId", 0));

        final String url = "http://api.salon.example/agent/myOrder";
        AsynHttpUtil.sendRequest(mActivity, url, params, OrderListResponse.class, new HttpResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // Stops the pull indicator before the rows change, for both first and later pages.
                mOrderLv.onRefreshComplete();
                OrderListResponse orderBean = (OrderListResponse) response;
                // pageIndex is read when the response arrives, not when it was sent; 0 rebuilds
                // the list and adapter, and any other value appends to the existing list.
                if (pageIndex == 0) {
                    orderList = orderBean.getObjList();
                    orderAdapter = new MyOrderListAdapter(mActivity, OrderListFragment.this, orderList);
                    mOrderLv.setAdapter(orderAdapter);
                } else {
                    orderList.addAll(orderBean.getObjList());
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 请求操作订单状态
     */
    public void requestOrderOperate(final int type, final int position) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type + "");
        // The order id is looked up by position before sending, so position must index a row
        // currently in orderList.
        params.addBodyParameter("orderId", orderList.get(position).getOrderId() + "");

        AsynHttpUtil.sendRequest(mActivity, "http://api.salon.example/delOrder", params, BaseResponse.class,
                new HttpResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        BaseResponse respBean = (BaseResponse) response;
                        CommonToast.showToast(mActivity, respBean.getInfo());

                        // 直接删除当前项
                        orderList.remove(position);
                        // Removing the row and notifying the adapter updates the list without
                        // fetching the page again.
                        orderAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint this loads only when both resumed and visible; a tab
        // resumed off-screen waits until it is shown.
        if (getUserVisibleHint()) {
            pageIndex = 0;
            requestOrderList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed guards against a visibility change arriving before onResume, which would
        // otherwise trigger a second request for the same first page.
        if (isVisibleToUser && isResumed()) {
            pageIndex = 0;
            requestOrderList();
        }
    }
}
