/*
 * Common base for the app's activities. On creation it caches the context, the application and the
 * shared-preference helper, and adds itself to the application's activity list; on destroy it
 * removes itself, so the list holds only live screens. Its setContentView override injects
 * annotated views and wires the shared title bar, so that the left button finishes the screen.
 * onStop and onResume keep the application's background flag current. It also offers helpers for
 * the device IP and the current process name.
 */
package com.seldato.meiya.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.common.MyApplication;
import com.seldato.meiya.utils.HardwareUtils;
import com.seldato.meiya.utils.NetworkUtil;
import com.seldato.meiya.utils.SharedPreferenceUtil;
import com.lidroid.xutils.ViewUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	
	public Context mContext;
	
	public ImageButton mTitleLeftIbtn;

	public TextView mTitleMiddleTv;

	public ImageButton mTitleRightIbtn;

	public Button mTitleRightBtn;

	public MyApplication mApplication;

	public SharedPreferenceUtil mSpUtils;

	/************************** 消息栏变量定义**************************/
	public static final String ACTION_DMEO_RECEIVE_MESSAGE = "action_demo_receive_message";
	public static final String ACTION_DMEO_AGREE_REQUEST = "action_demo_agree_request";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mApplication = (MyApplication) getApplication();
		mSpUtils = SharedPreferenceUtil.getInstance(mContext);
		mApplication.getActivityList().add(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection must follow inflation, because ViewInject fields can only be resolved once the
		// views exist; subclasses get their annotated fields filled here.
		ViewUtils.inject(this);
		mTitleLeftIbtn = (ImageButton) findViewById(R.id.title_left_ibtn);
		mTitleMiddleTv = (TextView) findViewById(R.id.title_middle_tv);
		mTitleRightIbtn = (ImageButton) findViewById(R.id.title_right_ibtn);
		mTitleRightBtn = (Button) findViewById(R.id.title_right_btn);
		if (mTitleLeftIbtn != null) {
			mTitleLeftIbtn.setOnClickListener(this);
			mTitleRightIbtn.setOnClickListener(this);
		}
		if (mTitleRightBtn != null)
			mTitleRightBtn.setOnClickListener(this);
	}


	/**
	 * Only the left title button is handled here; a subclass that overrides onClick must call
	 * super or handle the back button itself.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_ibtn:
			// 标题头返回键
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		// The background flag is set only when HardwareUtils.isAppOnForeground returns false, so
		// switching between this app's own screens leaves it unchanged.
		if(!HardwareUtils.isAppOnForeground(mContext)){
			mApplication.setInBackground(true);
		}
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Any activity coming back into view clears the flag.
		mApplication.setInBackground(false);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.getActivityList().remove(this);
		mApplication.setInBackground(false);
	}


	
	/**
	 * Chooses by connection type. On Wi-Fi it converts the Wi-Fi IP integer; on another network it
	 * returns the first non-loopback address of any interface; with no connection it returns
	 * 0.0.0.0. If the Wi-Fi lookup throws, the result is a message text with the exception message
	 * appended, not an address. If interface enumeration fails or finds only loopback addresses,
	 * it returns null.
	 */
	public String getDeviceIp(){
  	 		String address = null;
  	 		if(NetworkUtil.isWifiContected(this)){
  	 			try {
  	 				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
  	 				WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
  	 				int ipAddress = wifiInfo.getIpAddress(); 
  	 				address = int2ip(ipAddress);
  	 				
  	 			} catch (Exception ex) {  
  	 				address = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + ex.getMessage(); 
  	 			}
  	 		}else if(NetworkUtil.isNetContected(this)){
  	 			try {
  	 				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
  	 					NetworkInterface intf = en.nextElement();
  	 					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
  	 						InetAddress inetAddress = enumIpAddr.nextElement();
  	 						// The first non-loopback address found wins, and that can be an IPv6
  	 						// address depending on interface order.
  	 						if (!inetAddress.isLoopbackAddress()) {
  	 							address = inetAddress.getHostAddress().toString();
  	 							return address;
  	 						}
  	 					}
  	 				}
  	 			} catch (SocketException ex) {
  	 			}
  	 		}else{
  	 			address = "0.0.0.0";
  	 		}
    	 		return address;
    	 	} 

    	 	public static String int2ip(int ipInt) { 
    	 		StringBuilder sb = new StringBuilder(); 
    	 		sb.append(ipInt & 0xFF).append(".");
    	 		sb.append((ipInt >> 8) & 0xFF).append(".");
    	 		sb.append((ipInt >> 16) & 0xFF).append(".");
    	 		sb.append((ipInt >> 24) & 0xFF); 
    	 		return sb.toString(); 
    	 	} 
    	 	/**
    	 	 * 获取对应进程号的进程名
    	 	 * @param context
    	 	 * @return
    	 	 */
    	 	public static String getCurProcessName(Context context) {
    	 		int pid = android.os.Process.myPid();
    	 		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
    	 		// The loop compares this process's pid against each running process; if none
    	 		// matches, null is returned, so callers must handle null.
    	 		for(ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()){
    	 			if(appProcess.pid == pid){
    	 				return appProcess.processName;
    	 			}
    	 		}
    	 		return null;
    	 	}
}
