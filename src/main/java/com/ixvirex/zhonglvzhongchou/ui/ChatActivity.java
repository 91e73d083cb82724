/*
 * Sets up a chat screen. After injecting its views it shows the name passed in the Intent, then
 * initialises the Easemob SDK only when running in the app's main process. getAppName supports
 * that check by matching the current pid against the running processes and keeping only names that
 * resolve to an installed package. All button clicks go through one onClick, which toggles
 * visibility in pairs: voice and keyboard swap the edit box for the hold-to-talk text, and add and
 * exit show or hide the extra-buttons panel.
 */
package com.ixvirex.zhonglvzhongchou.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;

import java.util.Iterator;
import java.util.List;

/**
 * Chat screen. The input row switches between text and voice mode, and an add/exit button pair
 * opens and closes the extra send-buttons panel.
 */
public class ChatActivity extends Activity implements View.OnClickListener{

	/**
	 * Log tag used when the SDK init is skipped.
	 */
	private static final String TAG = "Chat";
	
	/**
	 * Refers to this activity itself; set in onCreate.
	 */
	private ChatActivity activity;
	
	@ViewInject(R.id.chat_custom_name)//客户名字
	private TextView tv_custom_name;
	
	@ViewInject(R.id.chat_imgv_return)//返回键
	private ImageView imgv_return;
	
	@ViewInject(R.id.chat_bt_voice)//语音按钮
	private Button bt_voice;
	/**
	 * Hold-to-talk text, shown only in voice mode in place of the edit box.
	 */
	@ViewInject(R.id.chat_prs_tv)
	private TextView prs_tv;
	
	@ViewInject(R.id.chat_edt)//输入内容编辑框
	private EditText edt_content;
	@ViewInject(R.id.chat_bt_keyboard)//键盘按钮
	private Button bt_keyboard;
	
	@ViewInject(R.id.chat_bt_add)//点击出现发送图片和发送语音按钮
	private Button bt_add;
	@ViewInject(R.id.chat_bt_exit)//点击收起发送图片和发送语音按钮
	private Button bt_exit;
	@ViewInject(R.id.chat_ll_bt_container)//发送图片和发送语音布局
	private LinearLayout chat_ll_container;
	
	@ViewInject(R.id.chat_listview)//消息显示列表
	private ListView chat_lv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chat);
		
		// Must follow setContentView, because injection looks up the annotated views in the
		// content just set; otherwise the fields stay null.
		ViewUtils.inject(this);
		// Set before the early return below, so it is assigned even when the SDK init is skipped.
		activity = this;
		// The title shows the "name" extra of the starting Intent.
		tv_custom_name.setText(getIntent().getStringExtra("name"));
		//只在指定进程中初始化环信
	    int pid = android.os.Process.myPid();
	    // Finds this process's name, so the check below can tell the main app process from any
	    // other process running this code.
	    String processAppName = getAppName(pid);

	    // Easemob init runs only when this process's name equals the app's package name, ignoring
	    // case. A null name or any other name logs and returns, so the SDK is not initialised.
	    if (processAppName == null ||!processAppName.equalsIgnoreCase(getPackageName())) {
	        // Logs at error level and leaves onCreate; the screen still shows, only without the
	        // SDK init.
	        Log.e(TAG, "enter the service process!");
            return;
	    }

       
        // Initialises the SDK with the application context, which outlives this activity.
        EMChat.getInstance().init(getApplicationContext());
        // 打开 sdk 的调试日志
        EMChat.getInstance().setDebugMode(true);


	}
	
	
	/**
	 * Returns the name of the process with the given pid. Returns null when no running process
	 * matches, or when the matching name is not an installed package name.
	 */
	private String getAppName(int pID) {
        // Stays null when no usable match is found, which makes onCreate skip the SDK init.
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        // Processes reported as running by the ActivityManager; each one is compared by pid.
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    // The label is thrown away. The call matters because getApplicationInfo throws
                    // for names that are not package names, so such a process falls to the catch
                    // and the search goes on.
                    pm.getApplicationLabel(pm
                            .getApplicationInfo(info.processName,
                                    PackageManager.GET_META_DATA));
                    processName = info.processName;
                    // Returns at the first pid match whose name resolves to a package.
                    return processName;
                }
            } catch (Exception e) {
                // 查不到应用信息时继续查找
            }
        }
        return processName;
    }


	@OnClick({R.id.chat_imgv_return,R.id.chat_bt_voice,R.id.chat_bt_keyboard,
		R.id.chat_bt_add,R.id.chat_bt_pic,R.id.chat_bt_exit})
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.chat_imgv_return://点击退出
			finish();
			break;
			
		case R.id.chat_bt_voice://点击发送语音图标
			// Voice and keyboard modes exclude each other: exactly one of bt_voice and bt_keyboard
			// shows, and the edit box and the hold-to-talk text swap along with them.
			bt_voice.setVisibility(View.GONE);
			edt_content.setVisibility(View.GONE);//隐藏编辑框
			bt_keyboard.setVisibility(View.VISIBLE);
			prs_tv.setVisibility(View.VISIBLE);//显示按住说话TextView
			break;
		case R.id.chat_bt_keyboard://点击键盘按钮
			bt_voice.setVisibility(View.VISIBLE);
			edt_content.setVisibility(View.VISIBLE);
			bt_keyboard.setVisibility(View.GONE);
			prs_tv.setVisibility(View.GONE);
			break;
			
		case R.id.chat_bt_add:
			// bt_add and bt_exit always show the opposite of each other and track the panel's
			// visibility.
			chat_ll_container.setVisibility(View.VISIBLE);
			bt_add.setVisibility(View.GONE);
			bt_exit.setVisibility(View.VISIBLE);
			break;
		case R.id.chat_bt_exit:
			chat_ll_container.setVisibility(View.GONE);
			bt_add.setVisibility(View.VISIBLE);
			bt_exit.setVisibility(View.GONE);
			break;
		}
	}

	
}
