/*
 * Side menu for the signed-in user: it loads the stored profile photo, routes taps on its rows to
 * the matching screens, and passes exit to the host HomeActivity. The photo loaded in
 * onActivityCreated is reloaded in onResume only when the photoIsUpdate flag is set. The flag is
 * then cleared, so each change triggers one reload.
 */
package com.seldato.meiya.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.ui.BaseFragment;
import com.seldato.meiya.ui.HomeActivity;
import com.seldato.meiya.ui.activity.BalanceListActivity;
import com.seldato.meiya.ui.activity.MyAddressActivity;
import com.seldato.meiya.ui.activity.MyCommentActivity;
import com.seldato.meiya.ui.activity.MyOrderActivity;
import com.seldato.meiya.ui.activity.MyRemindActivity;
import com.seldato.meiya.ui.activity.MyScoreActivity;
import com.seldato.meiya.ui.activity.PersonalInfoActivity;
import com.seldato.meiya.utils.ImageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MenuFragment extends BaseFragment {
	
	@ViewInject(R.id.tv_remind_notice)
	TextView mRemindCountTv;
	@ViewInject(R.id.iv_photo)
	ImageView mPhotoIv;
	BitmapUtils bitmapUtils;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.frg_menu, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bitmapUtils = ImageUtils.getBitmapUtils(mActivity); // 加载图片
		// The stored photo path, empty by default, is appended to the storage host.
		bitmapUtils.display(mPhotoIv, "http://oss.beauty-shop.example/"+mSpUtils.getStringValue("photoUrl", ""));
	}
	
 	@OnClick({R.id.btn_exit, R.id.iv_photo, R.id.rl_order, R.id.rl_personal, R.id.rl_comments, 
 			R.id.rl_score, R.id.rl_address, R.id.rl_serve, R.id.rl_remind})
	public void onClick(View v) {
 		switch (v.getId()) {
		// The photo and the personal-info row both fall through to the same screen.
		case R.id.iv_photo:
		case R.id.rl_personal:
			turnToActivity(PersonalInfoActivity.class);
			break;
		case R.id.rl_address:
			turnToActivity(MyAddressActivity.class);
			break;
		case R.id.btn_exit:
			// Exit is handed to the host, and only when the host is a HomeActivity; otherwise the
			// tap does nothing.
			if (getActivity()instanceof HomeActivity) {
				HomeActivity homeActivity = (HomeActivity)getActivity();
				homeActivity.exitUser();
			}
			break;
		case R.id.rl_order:
			turnToActivity(MyOrderActivity.class);
			break;
		case R.id.rl_comments:
			turnToActivity(MyCommentActivity.class);
			break;
		case R.id.rl_score:
			turnToActivity(MyScoreActivity.class);
			break;
		case R.id.rl_serve:
			// This row opens BalanceListActivity with a plain Intent instead of turnToActivity.
			startActivity(new Intent(mActivity, BalanceListActivity.class));
			break;
			
		case R.id.rl_remind:
			turnToActivity(MyRemindActivity.class);
			break;

		default:
			break;
		}
	}
 	
 	@Override
	public void onResume() {
		super.onResume();
 		boolean isUpdate = mSpUtils.getBooleanValue("photoIsUpdate", false); // 头像是否修改
 		if (isUpdate) {
 			// bitmapUtils is set in onActivityCreated, which runs before onResume, so it is ready
 			// here.
 			bitmapUtils.display(mPhotoIv, "http://oss.beauty-shop.example/"+mSpUtils.getStringValue("photoUrl", ""));
 			// Clearing the flag after the reload stops later resumes from loading the same photo
 			// again.
 			mSpUtils.insertBooleanData("photoIsUpdate", false);
		}
	}

}
