// Stand-in for Easemob chat (com.easemob), used because the service can't be had here.
package com.easemob.chat;

import android.content.Context;

/** 环信初始化：只记下上下文和调试开关 */
public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context context;
	private boolean debugMode;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
