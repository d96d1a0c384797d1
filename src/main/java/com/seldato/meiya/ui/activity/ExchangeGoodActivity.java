/*
 * Return-request screen: the order id and its goods, as a JSON array, arrive in intent extras and
 * are shown with a checkbox state per item. The select-all checkbox sets every item's state, and
 * the submit button sends the checked goods' ids as one comma-joined string together with the
 * order and user ids. On success the server's message is shown and the screen closes, and tapping
 * a row opens that good's detail page.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.seldato.meiya.R;
import com.seldato.meiya.adapter.ExchangeGoodAdapter;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.IntentUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 申请退货
 */
public class ExchangeGoodActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_good)
    private ListView mGoodLv;
    @ViewInject(R.id.cb_all_select)
    private CheckBox mAllSelectCb;

    private List<OrderGoodInfo> goodList;
    private ExchangeGoodAdapter exchangeGoodAdapter;
    /**
     * Defaults to 0 when the "01" extra is missing.
     */
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange_good);

        mTitleMiddleTv.setText("申请退货");
        orderId = getIntent().getIntExtra("01", 0);
        // The adapter shares this list, so checked flags changed here show after
        // notifyDataSetChanged.
        goodList = JSON.parseArray(getIntent().getStringExtra("02"), OrderGoodInfo.class);
        exchangeGoodAdapter = new ExchangeGoodAdapter(mContext, goodList);
        mGoodLv.setAdapter(exchangeGoodAdapter);

        mAllSelectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeAllListState(isChecked);
            }
        });
        mGoodLv.setOnItemClickListener(this);
    }

    /**
     * Sets every item to the box's new state, so unchecking select-all also clears items that were
     * checked one by one.
     */
    private void changeAllListState(boolean isChecked) {
        for (OrderGoodInfo goodInfo : goodList) {
            goodInfo.setChecked(isChecked);
        }
        exchangeGoodAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call; it is empty when nothing is checked, which the submit guard
     * relies on.
     */
    private List<OrderGoodInfo> getCheckedgoodList() {
        List<OrderGoodInfo> checkedList = new ArrayList<>();
        for (OrderGoodInfo goodInfo : goodList) {
            if (goodInfo.isChecked()) {
                checkedList.add(goodInfo);
            }
        }
        return checkedList;
    }

    public void requestOrderReturn() {
        RequestParams params = new RequestParams();
        StringBuffer sb = new StringBuffer();
        // comma-separated ids of the goods chosen for return
        List<OrderGoodInfo> checkedList = getCheckedgoodList();
        for (int i = 0; i < checkedList.size(); i++) {
            // A comma goes before every id except the first, so ids 7, 9 and 12 give "7,9,12" and
            // a single id gives no comma.
            sb.append(i == 0 ? checkedList.get(i).getGoodsId() : "," + checkedList.get(i).getGoodsId());
        }
        params.addBodyParameter("goodsIds", sb + "");
        params.addBodyParameter("orderId", orderId + "");
        params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");

        AsynHttpUtil.sendRequest(mContext, "http://server.example/agent/addSellback", params,
                BaseResponse.class, new HttpResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        BaseResponse baseResponse = (BaseResponse) response;
                        CommonToast.showToast(mContext, baseResponse.getInfo());
                        // The screen closes only on success; with no failure override here, it
                        // stays open if the request fails.
                        finish();
                    }
                });
    }

    @OnClick({ R.id.btn_commit })
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_commit:
                // Blocks submitting when nothing is checked, so goodsIds is never sent empty.
                if (getCheckedgoodList().size() == 0) {
                    CommonToast.showToast(mContext, "您还没有选择任何商品哦！");
                } else {
                    requestOrderReturn();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes goodList directly, since this plain ListView shifts nothing.
        IntentUtils.startToGoodDetailActivity(mContext, goodList.get(position).getGoodsId());
    }
}
