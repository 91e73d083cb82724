// Stand-in for Easemob chat (com.easemob), used because the service can't be had here.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** 环信会话：登录即成功（密码为空时失败），退出清空当前用户，下载把远程文件复制到本地路径，状态码不是 200 时报错 */
public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Login succeeds at once on the calling thread unless the password is empty, with no server
	 * check, unlike Easemob, which signs in against its server in the background.
	 */
	public void login(String user, String password, EMCallBack callback) {
		if (password.isEmpty()) {
			callback.onError(-1, "password is empty");
			return;
		}
		currentUser = user;
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
	}

	public void downloadFile(final String remoteUrl, final String localPath,
			final Map<String, String> headers, final EMCallBack callback) {
		new Thread() {
			public void run() {
				try {
					InputStream in;
					if (remoteUrl.matches("(?i)https?://.*")) {
						HttpURLConnection conn = (HttpURLConnection) new URL(com.ixvirex.zhonglvzhongchou.util.HttpUtils.mapUrl(remoteUrl)).openConnection();
						for (Map.Entry<String, String> h : headers.entrySet())
							conn.setRequestProperty(h.getKey(), h.getValue());
						if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
							throw new IOException("HTTP " + conn.getResponseCode());
						in = conn.getInputStream();
					} else {
						in = new FileInputStream(remoteUrl);
					}
					OutputStream out = new FileOutputStream(localPath);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;)
							out.write(buf, 0, n);
					} finally {
						in.close();
						out.close();
					}
					callback.onSuccess();
				} catch (Exception e) {
					callback.onError(-1, String.valueOf(e.getMessage()));
				}
			}
		}.start();
	}
}
