/*
 * Checks the find-a-lawyer screen's paged list and its filters. All lawyers load page by page to
 * the end, then the list narrows by name, by star and by skill, with the star choice kept when the
 * skill changes, and a row opens the details screen. Two timing tests check that the list is told
 * its rows were cleared and refilled while a new search is still paging. search() treats a new
 * adapter as the sign that a search's last page has arrived, while firstPage() steps the main
 * looper one task at a time to catch the list after its first page only.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.util.address.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchLawyerTest extends ServerTest {

	/** 做一次搜索，等到最后一页到达、列表换上新的适配器 */
	private void search(ListView lv, Runnable action) {
		// The adapter is captured before the action, so the wait ends only once the list has been
		// given a different one.
		ListAdapter old = lv.getAdapter();
		action.run();
		waitFor(() -> lv.getAdapter() != old);
	}

	/** 打开选择器，选第 item 项（等选项到达），点确定 */
	private void pick(SearchLawyer a, ListView lv, int button, int item) {
		search(lv, () -> {
			a.findViewById(button).performClick();
			// The picker opens as a popup, so its wheel is found in the latest popup window's
			// content.
			View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			WheelView wheel = v.findViewById(R.id.options1);
			// The options arrive asynchronously, so setCurrentItem is retried until the wheel
			// keeps the index.
			waitFor(() -> {
				wheel.setCurrentItem(item);
				return wheel.getCurrentItem() == item;
			});
			// Submit runs inside search(), so the wait covers the reload that the choice triggers.
			v.findViewById(R.id.btnSubmit).performClick();
		});
	}

	/** 另加 24 位王律师（3..26 号）：4..16 号三星，其余二星；双号擅长劳动争议（3），单号婚姻家庭（1）；打开找律师，等列表出来 */
	private SearchLawyer open() {
		loggedIn();
		JsonArray lawyers = server.table("lawyers");
		for (int i = 3; i <= 26; i++) {
			JsonObject l = lawyers.get(0).getAsJsonObject().deepCopy();
			l.addProperty("id", i);
			l.addProperty("phone", "139000000" + (10 + i));
			l.addProperty("nick_name", "王律师" + i);
			// Ids up to 16 get three stars: 3..16 is 14 lawyers, the count after the three-star
			// filter.
			l.addProperty("star", i <= 16 ? "3" : "2");
			// Even ids with three stars are 4, 6, ..., 16, which is 7 lawyers, the count once both
			// filters apply.
			l.addProperty("good_at_id", i % 2 == 0 ? "3" : "1");
			lawyers.add(l);
		}
		SearchLawyer a = Robolectric.buildActivity(SearchLawyer.class).setup().get();
		waitFor(() -> ((ListView) a.findViewById(R.id.mybusiness_search_lawyer_listview)).getAdapter() != null);
		return a;
	}

	/** 按姓名搜索 */
	private void searchBy(SearchLawyer a, String name) {
		type(a, R.id.mybusiness_search_lawyer_edt_content, name);
		a.findViewById(R.id.mybusiness_search_lawyer_imgv_search).performClick();
	}

	/** 主线程的事一件件做，直到列表显出回来的第一页（后面几页还在取） */
	private void firstPage(ListView lv) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Stops at exactly 10 rows or after ten seconds of real time; the 1 ms sleep gives replies
		// from other threads time to be posted.
		while (lv.getCount() != 10 && System.currentTimeMillis() < end) {
			// A task runs only when one is queued, so the loop just sleeps while the looper is
			// idle.
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			Thread.sleep(1);
		}
	}

	@Test
	public void everyLawyerPagedToTheEndThenByNameByStarAndBySkillKeepingTheStarAndARowOpensTheLawyer() {
		SearchLawyer a = open();
		ListView lv = a.findViewById(R.id.mybusiness_search_lawyer_listview);
		// 26 rows means paging went on to the last page.
		assertEquals(26, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("张律师", text(row.findViewById(R.id.find_lawyer_lawyer_name)));
		assertEquals("婚姻家庭", text(row.findViewById(R.id.find_lawyer_goodat_lawyer1)));
		assertEquals("合同纠纷", text(row.findViewById(R.id.find_lawyer_goodat_lawyer2)));
		assertEquals(View.GONE, row.findViewById(R.id.find_lawyer_goodat_lawyer3).getVisibility());
		assertEquals("图文咨询20元/次", text(row.findViewById(R.id.find_lawyer_imgv_tv_consult)));
		assertEquals("语音咨询150元/30分钟", text(row.findViewById(R.id.find_lawyer_voice_consult)));

		((EditText) a.findViewById(R.id.mybusiness_search_lawyer_edt_content)).setText("王");
		search(lv, () -> a.findViewById(R.id.mybusiness_search_lawyer_imgv_search).performClick());
		// The shared name prefix matches the 24 added lawyers and neither of the two originals.
		assertEquals(24, lv.getAdapter().getCount());

		pick(a, lv, R.id.mybusiness_search_lawyer_bt_most_start, 2);
		assertEquals("★★★", text(a.findViewById(R.id.mybusiness_search_lawyer_bt_most_start)));
		// The third wheel item picks three stars and shows them on the button; 14 lawyers remain.
		assertEquals(14, lv.getAdapter().getCount());

		pick(a, lv, R.id.mybusiness_search_lawyer_bt_goodat, 2);
		assertEquals("劳动争议", text(a.findViewById(R.id.mybusiness_search_lawyer_bt_goodat)));
		// Changing the skill keeps the star choice, leaving 7 lawyers.
		assertEquals(7, lv.getAdapter().getCount());

		lv.performItemClick(null, 1, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LawyerDetails.class.getName(), i.getComponent().getClassName());
		// Row 1 is id 6, after id 4, so rows follow ascending id; the price extras come from the
		// copied first lawyer.
		assertEquals("6", i.getStringExtra("id"));
		assertEquals("20", i.getStringExtra("online"));
		assertEquals("5", i.getStringExtra("call"));
	}

	@Test
	public void aNewSearchTellsTheListItsRowsWentAndCameWhileItPages() throws InterruptedException {
		SearchLawyer a = open();
		ListView lv = a.findViewById(R.id.mybusiness_search_lawyer_listview);
		searchBy(a, "王");
		// Right after a new search the ListView already reports zero, so the old rows were dropped
		// and the view was told so before any reply.
		assertEquals(0, lv.getCount());
		firstPage(lv);
		// Exactly the first page's 10 rows show while later pages are still being fetched.
		assertEquals(10, lv.getCount());
	}

	@Test
	public void aSearchStartedWhileAnotherStillPagesShowsOnlyItsOwnLawyers() throws InterruptedException {
		SearchLawyer a = open();
		ListView lv = a.findViewById(R.id.mybusiness_search_lawyer_listview);
		searchBy(a, "王");
		firstPage(lv);
		// The second search starts while the first is still paging; the longer name matches ids
		// 20..26 only.
		search(lv, () -> searchBy(a, "王律师2"));
		// 7 rows means no late page from the earlier search was appended.
		assertEquals(7, lv.getAdapter().getCount());
		assertEquals("王律师20", text(lv.getAdapter().getView(0, null, lv).findViewById(R.id.find_lawyer_lawyer_name)));
	}
}
