/*
 * Main screen hosting four tab fragments in a BanViewPager inside a drawer layout. On creation it
 * builds the pager, asks the server for sign-in status, sets up JPush with an alias made from the
 * stored consumer id, and starts UpdateService when on Wi-Fi. Tab buttons switch pages without
 * animation and mark the chosen button as selected, while the appointment button opens a separate
 * list screen instead. A broadcast receiver registered in onStart listens for UPDATE_ACTION and,
 * when it receives an UpdateInfo, offers to start the update through UpdateService.
 */
package com.seldato.meiya.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import cn.jpush.android.api.JPushInterface;

import com.seldato.meiya.R;
import com.seldato.meiya.common.CommonAlert;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.common.IPositionCallBack;
import com.seldato.meiya.common.UpdateService;
import com.seldato.meiya.entity.SignInfoResponse;
import com.seldato.meiya.entity.UpdateInfo;
import com.seldato.meiya.ui.activity.BookListActivity;
import com.seldato.meiya.ui.activity.LoginActivity;
import com.seldato.meiya.ui.fragment.BrandsFragment;
import com.seldato.meiya.ui.fragment.DiagnosedFragment;
import com.seldato.meiya.ui.fragment.HomeFragment;
import com.seldato.meiya.ui.fragment.MallFragment;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.NetworkUtil;
import com.seldato.meiya.view.BanViewPager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.view.ViewHelper;

public class HomeActivity extends BaseActivity {
	@ViewInject(R.id.drawerLayout)
	DrawerLayout drawerLayout;
	
	@ViewInject(R.id.home)
	ImageButton home;

	@ViewInject(R.id.banViewPager)
	BanViewPager banViewPager;
	
	@ViewInject(R.id.brands)
	ImageButton brands;

	@ViewInject(R.id.diagnosed)
	ImageButton diagnosed;

	@ViewInject(R.id.appointment)
	ImageButton appointment;
	
	@ViewInject(R.id.mall)
	ImageButton mall;
	Object push_obj;
	/**
	 * Array indices match the pager positions and the tab cases in click: 0 is home, 1 brands, 2
	 * mall, 3 diagnosed.
	 */
	final Fragment[] fragments=new Fragment[4];
	final HomeFragment homeFragmet=new HomeFragment();
	final MallFragment mallFragment=new MallFragment();
	final BrandsFragment brandsFragment=new BrandsFragment();
	final DiagnosedFragment diagnosedFragment=new DiagnosedFragment();
	
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UPDATE_ACTION");
		registerReceiver(MsgReceiver, intentFilter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		init();
		initJPush();
		initUpdate();
	}
	private void init() {
		setImageSelect(home, brands, mall,diagnosed);
		fragments[0]=homeFragmet;
		fragments[1]=brandsFragment;
		fragments[2]=mallFragment;
		fragments[3]=diagnosedFragment;
		// An offscreen limit of length minus one, here 3, keeps all four fragments alive, so
		// switching tabs does not recreate them.
		banViewPager.setOffscreenPageLimit(fragments.length-1);
		banViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        requestSignInfo();
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Shifts the main content, child 0, by the drawer width times the slide fraction,
				// so the content moves along with the drawer; for example, a 300 px drawer half
				// open moves it 150 px.
				ViewHelper.setTranslationX(drawerLayout.getChildAt(0), drawerView.getMeasuredWidth() * slideOffset);
			}
			@Override
			public void onDrawerOpened(View drawerView) {
			}
			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
	}

	private void initJPush() {
		// 初始化极光推送
		JPushInterface.init(this);
		// The alias is consumer followed by the stored id, or consumer0 when none is stored; tags
		// are passed as null.
		JPushInterface.setAliasAndTags(mContext, "consumer" + mSpUtils.getIntValue("consumerId", 0), null);
	}

	private void initUpdate() {
		if (NetworkUtil.isWifiContected(mContext)) {
			Intent it_update = new Intent(this, UpdateService.class);
			// The service receives update set to 3 here, distinct from the 4 sent from the
			// receiver's dialog together with a url.
			it_update.putExtra("update", 3);
			startService(it_update);
		}
	}
	
	/**
	 * Tab cases pass the chosen button first to setImageSelect and jump without smooth scrolling;
	 * appointment leaves the tab selection untouched.
	 */
	@OnClick(value={R.id.home,R.id.appointment,R.id.brands,R.id.mall,R.id.diagnosed})
	public void click(View view){
		switch (view.getId()) {
		case R.id.home:
			setImageSelect(home, brands, mall,diagnosed);
			banViewPager.setCurrentItem(0,false);
			break;
		case R.id.brands:
			setImageSelect(brands, home, mall,diagnosed);
			banViewPager.setCurrentItem(1,false);

			break;
		case R.id.appointment:
			startActivity(new Intent(mContext,BookListActivity.class));
			break;
		case R.id.mall:
			setImageSelect(mall, home, brands,diagnosed);
			banViewPager.setCurrentItem(2,false);

			break;
		case R.id.diagnosed:
			setImageSelect(diagnosed, home, brands, mall);
			banViewPager.setCurrentItem(3,false);
			break;
		default:
			break;
		}
		
	}
	
	public void openMune(){
		drawerLayout.openDrawer(Gravity.START);
	}

    /**
     * Posts userId and merchantId from stored preferences, each defaulting to 0 when missing, and
     * parses the reply as SignInfoResponse.
     */
    void requestSignInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "" + mSpUtils.getIntValue("consumerId", 0));
        params.addBodyParameter("merchantId", "" + mSpUtils.getIntValue("merchantId", 0));

        AsynHttpUtil.sendRequest(mContext, "http://s.shop.example/agent/isSign", params, SignInfoResponse.class,
                new HttpResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        final SignInfoResponse signInfoResponse = (SignInfoResponse) response;
                        // The dialog appears only when isSign is 0; it receives the stored photo
                        // path joined to the image host, lastDays converted to text, and the point
                        // count.
                        if (signInfoResponse.getObj().getIsSign() == 0) {
                            CommonAlert.showSignDlg(HomeActivity.this, mSpUtils, "http://oss.shop.example/"
                                    + mSpUtils.getStringValue("photoUrl", ""), signInfoResponse.getObj().getLastDays() + "", signInfoResponse.getObj().getPoint());
                        }
                    }
                });
    }

    /**
     * The first argument becomes selected and the other three are deselected, so callers list the
     * chosen tab first.
     */
    void setImageSelect(ImageButton buttonOne,ImageButton buttonTwo,ImageButton buttonThree,ImageButton buttonFour){
		buttonOne.setSelected(true);
		buttonTwo.setSelected(false);
		buttonThree.setSelected(false);
		buttonFour.setSelected(false);
	}
		
	class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances created with the activity rather than building new ones.
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	/**
	 * Clears the login flag before opening login, then asks the application to finish all
	 * activities and finishes this one.
	 */
	public void exitUser() {
		mSpUtils.insertBooleanData("isLogin", false);
		startActivity(new Intent(mContext, LoginActivity.class));
		mApplication.finishAllActivities();
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(MsgReceiver);
	}
	
	/**
	 * Reads the Intent_Name extra and acts only if it is an UpdateInfo; any other payload is
	 * ignored.
	 */
	private BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			push_obj=intent.getSerializableExtra("Intent_Name");
			if (push_obj instanceof UpdateInfo) {
				final UpdateInfo temp = (UpdateInfo) push_obj;
				CommonAlert.showCommonDlg(HomeActivity.this, "检测到最新版本是否更新", "稍后", "更新", new IPositionCallBack() {
					
					@Override
					public void onHandle(int position) {
						// Position 1 is the second button, the update choice; any other choice
						// dismisses the dialog without action.
						if (position != 1) {
							return;
						}
						Intent it_update = new Intent(HomeActivity.this, UpdateService.class);
						it_update.putExtra("update", 4);
						// The url goes to the service under the same Intent_Name key, together
						// with update mode 4.
						it_update.putExtra("Intent_Name", temp.url);
						startService(it_update);
					}
				});
			}
		}
	};
	
}
