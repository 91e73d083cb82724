/*
 * Fetches a URL by GET, and holds the URL rewriting and body reading that MyHttpRequest's POST
 * also uses. Every request passes through mapUrl, so setting the server property redirects all
 * traffic.
 */
package com.ixvirex.zhonglvzhongchou.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求，以及所有请求共用的地址映射。
 */
public class HttpUtils {

	/**
	 * 设置了系统属性 server（如 http://127.0.0.1:8080）时，用它替换地址的协议、主机和端口，
	 * 例如 http://host.example/api/a 变为 http://127.0.0.1:8080/api/a；未设置时原样返回。
	 */
	public static String mapUrl(String url) {
		String server = System.getProperty("server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	/** GET 请求，返回响应内容；失败时返回 ""。 */
	public static String getStringFromServerByGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mapUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			return readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 读出响应内容（UTF-8）；状态码不是 2xx 时抛出异常。 */
	static String readBody(HttpURLConnection conn) throws Exception {
		try {
			// Exceptions from here are not caught; the finally still disconnects, and each caller
			// turns the exception into its own failure value, "" or "-1".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
