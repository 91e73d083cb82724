// Stand-in for Easemob chat (com.easemob), used because the service can't be had here.
package com.easemob.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

	/** 按扩展名的 MIME 类型用 ACTION_VIEW 打开文件 */
	public static void openFile(File file, Activity activity) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type);
		activity.startActivity(intent);
	}
}
