/*
 * Shows the details of the gold lawyer passed in the launching Intent under the key "entity". It
 * inflates the layout, injects the views, makes the return image close the screen, then fills the
 * head picture, name and good-at text from the entity.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.GoldLawyerEntity;
import com.ixvirex.zhonglvzhongchou.util.headimgv.CustomShapeImageView;

public class GoldLawyerDetailsActivity extends Activity {
	@ViewInject(R.id.gold_lawyer_details_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.gold_lawyer_details_imgv_head)
	private CustomShapeImageView imgv_head;
	@ViewInject(R.id.gold_lawyer_details_tv_lawyername)
	private TextView tv_lawyer_name;
	@ViewInject(R.id.gold_lawyer_details_tv_goodat)
	private TextView tv_lawyer_goodat;
	@ViewInject(R.id.gold_lawyer_details_tv_honor1)
	private TextView tv_lawyer_honor1;
	@ViewInject(R.id.gold_lawyer_details_tv_honor2)
	private TextView tv_lawyer_honor2;
	@ViewInject(R.id.gold_lawyer_details_tv_honor3)
	private TextView tv_lawyer_honor3;
	@ViewInject(R.id.gold_lawyer_details_tv_honor4)
	private TextView tv_lawyer_honor4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_lawyer_details);
		// Injection must follow setContentView so the @ViewInject ids resolve against the inflated
		// layout; the fields used below are only set by this call.
		ViewUtils.inject(this);
		imgv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点中的金牌律师（服务器不给荣誉，荣誉几行留空）
		GoldLawyerEntity entity = (GoldLawyerEntity) getIntent().getSerializableExtra("entity");
		// Expects the "entity" extra and its head picture to be non-null; an empty string skips
		// the load and keeps the layout's default head image.
		if (!entity.getHead_pic().equals("")) {
			// BitmapUtils loads the picture from this path or URL into the custom-shaped head
			// view.
			new BitmapUtils(this).display(imgv_head, entity.getHead_pic());
		}
		tv_lawyer_name.setText(entity.getNick_name());
		tv_lawyer_goodat.setText(entity.getGood_at_idr());
	}
	
}
