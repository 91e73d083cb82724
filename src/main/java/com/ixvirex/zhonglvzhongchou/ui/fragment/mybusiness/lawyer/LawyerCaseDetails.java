/*
 * Shows one case from the LawyerCaseListEntity passed in the launching Intent under the key
 * "entity". After the layout is inflated and the views are injected, the case name fills the title
 * and its content fills the body, while the return image closes the activity.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.LawyerCaseListEntity;

public class LawyerCaseDetails extends Activity{
	@ViewInject(R.id.lawyer_details_case_lv_tiem_tv_title)
	private TextView tv_title;
	@ViewInject(R.id.lawyer_details_case_lv_tiem_tv_content)
	private TextView tv_content;
	@ViewInject(R.id.lawyer_details_case_imgv_return)
	private ImageView imgv_return;
	private LawyerCaseListEntity entity;
	private String title;
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lawyer_case_details);
		ViewUtils.inject(this);
		// Requires the launching Intent to carry a non-null "entity" extra, since getName and
		// getContent are called on it directly.
		entity = (LawyerCaseListEntity) getIntent().getSerializableExtra("entity");
		tv_title.setText(entity.getName());
		// Eight leading spaces indent the first line of the content like a paragraph.
		tv_content.setText("        "+entity.getContent());
		imgv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
