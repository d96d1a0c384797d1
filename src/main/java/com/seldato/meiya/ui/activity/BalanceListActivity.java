/*
 * Shows the user's remaining service card items and lets them spend one use of an item.
 * requestBalanceInfo fetches the account list and refills balanceList in place, which the adapter
 * also holds, before calling notifyDataSetChanged. The adapter calls back onUse with a row
 * position; after confirmation, a use request for that row's id is posted and, if the server
 * reports success, the list is fetched again so the counts update.
 */
package com.seldato.meiya.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.BalanceListAdapter;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.BalanceInfo;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.MyBalanceListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.utils.HttpXUtilsClient;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户余额
 */
public class BalanceListActivity extends BaseActivity implements BalanceListAdapter.OnUseListener {
    @ViewInject(R.id.lv_bills)
    private ListView mBillsLv;
    /**
     * The adapter is given this same list instance, so its contents must be changed in place
     * rather than the field being reassigned, or the adapter would keep showing the old data.
     */
    BalanceListAdapter balanceListAdapter;
    List<BalanceInfo> balanceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_balance_list);
        mTitleMiddleTv.setText("剩余卡项");
        balanceList = new ArrayList<>();
        balanceListAdapter = new BalanceListAdapter(mContext, balanceList);
        mBillsLv.setAdapter(balanceListAdapter);
        requestBalanceInfo();
        balanceListAdapter.setOnUseListener(this);
    }

    private void requestBalanceInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");
        AsynHttpUtil.sendRequest(mContext, "http://api.beauty-app.example/agent/myAccount", params, MyBalanceListResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // Clearing before adding replaces the rows instead of appending, so repeat fetches
                // after each use do not duplicate entries.
                balanceList.clear();
                balanceList.addAll(((MyBalanceListResponse) response).getObjList());
                balanceListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onUse(final int position) {
        // The position is final so the dialog's listener can read it later. The row's id is looked
        // up only when the user confirms, after any refresh in between.
        new AlertDialog.Builder(mContext)
                .setMessage("确认使用1次？").setTitle("提示")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                RequestParams params = new RequestParams();
                                params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId",0)+"");
                                params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId",0)+"");
                                // Every confirmed use consumes exactly one unit, with a fixed
                                // count of 1.
                                params.addBodyParameter("useNum","1");
                                params.addBodyParameter("id", balanceList.get(position).getId() + "");
                                // Unlike the other requests, this one goes through
                                // HttpXUtilsClient, which hands back the raw response string, so
                                // the result is parsed into a BaseResponse here.
                                HttpXUtilsClient.postRequest("http://api.beauty-app.example/doUseServer", params, BalanceListActivity.this, new HttpXUtilsClient.Call() {
                                    @Override
                                    public void onSuccess(String result) {
                                        BaseResponse baseResponse = GsonUtil.jsonToBean(result, BaseResponse.class);
                                        CommonToast.showToast(mContext, baseResponse.getInfo());
                                        // The server message is shown either way, but the list is
                                        // reloaded only when the response reports success.
                                        if (baseResponse.isSuccess()){
                                            requestBalanceInfo();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }
}
