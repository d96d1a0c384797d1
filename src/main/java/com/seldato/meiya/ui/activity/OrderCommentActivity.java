/*
 * Lets the user rate and comment on one good from an order. The caller passes the order id under
 * extra "02" and the OrderGoodInfo under "01". onCreate shows the good's image and name and
 * mirrors the rating bar into a score label. Commit checks that the comment isn't empty, then
 * posts the goods, user, merchant and order ids with the text and rating. Success shows the
 * server's message and closes the screen, and tapping the good's row opens its detail page.
 */
package com.seldato.meiya.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonToast;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.BaseResponse;
import com.seldato.meiya.entity.OrderGoodInfo;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.utils.IntentUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * MyOrder--商品评论
 * 
 */

public class OrderCommentActivity extends BaseActivity {
	@ViewInject(R.id.iv_good)
	private ImageView mGoodIv;		//商品图片
	@ViewInject(R.id.tv_good_name)
	private TextView mGoodNameTv;	//商品名
	@ViewInject(R.id.rbar_comment)
	private RatingBar mCommentRbar;	//商品评分
	@ViewInject(R.id.tv_scroe)
	private TextView mScoreTv;		//评分
	@ViewInject(R.id.edt_comment)
	private EditText mCommentEdt;	//评论
	
	private OrderGoodInfo orderGoodInfo;
	private int orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_comment);
		mTitleMiddleTv.setText("点评");
		
		// orderId falls back to 0 when the extra is absent; orderGoodInfo is read right away, so
		// the "01" extra must be supplied.
		orderId = getIntent().getIntExtra("02", 0);
		orderGoodInfo = (OrderGoodInfo) getIntent().getSerializableExtra("01");
		ImageUtils.getBitmapUtils(mContext).display(mGoodIv, "http://oss.beauty-shop.example/" + orderGoodInfo.getGoodsThumb());
		mGoodNameTv.setText(orderGoodInfo.getGoodsName());
		
		mCommentRbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The label reads getProgress, the same value sent as commentRank, so the score
				// shown is the score submitted.
				mScoreTv.setText(mCommentRbar.getProgress() + "分");
			}
		});
		// A step size of 1 limits the bar to whole stars.
		mCommentRbar.setStepSize(1);
	}
	
	/**
	 * 增加评论
	 */
	private void requestOrderComment(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsId", String.valueOf(orderGoodInfo.getGoodsId()));
        params.addBodyParameter("content", mCommentEdt.getText().toString());
        params.addBodyParameter("userId", String.valueOf(mSpUtils.getIntValue("consumerId", 0)));
        params.addBodyParameter("merchantId", String.valueOf(mSpUtils.getIntValue("merchantId", 0)));
        // Nothing checks the rating, so an untouched bar is sent as its current progress.
        params.addBodyParameter("commentRank", String.valueOf(mCommentRbar.getProgress()));
        params.addBodyParameter("orderId", String.valueOf(orderId));

        AsynHttpUtil.sendRequest(mContext, "http://s.beauty-shop.example/agent/addComment", params, BaseResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // The server's message is shown and the screen closes only on success; after a
                // failure the text stays for another try.
                CommonToast.showToast(mContext, ((BaseResponse)response).getInfo());
                finish();
            }
        });
    }
	
	@Override
	@OnClick({R.id.btn_commit, R.id.rl_good})
	public void onClick(View v){
	    super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_good://查看商品详情
			IntentUtils.startToGoodDetailActivity(mContext, orderGoodInfo.getGoodsId());
			break;
        case R.id.btn_commit:
            // The comment text is the only field checked before sending.
            if(TextUtils.isEmpty(mCommentEdt.getText().toString())){
                CommonToast.showToast(mContext, "请输入评论内容！");
            }else{
                requestOrderComment();
            }
            break;
		default:
			break;
		}
	}
}
