/*
 * Shows the unresolved-question details layout and nothing more; it reads no extras and loads no
 * data.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.qanda;

import android.app.Activity;
import android.os.Bundle;

import com.ixvirex.zhonglvzhongchou.R;

public class QAndA_unfinish_details extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_busintss_qanda_unfinish_details);
	}
}
