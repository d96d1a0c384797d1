// Stand-in for the JPush 2 SDK (cn.jpush.android.api, push is a remote service not served by any
// registry): JPushInterface with the calls the app makes, each doing nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static void init(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
