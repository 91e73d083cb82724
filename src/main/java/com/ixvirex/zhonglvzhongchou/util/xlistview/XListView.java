/*
 * A ListView with a pull-down header that grows under the finger and starts a refresh when
 * released past a threshold, plus a footer that loads more pages when clicked. onTouchEvent drives
 * the header height and hint text and calls IXListViewListener.onRefresh. The footer click calls
 * onLoadMore. The refreshing and loading flags block a second request until the caller ends the
 * round with onLoad, which also collapses the header and resets both hints. Because a header row
 * is added, adapter positions of data rows start at 1.
 */
package com.ixvirex.zhonglvzhongchou.util.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvirex.zhonglvzhongchou.R;

/**
 * 可下拉刷新、点底部加载更多的 ListView。头部占第 0 行，数据从第 1 行开始。
 */
public class XListView extends ListView {
	private View headerContent, headerProgress, footerContent, footerProgress, footerHint;
	private TextView headerHint;
	private IXListViewListener listener;
	/**
	 * refreshing and loading are cleared only by onLoad, so a caller that never calls it leaves
	 * pulls and footer clicks ignored.
	 */
	private boolean enablePullRefresh = true, refreshing, loading;
	/**
	 * -1 marks that no pointer is being tracked; it is set on release and cancel.
	 */
	private float lastY = -1;
	// 下拉超过这个高度松手即刷新
	private int refreshHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The threshold is 60 dp in pixels; for example, density 2.0 gives 120 px.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		View header = View.inflate(context, R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// Passing false makes the header row unselectable, so clicks on row 0 are not delivered as
		// item clicks.
		addHeaderView(header, null, false);

		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag keeps repeated clicks during a load from issuing several onLoadMore
				// calls. A listener must be set before the footer is clicked.
				if (!loading) {
					loading = true;
					footerHint.setVisibility(GONE);
					footerProgress.setVisibility(VISIBLE);
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
	}

	/** 打开时显示底部的“查看更多”。 */
	public void setPullLoadEnable(boolean enable) {
		footerContent.setVisibility(enable ? VISIBLE : GONE);
	}

	/** 结束刷新或加载更多。 */
	public void onLoad() {
		// Both flags are cleared together, so a single call ends either a refresh or a load-more
		// round.
		refreshing = false;
		loading = false;
		setHeaderHeight(0);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		headerProgress.setVisibility(GONE);
		footerProgress.setVisibility(GONE);
		footerHint.setVisibility(VISIBLE);
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Clamping at 0 lets an upward drag shrink the header without pushing the layout height
		// negative.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE can arrive without a tracked DOWN (for example, after a release reset lastY).
			// That first move then yields dy of 0 instead of a jump.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 在顶部下拉时头部跟着变高
			if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (dy > 0 || getHeaderHeight() > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) dy);
				headerHint.setText(getHeaderHeight() > refreshHeight
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
				// Keeping row 0 selected stops the list from scrolling its content while the
				// header absorbs the drag.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// Example at density 1: refreshHeight is 60. Dragging down 300 px leaves the header at
			// 300, which exceeds 60, so on release it snaps to 60, shows the loading hint and
			// calls onRefresh. A 40 px pull is below the threshold and collapses to 0.
			if (enablePullRefresh && !refreshing && getHeaderHeight() > refreshHeight) {
				refreshing = true;
				setHeaderHeight(refreshHeight);
				headerHint.setText(R.string.xlistview_header_hint_loading);
				headerProgress.setVisibility(VISIBLE);
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working
		// alongside the pull logic.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
