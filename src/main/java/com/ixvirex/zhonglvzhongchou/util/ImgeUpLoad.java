/*
 * Posts one image file as multipart/form-data in a single blocking static call. It returns the
 * server's reply decoded as UTF-8, or "3" when any step throws.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgeUpLoad {

	public static String uploadBigFileMethod(File file,Context context)
	{
		String actionUrl = "https://law.example/api/common/upload_law_pic";//地址
		String end = "\r\n";
		String Hyphens = "--";
		String boundary = "WebKitFormBoundaryLL0Bluv332wLOSam";
		HttpURLConnection con = null;
		try
		{
			URL uri = new URL(HttpUtils.mapUrl(actionUrl)); 
			con = (HttpURLConnection) uri.openConnection();  
			System.out.println("uploadBigFileMethod-3");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "keep-live");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			// Each part starts with two hyphens plus the boundary from the Content-Type header,
			// and the body ends with that line plus two more hyphens.
			ds.writeBytes(Hyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"Filedata\"; filename=\"1.jgp\"" + end);
			ds.writeBytes("Content-Type: image/jpeg" + end);
			ds.writeBytes(end);
			int buffer_size = 1024;
			byte[] buffer = new byte[buffer_size];
			FileInputStream fis = new FileInputStream(file);
			int length = -1;
			// Copies the file in 1 KB chunks, writing only the bytes each read returned.
			while ((length = fis.read(buffer)) != -1)
			{
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(Hyphens + boundary + Hyphens + end);
			ds.flush();
			// This call sends the body and waits for the reply; an HTTP error status makes it
			// throw, which ends in the catch.
			final InputStream inputStream = con.getInputStream();
			BufferedInputStream ins = new BufferedInputStream(inputStream);
			StringBuffer sb = new StringBuffer();
			byte[] b = new byte[1024];
			byte[] temp = new byte[1024];
			int i = 0;
			int len = 0;
			while ((len = ins.read(temp)) != -1)
			{
				System.arraycopy(temp, 0, b, i, len);
				i += len;
			}
			String result = new String(b, 0, i, "UTF-8");
			ds.close();
			inputStream.close();
			fis.close();
			return result;
		} catch (Exception e)
		{
			e.printStackTrace();
		}finally{
			if(con != null){
				con.disconnect();
			}
		}

		// Reached only after an exception, so "3" marks failure rather than a server reply.
		return "3";
	}

}
