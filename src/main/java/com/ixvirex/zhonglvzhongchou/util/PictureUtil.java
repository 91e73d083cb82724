/*
 * Small image helpers: checking whether external storage is mounted, and writing a Bitmap to a
 * file as PNG.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具：检查存储卡，把图片写入文件。
 */
public class PictureUtil {

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 把图片按 PNG 写入文件，quality 为压缩质量 0-100；bmp 为 null 时不写。
	 */
	public static void compressBmpToFile(Bitmap bmp, File file, int quality) {
		if (bmp == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, quality, out);
			out.close();
		} catch (Exception e) {
			// Failures are only printed, so the caller gets no sign that the write failed.
			e.printStackTrace();
		}
	}
}
