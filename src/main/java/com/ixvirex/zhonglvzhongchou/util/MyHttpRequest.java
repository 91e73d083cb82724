/*
 * Sends form-encoded POST requests through the same URL mapping and body reader as HttpUtils,
 * returning "-1" on any exception so callers can test for it.
 */
package com.ixvirex.zhonglvzhongchou.util;

import org.apache.http.message.BasicNameValuePair;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * POST 请求：参数按表单（UTF-8）提交，返回响应内容；失败时返回 "-1"。
 */
public class MyHttpRequest {

	public static String getHttpPost(String url, List<BasicNameValuePair> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (BasicNameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// 值为 null 的参数按空串提交
				String value = pair.getValue() == null ? "" : pair.getValue();
				// Names and values are each URL-encoded, so the value "a b&c" is sent as a+b%26c
				// and cannot split the pairs.
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.mapUrl(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The body is written and its stream closed before the response is read.
			return HttpUtils.readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "-1";
		}
	}
}
