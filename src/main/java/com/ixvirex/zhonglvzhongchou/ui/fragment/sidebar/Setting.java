/*
 * Settings screen offering back, change password, clear cache and log out; ViewUtils binds all
 * four clicks to onClick. Clearing the cache deletes the entries directly under the app cache
 * directory. Logging out is confirmed in a dialog. It then closes this screen, logs out of the
 * Easemob chat, closes MainActivity through its static instance field and opens LoginActivity with
 * free_login set to false.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;
import com.ixvirex.zhonglvzhongchou.ui.MainActivity;
import com.ixvirex.zhonglvzhongchou.util.Exit;

import java.io.File;

/**
 * 设置界面 包括：退出，修改密码，清除缓存
 */
public class Setting extends Activity implements View.OnClickListener {
	/**
	 * Static reference assigned in onCreate so other code can reach this activity; this class
	 * never clears it.
	 */
	public static Setting instance = null;
	/**
	 * 返回键
	 */
	@ViewInject(R.id.setting_imgv_return)
	private ImageView imgv_return;
	/**
	 * 修改密码
	 */
	@ViewInject(R.id.setting_ll_password_modify)
	private LinearLayout ll_password_modify;
	/**
	 * 清除缓存
	 */
	@ViewInject(R.id.setting_ll_clear_cache)
	private LinearLayout ll_clear_cache;

	/**
	 * 退出按钮
	 */
	@ViewInject(R.id.setting_bt_exit)
	private Button bt_exit;
	/**
	 * 退出工具类
	 */
	private Exit exit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		ViewUtils.inject(this);
		instance=this;

	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.setting_imgv_return, R.id.setting_ll_password_modify,
			R.id.setting_ll_clear_cache, R.id.setting_bt_exit })
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.setting_imgv_return:
			finish();
			break;
		// 修改密码
		case R.id.setting_ll_password_modify:
			Intent i1 = new Intent(getApplicationContext(), ModiftPassword.class);
			startActivity(i1);
			break;
		// 清除缓存
		case R.id.setting_ll_clear_cache:
			// Only the direct entries of the cache directory are deleted, and File.delete removes
			// a directory only when it is empty.
			for (File f : getCacheDir().listFiles()) {
				f.delete();
			}
			// The toast is shown whatever each delete call returned.
			Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
			break;
		// 退出按钮
		case R.id.setting_bt_exit:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出吗？");
			builder.setMessage("请问您是否退出？");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					finish();
					// 调用环信的登出功能
					EMChatManager.getInstance().logout();
					// Relies on MainActivity.instance having been set; finishing it means the
					// login screen is not opened on top of the main screen.
					MainActivity.instance.finish();
					Intent i = new Intent(Setting.this, LoginActivity.class);
					Bundle b=new Bundle();
					// A manual logout always hands LoginActivity the free_login flag as false.
					b.putBoolean("free_login", false);
					i.putExtras(b);
					startActivity(i);
					
				}
			});
			builder.create().show();
			break;
		}
	}

}
