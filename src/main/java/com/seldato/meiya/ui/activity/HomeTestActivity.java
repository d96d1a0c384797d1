/*
 * Hosts the home screen. A shop fragment fills the content area, and a left sliding menu links to
 * orders, comments, score, addresses, personal info and reminders, with a logout button. onClick
 * routes menu rows, the avatar, the title bar buttons and logout to their screens. On creation it
 * asks the server for sign info and may show a sign dialog. On each resume it reloads the avatar
 * from the stored photo path and refreshes the cart count and the unread reminder badge, all keyed
 * off values kept in mSpUtils.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IObjectCallBack;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.entity.PersonInfo;
import com.seldato.meiya.entity.SignInfoResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.ui.fragment.MallFragment;
import com.seldato.meiya.utils.AppUtils;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.CommonHttpUtils;
import com.seldato.meiya.utils.HardwareUtils;
import com.seldato.meiya.utils.ImageUtils;
import com.seldato.meiya.widget.slidingmenu.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HomeTestActivity extends BaseActivity{
	private MallFragment homeContentFragment;
	private SlidingMenu slidingMenu;
	
	@ViewInject(R.id.commodity_count_tv)
	private TextView mShopCartCountTv;
	
	private TextView mRemindCountTv;
	//用户头像图片
	private ImageView mPhotoIv;
	//退出按钮
	private Button mExitBtn;
	//下载图片工具类
	private BitmapUtils bitmapUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		
		mTitleLeftIbtn.setImageResource(R.drawable.ic_nav_home);

		//加载首页内容
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();
		// The fragment is added once into fl_content and committed right away. Nothing in this
		// class replaces it later.
		homeContentFragment = new MallFragment();
		fTransaction.add(R.id.fl_content, homeContentFragment);
		fTransaction.commit();
		
		initMenu();
		//请求签到信息
		requestSignInfo();
	}

	private void initMenu()
	{
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);//从左侧弹出
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN); //边缘滑动
		int[] screenSize = HardwareUtils.getScreenSize(this);
		// The behind offset is a fifth of the first getScreenSize value, truncated to int. For
		// example, 1080 gives 216.
		slidingMenu.setBehindOffset((int) (screenSize[0]*0.2));
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);//依附于activity
		slidingMenu.setMenu(R.layout.frg_menu);
		
		//菜单项单击事件
		findViewById(R.id.rl_order).setOnClickListener(this);
		findViewById(R.id.rl_comments).setOnClickListener(this);
		findViewById(R.id.rl_score).setOnClickListener(this);
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.rl_personal).setOnClickListener(this);
		findViewById(R.id.rl_remind).setOnClickListener(this);
		mRemindCountTv = (TextView) findViewById(R.id.tv_remind_notice);
		mPhotoIv = (ImageView) findViewById(R.id.iv_photo);
		mExitBtn = (Button) findViewById(R.id.btn_exit);
		mPhotoIv.setOnClickListener(this);
		mExitBtn.setOnClickListener(this);
		bitmapUtils = ImageUtils.getBitmapUtils(mContext);
		// Starts with an empty URL. onResume, which runs after onCreate, replaces it with the
		// stored photo path, so bitmapUtils must already be set by then.
		bitmapUtils.display(mPhotoIv, "");
		
	}

	@Override
	@OnClick({R.id.rl_order, R.id.rl_comments, R.id.rl_score, R.id.rl_address, R.id.rl_personal, R.id.rl_remind})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_photo:
			Intent intent = new Intent(mContext,PersonalInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.title_left_ibtn:
			slidingMenu.toggle();
			break;
		case R.id.title_right_ibtn:
			//点击，进入购物车
			startActivity(new Intent(mContext,ShoppingCartActivity.class));
			break;
		case R.id.rl_address:
			Intent addressIntent = new Intent(mContext,MyAddressActivity.class);
			startActivity(addressIntent);
			break;
		case R.id.btn_exit:
			// Logout clears the login flag and token and opens the login screen. It then finishes
			// every tracked activity and this one, so back cannot return to a logged-in screen.
			mSpUtils.insertBooleanData("isLogin", false);
			mSpUtils.insertStringData("token", null);
			startActivity(new Intent(mContext, LoginActivity.class));
			mApplication.finishAllActivities();
			finish();
			break;
		case R.id.rl_order:
			Intent orderIntent = new Intent(mContext,MyOrderActivity.class);
			startActivity(orderIntent);
			break;
		case R.id.rl_comments:
			Intent commentIntent = new Intent(mContext, MyCommentActivity.class);
			startActivity(commentIntent);
			break;
		case R.id.rl_score:
			Intent scoreIntent = new Intent(mContext, MyScoreActivity.class);
			startActivity(scoreIntent);
			break;
		case R.id.rl_personal:
			startActivity(new Intent(mContext, PersonalInfoActivity.class));
			break;
		case R.id.rl_remind:
			Intent remindIntent = new Intent(mContext, MyRemindActivity.class);
			startActivity(remindIntent);

			break;
			default:break;
		}
	}
	
	private void requestSignInfo(){
		RequestParams params = new RequestParams();
		// Both ids come from values stored at login, with 0 sent when none was saved.
		params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId",0)+"");
		params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId",0)+"");
		AsynHttpUtil.sendRequest(mContext, "http://s.beautyshop.example/agent/isSign", params, SignInfoResponse.class, new HttpResponseCallback(){
			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				SignInfoResponse signInfoResponse = (SignInfoResponse) obj;
				// A reported isSign of 0 shows the sign dialog, fed the avatar URL, the last-days
				// count as text and the point value. Any other value shows nothing.
				if(signInfoResponse.getObj().getIsSign()==0){
					
					CommonAlert.showSignDlg(HomeTestActivity.this, mSpUtils, "http://oss.beautyshop.example/" + mSpUtils.getStringValue("photoUrl", ""),
							signInfoResponse.getObj().getLastDays()+"",signInfoResponse.getObj().getPoint());
				}
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bitmapUtils.display(mPhotoIv, "http://oss.beautyshop.example/" + mSpUtils.getStringValue("photoUrl", ""));
		// The int passed back is written as text into the cart count view.
		AppUtils.requestShopCartCount(mContext, mSpUtils, new IPositionCallBack() {
			@Override
			public void onHandle(int position) {
				mShopCartCountTv.setText(position+"");
			}
		});
		CommonHttpUtils.requestPersonInfo(mContext, new IObjectCallBack() {
			@Override
			public void onHandle(Object obj) {
				if (obj != null) {
					PersonInfo personInfo = (PersonInfo) obj;
					// The badge hides when there are no unread items: 0 gives GONE, while 3 gives
					// VISIBLE showing "3". A null result leaves the badge unchanged.
					mRemindCountTv.setVisibility(personInfo.getUnReadCnt()>0?View.VISIBLE:View.GONE);
					mRemindCountTv.setText(personInfo.getUnReadCnt()+"");
				}
			}
		});
	}
}
