/*
 * Shows the registration agreement layout; the only behaviour is that tapping the return image
 * closes the screen.
 */
package com.ixvirex.zhonglvzhongchou.ui.reg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;

/**
 * 注册协议
 */
public class XieYi extends Activity {
	@ViewInject(R.id.xieyi_return)
	private ImageView imgv_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		ViewUtils.inject(this);
		// The return image is wired by hand here, so this listener is all that reacts to it.
		imgv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
