// Stand-in for Easemob chat (com.easemob), used because the service can't be had here.
package com.easemob;

/** 环信操作的回调 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
