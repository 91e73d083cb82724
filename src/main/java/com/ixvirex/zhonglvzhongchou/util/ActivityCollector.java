/*
 * Keeps a static list of activities so they can all be finished at once and then forgotten.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下注册流程的各个界面，注册完成后一起关闭。
 */
public class ActivityCollector {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Skips activities that are already finishing, then clears the list so later calls start
	 * empty.
	 */
	public static void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
