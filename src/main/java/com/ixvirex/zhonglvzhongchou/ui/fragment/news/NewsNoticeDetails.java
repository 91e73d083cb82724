/*
 * Shows one news or notice item handed over by the caller. onCreate inflates the layout, binds the
 * annotated views through ViewUtils, reads the serialized NewsNoticeEntity from the "entity" extra
 * and fills the title and body. The return image closes the screen.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.NewsNoticeEntity;

public class NewsNoticeDetails extends Activity {
	@ViewInject(R.id.news_notice_details_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.news_notice_details_tv_title)
	private TextView tv_title;
	@ViewInject(R.id.news_notice_details_tv_content)
	private TextView tv_content;
	private NewsNoticeEntity entity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_notice_details);
		ViewUtils.inject(this);
		// The caller must put a NewsNoticeEntity under the "entity" key; without it this cast
		// yields null and the next line cannot read the title.
		entity=(NewsNoticeEntity) getIntent().getSerializableExtra("entity");
		tv_title.setText(entity.getTitle());
		// The leading spaces indent the first line of the body text.
		tv_content.setText("        "+entity.getContent());
		imgv_return.setOnClickListener(new MyOnClickListener());
	}
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			NewsNoticeDetails.this.finish();
		}
		
	}
}
