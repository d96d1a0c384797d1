/*
 * Shows a pageable list of the merchant's shops and returns the tapped one to the caller as a
 * result. requestShopList posts the current offset, a page size of 15 and the stored merchantId to
 * the orgList endpoint, and the pull-from-end listener moves the offset forward before each
 * further request. The first successful response creates the list and adapter, and later ones
 * append to that same list. A failed request moves the offset back.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.SelectShopAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.ShopInfo;
import com.seldato.meiya.entity.ShopListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 描述：店家选择
 */
public class SelectShopActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_shop)
    private PullToRefreshListView mShopLv;
    /**
     * Holds a start offset in items rather than a page number: 0, then 15, 30 and so on, kept in
     * step with the page size of 15.
     */
    private int pageIndex = 0;
    private List<ShopInfo> shopList;
    private SelectShopAdapter shopAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_list);
        mTitleMiddleTv.setText("店家选择");
        mShopLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mShopLv.setOnItemClickListener(this);
        mShopLv.setOnRefreshListener(mContext, new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moving the offset first makes the request ask for the next page; from 15 it asks
                // for items starting at 30.
                pageIndex += 15;
                requestShopList();
            }
        });
        requestShopList();
    }

    private void requestShopList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("startIndex", pageIndex + "");
        params.addBodyParameter("pageSize", "15");
        params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");//商户Id
        AsynHttpUtil.sendRequest(mContext, "http://api.shop-agent.example/agent/orgList", params, ShopListResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                mShopLv.onRefreshComplete();
                ShopListResponse shopResponse = (ShopListResponse) response;
                // A null list, not the offset, marks the first load. After that the same list
                // object is extended, so the adapter created here keeps seeing it.
                if (shopList == null) {
                    shopList = shopResponse.getObjList();
                    shopAdapter = new SelectShopAdapter(mContext, shopList);
                    mShopLv.setAdapter(shopAdapter);
                } else {
                    shopList.addAll(shopResponse.getObjList());
                    shopAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                mShopLv.onRefreshComplete();
                // Undoes the advance so the next pull asks for the same page again, e.g. 30 back
                // to 15.
                pageIndex -= 15;
            }
        });
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right_ibtn://添加
                startActivity(new Intent(mContext, AddBookActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Positions from the pull-to-refresh list are offset by one, so position 1 maps to
        // shopList index 0. The chosen ShopInfo goes back under extra "01".
        intent.putExtra("01",shopList.get(position-1));
        setResult(RESULT_OK,intent);
        finish();
    }
}
