/*
 * Builds a left-side menu dialog for the logged-in user, filled from LoginShare with the nickname
 * and the avatar, and with each entry wired to an action. onCreate inflates the sidebar layout,
 * binds the views and sets the click handlers. Most entries start another activity and then
 * dismiss the dialog. The customer-management entry only shows a toast and leaves the dialog open.
 * Callers show the dialog through showMyDialog, which styles and shows the window and then sizes
 * it to two thirds of the screen width and the full screen height.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.ModifyPrice;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.Ping_jia;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.SelfRenZheng;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.Setting;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account.Account;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.info.SelfInfo;

public class SideDialog extends Dialog {
	
	/** 上下文 */
	private Context context = null;
	/** 登录信息 */
	private LoginShare share;
	
	/** 用户头像 */
	private ImageView imgv_head;
	/** 用户名 */
	private TextView tv_name;
	/** 修改个人信息 */
	private Button bt_modify;
	/** 修改佣金展示 */
	private Button bt_price;
	/** 点击查看个人信息 */
	private LinearLayout self_ll;
	/** 个人认证 */
	private Button bt_person_authentication;
	/** 客户管理 */
	private Button bt_custon_manager;
	/** 账户 */
	private Button bt_account;
	/** 评价 */
	private Button bt_pingjia;
	/** 设置 */
	private Button bt_setting;
	
	/**
	 * 确认监听事件
	 */
	public interface OnConfirmListener {
		void confirm();
	}
	/**
	 * Stored by setOnConfirmListener; none of the code shown here calls confirm() on it.
	 */
	private OnConfirmListener onConfirmListener = null;
	
	/**
	 * 构造
	 */
	public SideDialog(Activity context) {
		super(context);
		this.context = context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sidebar);
		share = new LoginShare(context);
		
		imgv_head = (ImageView)findViewById(R.id.sidebar_user_imgv_head);
		tv_name = (TextView)findViewById(R.id.sidebar_user_name);
		bt_modify = (Button)findViewById(R.id.sidebar_user_bt_modify);
		bt_price = (Button)findViewById(R.id.sidebar_bt_modify_price);
		self_ll = (LinearLayout)findViewById(R.id.sidebar_ll_selfinfo);
		bt_person_authentication = (Button)findViewById(R.id.sidebar_bt_person_authentication);
		bt_custon_manager = (Button)findViewById(R.id.sidebar_bt_custome_manager);
		bt_account = (Button)findViewById(R.id.sidebar_bt_account);
		bt_pingjia= (Button)findViewById(R.id.sidebar_bt_pingjia);
		bt_setting = (Button)findViewById(R.id.sidebar_bt_setting);
		tv_name.setText(share.getNickname());
		// An empty head picture string means no avatar is stored, so the bundled default head
		// drawable is shown; otherwise BitmapUtils loads the picture from the stored address into
		// the image view.
		if (share.getHead_pic().equals(""))	{
			imgv_head.setImageDrawable(context.getResources().getDrawable(R.drawable.head));
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(context); 
			bitmapUtils.display(imgv_head, share.getHead_pic());
		}
		
		// 点击查看个人信息
		self_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, SelfInfo.class);
				context.startActivity(intent);
				dismiss();
			}
		});
		// 修改个人信息
		bt_modify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, SelfInfo.class);
				context.startActivity(intent);
				dismiss();
			}
		});
		// 个人认证
		bt_person_authentication.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, SelfRenZheng.class);
				context.startActivity(intent);
				dismiss();
			}
		});
		// 客户管理（功能尚未开放）
		bt_custon_manager.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This entry has no screen yet: it only shows the function_ing message and does
				// not dismiss the dialog.
				Toast.makeText(context, R.string.function_ing, Toast.LENGTH_SHORT).show();
			}
		});
		// 资金账户
		bt_account.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Account.class);
				context.startActivity(intent);
				dismiss();
			}
		});
		// 修改佣金
		bt_price.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, ModifyPrice.class);
				context.startActivity(intent);
				dismiss();
			}
		});
		// 评价
		bt_pingjia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Ping_jia.class);
				context.startActivity(intent);
				dismiss();
			}
		});
		// 修改设置
		bt_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, Setting.class);
				context.startActivity(intent);
				dismiss();
			}
		});
	}
	
	/**
	 * Call this instead of show() so the background, the animation and the side-panel size are
	 * applied.
	 */
	public void showMyDialog() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.drawable.ab_toggle_bg);
		window.setWindowAnimations(R.style.sidebar_anim_style);
		// The first show() runs onCreate, so the views exist by now; the size set below is applied
		// to the window that is already showing.
		show();
        WindowManager windowManager = ((Activity)context).getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams  params = getWindow().getAttributes();        
		// Integer arithmetic multiplies before dividing, so a 1080 px wide screen gives 2160/3 =
		// 720 px, and 1081 px also gives 720 because the remainder is dropped.
		params.width = dm.widthPixels*2/3;
		params.height = dm.heightPixels;
		window.setAttributes(params);
		// Anchors the panel to the top-left corner, so the remaining third of the screen on the
		// right stays uncovered.
		window.setGravity(Gravity.TOP | Gravity.LEFT);
	}

	/**
	 * 设置确认回调
	 */
	public void setOnConfirmListener(OnConfirmListener listener) {
		// Replaces any listener set earlier; passing null clears it.
		this.onConfirmListener = listener;
	}
	
	
}
