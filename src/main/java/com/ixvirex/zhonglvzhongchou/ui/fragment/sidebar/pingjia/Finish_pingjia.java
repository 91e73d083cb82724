/*
 * Shows a fragment with a list of finished items, plus a BaseAdapter subclass that builds rows
 * from ping_jia_finish_lv_item and caches their child views in a view holder. onCreateView
 * inflates the layout, lets xUtils fill the annotated list field from it, then calls xiazai.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.pingjia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ixvirex.zhonglvzhongchou.R;

public class Finish_pingjia extends Fragment{
	
	@ViewInject(R.id.ping_jia_finish_listview)
	private ListView ping_jia_finish_lv;
	private MyListViewAdapte adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.activity_finish_pingjia, null);
		// Fields marked with @ViewInject stay null until this call looks them up inside v, so
		// xiazai and any code that uses the list must run after it.
		ViewUtils.inject(this, v);
		xiazai();
		
		return v;
	}
	

	private void xiazai() {
		
	}


	public class MyListViewAdapte extends BaseAdapter{

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder vh;
			// A null convertView means there is no recycled row: the row layout is inflated once
			// and its three child views are kept as the view's tag, so recycled rows skip the
			// findViewById lookups.
			if(convertView == null){
				vh = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.ping_jia_finish_lv_item, null);
				vh.imgv_head = (ImageView) convertView.findViewById(R.id.ping_jia_finish_item_imgv_head);
				vh.tv_name = (TextView) convertView.findViewById(R.id.ping_jia_finish_item_name);
				vh.tv_agreement_title = (TextView) convertView.findViewById(R.id.ping_jia_finish_item_agreement_title);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView imgv_head;
			TextView tv_name;
			TextView tv_agreement_title;
		}
		
	}
	

	
	
}
