/*
 * Shows the signed-in consumer's photo, point balance and a paged list of point records, each
 * request keyed by the consumerId kept in shared preferences. onCreate sends the balance request
 * and the first list request at offset 0. Pulling at the list's end moves the offset on by 15 and
 * asks again. The list callback binds an adapter on the first reply and appends later pages to the
 * same list. A failed page steps the offset back so the next pull repeats it.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.MyScoreListAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.ScoreBalanceResponse;
import com.seldato.meiya.entity.ScoreInfo;
import com.seldato.meiya.entity.ScoreListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Navigation:我的积分
 *
 */
public class MyScoreActivity extends BaseActivity {

	@ViewInject(R.id.iv_photo)
	private ImageView mPhotoIv;					//照片
	@ViewInject(R.id.tv_score_balance)
	private TextView mScoreBalanceTv;			//积分余额
	
	@ViewInject(R.id.lv_record)
	private PullToRefreshListView mRecordLv;	//积分使用记录
	
	private MyScoreListAdapter scoreAdapter;
	private List<ScoreInfo> scoreList;
	/**
	 * Row offset, not a page number: it moves in steps of 15 to match pageSize, so the third page
	 * starts at 30.
	 */
	private int pageIndex = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_score);
        mTitleMiddleTv.setText("我的积分");
        
        // Only a pull at the bottom triggers the listener, so it works as load-more, not as a
        // refresh from the top.
        mRecordLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecordLv.setOnRefreshListener(mContext, new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is advanced before the request so the request sends the new value,
                // e.g. 0 becomes 15 and rows 15 to 29 are asked for.
                pageIndex += 15;
                requestScoreList();
            }
        });
        
        //加载数据
        ImageUtils.getBitmapUtils(mContext).display(mPhotoIv, "http://oss.beauty-shop.example/" + mSpUtils.getStringValue("photoUrl", ""));
        requestScoreBalance();
        requestScoreList();
    }
	
	/**
	 * 查询积分余额
	 */
	private void requestScoreBalance(){
		RequestParams params = new RequestParams();
        // A missing consumerId is sent as 0.
        params.addBodyParameter("userId", String.valueOf(mSpUtils.getIntValue("consumerId", 0)));
        
        AsynHttpUtil.sendRequest(mContext, "http://s.beauty-shop.example/agent/myPoint", params, ScoreBalanceResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                ScoreBalanceResponse scoreBalanceResponse = (ScoreBalanceResponse)response;
                mScoreBalanceTv.setText(String.valueOf(scoreBalanceResponse.getPointBalance()));
            }
        });
	}
	
	/**
	 * 查询积分使用记录
	 */
	private void requestScoreList(){
		RequestParams params = new RequestParams();
        params.addBodyParameter("startIndex", String.valueOf(pageIndex));
        params.addBodyParameter("pageSize", "15");
        params.addBodyParameter("userId", String.valueOf(mSpUtils.getIntValue("consumerId", 0)));
        
        AsynHttpUtil.sendRequest(mContext, "http://s.beauty-shop.example/agent/myPointDetail", params, ScoreListResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // The refresh indicator is stopped on success and on failure alike, so the pull
                // gesture can be used again.
                mRecordLv.onRefreshComplete();
                ScoreListResponse scoreResponse = (ScoreListResponse)response;
                
                // The first reply creates the adapter over the returned list; later replies add
                // their rows to scoreList and notify the existing adapter instead of binding a new
                // one.
                if(scoreList == null){
                    scoreList = scoreResponse.getObjList();
                    scoreAdapter = new MyScoreListAdapter(mContext, scoreList);
                    mRecordLv.setAdapter(scoreAdapter);
                }else{
                    scoreList.addAll(scoreResponse.getObjList());
                    scoreAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                mRecordLv.onRefreshComplete();
                // Steps the offset back one page, e.g. a failed request at 30 leaves 15, so the
                // next pull asks for 30 again.
                pageIndex -= 15;
            }
        });
	}
}
