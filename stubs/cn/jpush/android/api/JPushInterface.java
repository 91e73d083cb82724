// Stand-in for JPush (cn.jpush), used because the service can't be had here.
package cn.jpush.android.api;

import android.content.Context;

/** 推送统计：无事可做 */
public class JPushInterface {

	/**
	 * The body is empty here, unlike JPush, which counts this page visit toward its usage
	 * statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
