/*
 * Shows a call-details screen: it sets the found_call_details layout and runs view injection, with
 * no further logic.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.found.call;

import android.app.Activity;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.ixvirex.zhonglvzhongchou.R;

public class FoundCallDetails extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_call_details);
		
		ViewUtils.inject(this);
	}
}
