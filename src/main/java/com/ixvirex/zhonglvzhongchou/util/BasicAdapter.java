/*
 * Base list adapter: subclasses build a row view and fill it for each item. getView reuses
 * recycled rows by keeping a ViewHolder in each row's tag, and that holder caches child views by
 * id.
 */
package com.ixvirex.zhonglvzhongchou.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasicAdapter<T> extends BaseAdapter {
	public List<T> list;
	Context context;

	public BasicAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Leaves context null; only the two-argument constructor sets it.
	 */
	public BasicAdapter(List<T> list) {
		this.list = list;
	}

	// 为每一项填充数据
	public abstract void operator(BasicAdapter<T>.ViewHolder vh, T bean, int position);

	public abstract View getItemView();

	public abstract int getResouceId();

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Always null; getView reads the bean straight from list instead.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	
	public class ViewHolder {
		private View v = null;
		private Map<Integer, View> idv;

		public ViewHolder(View v) {
			this.v = v;
			this.idv = new HashMap<Integer, View>();
		}

		// 通过ID取得控件，并缓存
		public View getViewById(int id) {

			View view;
			// Uses containsKey, not a null check, so an id whose lookup returned null is cached
			// and never searched again.
			if (idv.containsKey(id)) {
				view = idv.get(id);
			} else {
				view = v.findViewById(id);
				idv.put(id, view);
			}

			return view;
		}
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = getItemView();
			vh = new ViewHolder(convertView);
			// The holder rides on the view's tag, so a recycled convertView brings its id cache
			// with it.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		operator(vh, list.get(position), position);
		return convertView;
	}

}
