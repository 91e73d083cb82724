/*
 * Displays the ti_xian layout with no injected views or listeners, so it handles no input of its
 * own.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar;

import android.app.Activity;
import android.os.Bundle;

import com.ixvirex.zhonglvzhongchou.R;

/**
 * 提现界面
 */
public class TiXian extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ti_xian);
	}
}
