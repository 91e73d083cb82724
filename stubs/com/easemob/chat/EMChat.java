// Stand-in for Easemob chat (com.easemob), used because the service can't be had here.
package com.easemob.chat;

import android.content.Context;

/** 环信初始化：这里没有要连的服务，什么也不做 */
public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * This does nothing, unlike Easemob, which sets up its SDK here.
	 */
	public void init(Context context) {
	}

	public void setDebugMode(boolean debugMode) {
	}
}
