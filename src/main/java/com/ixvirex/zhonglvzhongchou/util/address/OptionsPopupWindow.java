/*
 * A picker popup, inflated from the pw_options layout, with one or two wheels. setPicker fills the
 * first wheel and either hides the second or fills it. With linkage on, every change of the first
 * wheel swaps the second wheel's list for the matching sublist. Submit reports both wheels'
 * current indexes to the listener, and either button dismisses the popup.
 */
package com.ixvirex.zhonglvzhongchou.util.address;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixvirex.zhonglvzhongchou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择器：一个或两个滚轮，点确定把选中的位置交给监听器。
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {
	private WheelView wv_option1;
	private WheelView wv_option2;
	private ArrayList<ArrayList<String>> options2Items;
	// 为 true 时第二个滚轮跟随第一个滚轮的选中项
	private boolean linkage;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		wv_option1 = (WheelView) view.findViewById(R.id.options1);
		wv_option2 = (WheelView) view.findViewById(R.id.options2);
		wv_option1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (linkage) {
					wv_option2.setAdapter(adapter2(newValue));
				}
			}
		});
		setContentView(view);
	}

	public void setPicker(ArrayList<String> options1Items) {
		// One-level form: the second wheel is hidden and linkage is off.
		setPicker(options1Items, null, false);
	}

	public void setPicker(ArrayList<String> options1Items,
			ArrayList<ArrayList<String>> options2Items, boolean linkage) {
		this.options2Items = options2Items;
		this.linkage = linkage;
		wv_option1.setAdapter(new ListWheelAdapter(options1Items));
		if (options2Items == null) {
			wv_option2.setVisibility(View.GONE);
		} else {
			wv_option2.setVisibility(View.VISIBLE);
			// The second wheel starts on the sublist for item 0, matching the first wheel, which
			// setAdapter has just reset to item 0.
			wv_option2.setAdapter(adapter2(0));
		}
	}

	public void setLabels(String label1, String label2) {
		wv_option1.setLabel(label1);
		wv_option2.setLabel(label2);
	}

	public void setSelectOptions(int option1) {
		wv_option1.setCurrentItem(option1);
	}

	/**
	 * Order matters under linkage: moving the first wheel replaces the second wheel's adapter and
	 * resets it to 0, so option2 must be applied afterwards. Example: (3, 2) moves the first wheel
	 * to 3, loads sublist 3 at item 0, then moves to item 2.
	 */
	public void setSelectOptions(int option1, int option2) {
		wv_option1.setCurrentItem(option1);
		wv_option2.setCurrentItem(option2);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	/** 第一个滚轮第 option1 项对应的第二级列表。 */
	private WheelAdapter adapter2(int option1) {
		// An index past the end of the second-level list gives an empty wheel instead of throwing.
		return new ListWheelAdapter(option1 < options2Items.size()
				? options2Items.get(option1) : new ArrayList<String>());
	}

	@Override
	public void onClick(View v) {
		// In one-level mode the second index is the hidden wheel's current item, 0 after
		// setAdapter; the third argument is always 0.
		if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
			optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem(),
					wv_option2.getCurrentItem(), 0);
		}
		dismiss();
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private static class ListWheelAdapter implements WheelAdapter {
		private List<String> items;

		ListWheelAdapter(List<String> items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public String getItem(int index) {
			return items.get(index);
		}

		@Override
		public int getMaximumLength() {
			int max = 0;
			for (String item : items) {
				// Longest item length in characters, or 0 for an empty list.
				max = Math.max(max, item.length());
			}
			return max;
		}
	}
}
