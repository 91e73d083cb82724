// Replacement for xUtils (com.lidroid.xutils), used because the library can't be had here.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/** 在子线程加载图片(网址或文件路径)，回主线程显示；失败不提示 */
public class BitmapUtils {
	private Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/**
	 * Every call loads the image afresh, with no memory or disk cache and no loading or failure
	 * image, unlike xUtils, which caches bitmaps.
	 */
	public void display(final View view, final String uri) {
		new Thread() {
			public void run() {
				try {
					InputStream in;
					if (uri.matches("(?i)https?://.*")) {
						in = new URL(com.ixvirex.zhonglvzhongchou.util.HttpUtils.mapUrl(uri)).openStream();
					} else {
						in = new FileInputStream(uri);
					}
					final Bitmap bm;
					try {
						bm = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					if (bm == null)
						return;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							if (view instanceof ImageView)
								((ImageView) view).setImageBitmap(bm);
							else
								view.setBackground(new BitmapDrawable(context.getResources(), bm));
						}
					});
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
