/*
 * Home screen with an auto-rotating four-image banner, shortcut tiles that open other activities,
 * and a list of lawyers fetched from a server. onCreateView injects the views, starts the banner
 * through initData, and starts a background thread in getGoldLawyer. That thread posts the HTTP
 * result to handler_gold, which parses the JSON into the list field and binds MyListViewAdapter.
 * The banner pager reports an effectively endless count and maps each position to an image with
 * position % 4, and handler2 moves it forward every 2000 ms until onDestroyView removes its
 * messages.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.entity.GoldLawyerEntity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.MyBusinessAgreement;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.MyBusinessCall;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.MyBusinessCase;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.MyBusinessQAndA;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.GoldLawyerDetailsActivity;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.SearchLawyer;
import com.ixvirex.zhonglvzhongchou.util.HttpUtils;
import com.ixvirex.zhonglvzhongchou.util.LoginShare;
import com.ixvirex.zhonglvzhongchou.util.MyViewPager;
import com.ixvirex.zhonglvzhongchou.util.SideDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBusiness extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.mybusiness_vp_dot1)
	private ImageView first_imgv1;
	@ViewInject(R.id.mybusiness_vp_dot2)
	private ImageView first_imgv2;
	@ViewInject(R.id.mybusiness_vp_dot3)
	private ImageView first_imgv3;
	@ViewInject(R.id.mybusiness_vp_dot4)
	private ImageView first_imgv4;

	@ViewInject(R.id.mybusiness_tv_search_lawyer)
	private TextView tv_search_lawyer;
	@ViewInject(R.id.mybusiness_bt_more_lawyer)
	private Button bt_more_lawyer;
	@ViewInject(R.id.mybusiness_gold_lawyer_lv)
	private ListView gold_lawyer_listview;
	@ViewInject(R.id.mybusiness_setting)
	private ImageView imgv_setting;
	@ViewInject(R.id.mybusiness_sweep)
	private ImageView imgv_sweep;
	@ViewInject(R.id.mybusiness_ll_agreement)
	private LinearLayout ll_agreement;
	@ViewInject(R.id.mybusiness_ll_qanda)
	private LinearLayout ll_qanda;
	@ViewInject(R.id.mybusiness_ll_case)
	private LinearLayout ll_case;
	@ViewInject(R.id.mybusiness_ll_call)
	private LinearLayout ll_call;

	@ViewInject(R.id.mybusiness_viewpager)
	private MyViewPager mybusiness_vp;
	private ImagePagerAdapter vp_adapter;
	private SideDialog dialog;

	/**
	 * Four banner drawables. instantiateItem and onPageSelected both use % 4, so changing the
	 * count here means changing those as well.
	 */
	private int[] args = { R.drawable.banner1, R.drawable.banner2,
			R.drawable.banner3, R.drawable.banner4 };

	/**
	 * Only handler_gold adds to this list and nothing here clears it, so each successful fetch
	 * appends rows. The row click handler and the list adapter both index into it by position.
	 */
	private List<GoldLawyerEntity> list = new ArrayList<GoldLawyerEntity>();
	private LoginShare share;

	/**
	 * A Handler built without a Looper binds to the thread that constructs the fragment, so the
	 * download thread's result is handled there instead of on the worker thread.
	 */
	private Handler handler_gold = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The fetch can finish after the fragment has been detached. With no activity, the
			// Toast and adapter code below cannot run, so the result is dropped.
			if (getActivity() == null) {
				return;
			}
			// A body that is empty after trimming is treated as a network failure.
			String response = msg.obj.toString().trim();
			if (response.equals("")) {
				Toast.makeText(getActivity(), R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(response);
					String info = json.getString("info");
					int status = json.getInt("status");
					// Status 0 means success and comes with a data array. Any other status shows
					// the server's info text as a Toast.
					switch (status) {
					case 0:
						JSONArray arr = json.getJSONArray("data");
						for (int i = 0; i < arr.length(); i++) {
							GoldLawyerEntity entity = new GoldLawyerEntity();
							JSONObject item = arr.getJSONObject(i);
							entity.setId(item.getString("id"));
							entity.setSchool_name(item
									.getString("school_name"));
							entity.setNick_name(item.getString("nick_name"));
							entity.setSex(item.getString("sex"));
							entity.setHead_pic(item.getString("head_pic"));
							// 擅长领域如 ["婚姻家庭","合同纠纷"]，显示为 婚姻家庭、合同纠纷
							entity.setGood_at_idr(sub(item.getString("good_at_idr"))
									.replace("\"", "").replace(",", "、"));
							list.add(entity);

						}
						// The adapter is set only after every row has been parsed. The ListView's
						// height is then fixed so that all rows show at once.
						gold_lawyer_listview.setAdapter(new MyListViewAdapter());
						setListViewHeightBasedOnChildren(gold_lawyer_listview);
						break;

					default:
						Toast.makeText(getActivity(), info,
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key is only logged. Rows added to list before
					// the failure stay there, but no adapter is set on this path.
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_business, null);
		ViewUtils.inject(this, v);
		share = new LoginShare(getActivity());

		initData();
		getGoldLawyer();
		gold_lawyer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						GoldLawyerDetailsActivity.class);
				// The entity itself is passed as an extra, which the putExtra overloads accept
				// only if GoldLawyerEntity is Serializable or Parcelable.
				intent.putExtra("entity", list.get(position));
				startActivity(intent);

			}
		});
		return v;
	}

	private void getGoldLawyer() {

		// The HTTP call runs off the main thread; only handler_gold touches views with its result.
		new Thread() {
			public void run() {
				String url = "https://server.example/api/law/getgoldlawyer";
				String result = HttpUtils.getStringFromServerByGet(url);
				Message message = new Message();
				message.obj = result;
				handler_gold.sendMessage(message); // 发送消息
			}
		}.start();
	}

	/**
	 * Drops the first and last character, e.g. ["a","b"] becomes "a","b". A string shorter than
	 * two characters makes substring throw StringIndexOutOfBoundsException.
	 */
	public String sub(String str) {
		return str.substring(1, str.length() - 1);
	}

	/**
	 * Adds up each row's measured height and the dividers between rows, e.g. three 100px rows with
	 * 2px dividers give 300 + 2 * 2 = 304.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh, with convertView null, only to be measured. With
			// MyListViewAdapter this also starts a head image load for every row.
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs means UNSPECIFIED, so each row reports its natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	private void initData() {
		mybusiness_vp.setOnPageChangeListener(pageChangeListener);

		vp_adapter = new ImagePagerAdapter(args);
		mybusiness_vp.setAdapter(vp_adapter);
		// Starting in the middle of the endless range lets the user swipe backward as well. 4000 %
		// 4 is 0, so the first banner is shown.
		mybusiness_vp.setCurrentItem(args.length * 1000);// 刚进来让viewpager跳到第4000张
		// 发送一个延时2000毫秒的消息
		handler2.sendEmptyMessageDelayed(1, 2000);
	}

	// 使用Handler来循环更新图片
	private Handler handler2 = new Handler() {
		// Each message moves the pager one page forward and posts itself again, so the chain keeps
		// running until removeMessages(1) in onDestroyView.
		public void handleMessage(android.os.Message msg) {
			// 手动控制viewpager滚动一张图片
			mybusiness_vp.setCurrentItem(mybusiness_vp.getCurrentItem() + 1);
			// 再次发送2000毫秒的延时消息，实现循环播放
			handler2.sendEmptyMessageDelayed(1, 2000);
		};
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 界面销毁时停止轮播，onCreateView 会重新开始
		handler2.removeMessages(1);
	}

	@Override
	@OnClick({ R.id.mybusiness_setting, R.id.mybusiness_sweep,
			R.id.mybusiness_ll_agreement, R.id.mybusiness_ll_qanda,
			R.id.mybusiness_ll_case, R.id.mybusiness_ll_call,
			R.id.mybusiness_tv_search_lawyer, R.id.mybusiness_bt_more_lawyer

	})
	public void onClick(View v) {

		// Reached for the listed ids through the xUtils @OnClick binding set up by
		// ViewUtils.inject; no listener is set by hand. The search text and the more button both
		// open SearchLawyer.
		switch (v.getId()) {
		case R.id.mybusiness_setting: // 我的——侧边栏
			dialog = new SideDialog(getActivity());
			dialog.showMyDialog();
			break;
		case R.id.mybusiness_sweep:// 扫一扫
			Toast.makeText(getActivity(), R.string.function_ing,
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.mybusiness_ll_agreement:// 我的——合同业务
			Intent agreement_Intent = new Intent(getActivity(),
					MyBusinessAgreement.class);
			startActivity(agreement_Intent);
			break;
		case R.id.mybusiness_ll_qanda:// 我的——问答
			Intent qanda_intent = new Intent(getActivity(),
					MyBusinessQAndA.class);
			startActivity(qanda_intent);
			break;
		case R.id.mybusiness_ll_case:// 我的——案件
			Intent intent = new Intent(getActivity(), MyBusinessCase.class);
			startActivity(intent);
			break;
		case R.id.mybusiness_ll_call: // 我的——电话
			Intent call_intent = new Intent(getActivity(), MyBusinessCall.class);
			startActivity(call_intent);
			break;
		case R.id.mybusiness_tv_search_lawyer: // 搜索律师
		case R.id.mybusiness_bt_more_lawyer: // 更多律师
			Intent search_lawyer_intent = new Intent(getActivity(),
					SearchLawyer.class);
			startActivity(search_lawyer_intent);
			break;
		}

	}

	// viewpager滚动不同的位置，加载不同的图片，实现循环播放
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		/*
		 * ViewPager 状态改变
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/*
		 * ViewPager 滑动
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		private int prePosition;

		/*
		 * ViewPager 选中某一页
		 */
		@Override
		public void onPageSelected(int position) {
			// 不断更改点点的图片，跟着viewpager上下左右滚动
			if (position % 4 == 0) {
				// The white dot is the one whose index matches position % 4, the same index
				// instantiateItem uses for the image. For example, position 4001 lights dot 2
				// while banner2 shows. Positions are never negative, so one branch always matches.
				first_imgv1.setImageResource(R.drawable.dot_white_shape);
				first_imgv2.setImageResource(R.drawable.dot_gray_shape);
				first_imgv3.setImageResource(R.drawable.dot_gray_shape);
				first_imgv4.setImageResource(R.drawable.dot_gray_shape);
			}

			else if (position % 4 == 1) {
				first_imgv1.setImageResource(R.drawable.dot_gray_shape);
				first_imgv2.setImageResource(R.drawable.dot_white_shape);
				first_imgv3.setImageResource(R.drawable.dot_gray_shape);
				first_imgv4.setImageResource(R.drawable.dot_gray_shape);
			} else if (position % 4 == 2) {
				first_imgv1.setImageResource(R.drawable.dot_gray_shape);
				first_imgv2.setImageResource(R.drawable.dot_gray_shape);
				first_imgv3.setImageResource(R.drawable.dot_white_shape);
				first_imgv4.setImageResource(R.drawable.dot_gray_shape);
			} else if (position % 4 == 3) {
				first_imgv1.setImageResource(R.drawable.dot_gray_shape);
				first_imgv2.setImageResource(R.drawable.dot_gray_shape);
				first_imgv3.setImageResource(R.drawable.dot_gray_shape);
				first_imgv4.setImageResource(R.drawable.dot_white_shape);
			}

		}
	};

	// viewpager数据适配器
	private final class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Only the null check in getCount reads this copy; instantiateItem takes its images from
		 * the outer args.
		 */
		private int[] args;

		public ImagePagerAdapter(int[] args) {
			this.args = args;
		}

		// 取图片数量
		@Override
		public int getCount() {
			// Integer.MAX_VALUE makes the pager effectively endless; instantiateItem maps each
			// position back to one of four images with % 4.
			return args == null ? 0 : Integer.MAX_VALUE;
		}

		// 销毁一个图片View
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// 初始化一个图片View
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// A new ImageView is inflated for every page. The root of R.layout.iv must be an
			// ImageView for the cast to succeed.
			ImageView iv = (ImageView) View.inflate(getActivity(), R.layout.iv, null);
			iv.setImageResource(MyBusiness.this.args[position % 4]);
			container.addView(iv);
			// 把每一个位置对应的View存起来，让activity获取
			mybusiness_vp.setObjectForPosition(iv, position);
			return iv;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		/**
		 * Return the Parcelable describing the current state of the adapter.
		 * This will be stored inside of SavedState along with the contents of
		 * all owned views. The default implementation returns null.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	// 底部更多律师的listview适配器
	public class MyListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values; the row click handler reads list directly
			// by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Newly inflated rows keep their three child views in a ViewHolder tag, so recycled
			// rows skip findViewById.
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.mybusiness_listview_item, null);
				vh.imgv_head = (ImageView) convertView
						.findViewById(R.id.mybusiness_lv_lawyer_head);
				vh.tv_name = (TextView) convertView
						.findViewById(R.id.mybusiness_lv_lawyer_name);
				vh.tv_goodat = (TextView) convertView
						.findViewById(R.id.mybusiness_lv_lawyer_goodat);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// An empty head_pic falls back to the bundled head drawable. Otherwise a new
			// BitmapUtils, created on each call, loads that address into the image view.
			if (list.get(position).getHead_pic().equals("")) {
				vh.imgv_head.setImageDrawable(getResources().getDrawable(
						R.drawable.head));
			} else {
				new BitmapUtils(getActivity()).display(vh.imgv_head,
						list.get(position).getHead_pic());
			}
			vh.tv_name.setText(list.get(position).getNick_name());
			vh.tv_goodat.setText(list.get(position).getGood_at_idr());
			return convertView;
		}

		/**
		 * Holds one row's child views, stored as the row's tag in getView.
		 */
		class ViewHolder {
			ImageView imgv_head;
			TextView tv_name;
			TextView tv_goodat;
		}

	}

}
