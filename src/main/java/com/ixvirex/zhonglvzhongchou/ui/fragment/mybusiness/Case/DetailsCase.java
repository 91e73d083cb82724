/*
 * Shows one case passed in as a serialized entity and lets the user edit it through ModifyCase.
 * onCreate fills the name and description from the entity and keeps its date and id. The modify
 * button sends the current text, date and id to ModifyCase. onActivityResult then writes the
 * edited values back into the views and the kept date. Both exits set RESULT_OK so the calling
 * screen can reload its list.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.Case;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.MyBusinessCaseEntity;

public class DetailsCase extends Activity implements View.OnClickListener {

	@ViewInject(R.id.details_case_imgv_return)
	private ImageView imgv_return;
	@ViewInject(R.id.details_case_tv_name)
	private TextView tv_case_name;
	@ViewInject(R.id.details_case_tv_desctiption)
	private TextView tv_case_description;
	@ViewInject(R.id.details_case_imgv_modify)
	private ImageView imgv_modify;
	/**
	 * Request code used both when starting ModifyCase and when matching its result in
	 * onActivityResult.
	 */
	private static final int MODIFY_CASE_RESPONSE = 1;
	private int id;

	/**
	 * Case date as last known. It starts as the entity's date and is replaced by the date
	 * ModifyCase returns, so a second edit opens with the newer date.
	 */
	private String time;
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        switch (requestCode) { 
        case MODIFY_CASE_RESPONSE:
            // Only a successful save changes the views. Backing out of ModifyCase gives a result
            // other than RESULT_OK and leaves them as they were.
            if (resultCode == RESULT_OK) { 
                String name = data.getStringExtra("CASE_NAME");
                String description = data.getStringExtra("CASE_DESCRIPTION");
                tv_case_name.setText(name);
                tv_case_description.setText(description);
                time = data.getStringExtra("CASE_TIME");
                // 返回列表时刷新
                setResult(RESULT_OK, new Intent());
                
            } 
            break; 
        default: 

        }
		
	}

	private MyBusinessCaseEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_business_case_detailscase);
		ViewUtils.inject(this);
		Intent i = getIntent();
		entity = (MyBusinessCaseEntity) i.getSerializableExtra("entity");
		time = entity.getDate();
		id = entity.getId();

		tv_case_name.setText(entity.getName());
		tv_case_description.setText(entity.getContent());

		imgv_return.setOnClickListener(this);
		imgv_modify.setOnClickListener(this);

	}

	@Override
	@OnClick({ R.id.details_case_imgv_return, R.id.details_case_imgv_modify })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_case_imgv_return:
			DetailsCase.this.setResult(Activity.RESULT_OK, new Intent());
			this.finish();
			break;

		case R.id.details_case_imgv_modify:
			Intent i = new Intent(DetailsCase.this, ModifyCase.class);
			i.putExtra("name", tv_case_name.getText().toString());
			i.putExtra("time", time);
			// The id travels as a string because ModifyCase reads it with getStringExtra and posts
			// it unchanged as a form field, e.g. 42 becomes "42".
			i.putExtra("id", id + "");
			i.putExtra("description", tv_case_description.getText().toString());

			startActivityForResult(i, MODIFY_CASE_RESPONSE);
			break;
		default:
			break;
		}
	}

}
