/*
 * Exit confirmation dialog anchored to the bottom of the screen. showExitDialog styles and sizes
 * the window and shows it. The confirm button then closes the dialog and finishes the settings and
 * main screens through their static instance fields, and cancel only dismisses.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.Setting;

public class Exit extends Dialog {

	private Button bt_sure;
	private Button bt_cancle;
	private Context context = null;

	/**
	 * Kept as an Activity so showExitDialog can cast the context back to reach its WindowManager.
	 */
	public Exit(Activity activity) {
		super(activity);
		context = activity;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both buttons come from R.layout.exit, and findViewById only finds them after
		// setContentView.
		setContentView(R.layout.exit);
		bt_sure = (Button) findViewById(R.id.exit_bt_true);
		bt_cancle = (Button) findViewById(R.id.exit_bt_cancle);
		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 关闭对话框并结束设置页和主页
				dismiss();
				// Setting.instance and MainActivity.instance must refer to the running screens when the button
				// is pressed.
				Setting.instance.finish();
				MainActivity.instance.finish();
			}
		});
		bt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 在屏幕底部显示退出对话框，宽度为屏幕宽度，高度为屏幕高度的2/5
	 */
	public void showExitDialog() {

		Window w = getWindow();
		w.setBackgroundDrawableResource(R.drawable.ab_toggle_bg);
		w.setWindowAnimations(R.style.popwin_anim_style);
		show();

		WindowManager windowManager = ((Activity) context).getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = dm.widthPixels;
		// Multiplying before dividing keeps the fraction: 1920 * 2 / 5 gives 768, whereas 2 / 5
		// alone is 0 in integer math.
		params.height = dm.heightPixels * 2 / 5;
		w.setAttributes(params);
		w.setGravity(Gravity.BOTTOM);
	}
}
