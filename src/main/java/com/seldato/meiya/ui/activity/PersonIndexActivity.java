/*
 * Fetches popularity data for the stored consumer once in onCreate and shows the total count with
 * a grid of buyer photos built from the returned list.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.PersonIndexAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.PersonIndexResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Navigation:人气指数
 *
 */
public class PersonIndexActivity extends BaseActivity {

	@ViewInject(R.id.tv_index)
	private TextView mIndexCountTv;	//人气指数
	@ViewInject(R.id.gv_photo)
	private GridView mPhotoGv;		//购买者头像
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_index);
        mTitleMiddleTv.setText("人气指数");
        
        requestIndexInfo();
    }
	
	/**
	 * 人气指数详情
	 */
	private void requestIndexInfo(){
		RequestParams params = new RequestParams();
        // A missing consumerId is sent as 0.
        params.addBodyParameter("userId", String.valueOf(mSpUtils.getIntValue("consumerId", 0)));
        
        AsynHttpUtil.sendRequest(mContext, "http://s.beauty-shop.example/agent/myFans", params, PersonIndexResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                PersonIndexResponse personIndexResponse = (PersonIndexResponse)response;
                // The count shown comes from getTotalCount, not from the size of the photo list.
                mIndexCountTv.setText(String.valueOf(personIndexResponse.getTotalCount()));
                // A new adapter is set on each reply; the grid keeps no list of its own.
                mPhotoGv.setAdapter(new PersonIndexAdapter(mContext, personIndexResponse.getObjList()));
            }
        });
	}
}
