/*
 * Checks the lawyer details screen opened with the extras a search row passes: id, online price
 * and call price. It covers the profile loaded from the server with its stars, skills, prices and
 * success cases, opening one case, the no-case text, and an unknown id being refused. Name, stars
 * and cases arrive in the server reply, so each test waits on a view that changes when that reply
 * lands.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LawyerDetailsTest extends ServerTest {

	/** 如同找律师的一行所开 */
	private LawyerDetails open(String id, String online, String call) {
		// Logs in before building, as the row's own launch would be.
		loggedIn();
		Intent i = new Intent().putExtra("id", id).putExtra("online", online).putExtra("call", call);
		return Robolectric.buildActivity(LawyerDetails.class, i).setup().get();
	}

	/** 点亮的星数 */
	private int stars(LawyerDetails a) {
		// Counts the stars whose drawable was created from the lit resource; all others count as
		// unlit.
		int[] ids = { R.id.lawyer_details_imgv_star1, R.id.lawyer_details_imgv_star2, R.id.lawyer_details_imgv_star3,
				R.id.lawyer_details_imgv_star4, R.id.lawyer_details_imgv_star5 };
		int lit = 0;
		for (int id : ids) {
			ImageView star = a.findViewById(id);
			lit += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.lawyerstar_pre ? 1 : 0;
		}
		return lit;
	}

	@Test
	public void theProfileShowsTheLawyerAndItsCasesAndACaseOpensWithItsTitleAndContent() {
		LawyerDetails a = open("1", "20", "5");
		// The name is empty until the reply arrives, so its appearance marks the load.
		waitFor(() -> !text(a.findViewById(R.id.lawyer_details_tv_lawyername)).isEmpty());
		assertEquals("张律师", text(a.findViewById(R.id.lawyer_details_tv_lawyername)));
		assertEquals(4, stars(a));
		assertEquals("婚姻家庭", text(a.findViewById(R.id.lawyer_details_tv_goodat1)));
		assertEquals("合同纠纷", text(a.findViewById(R.id.lawyer_details_tv_goodat2)));
		// Two skills fill the first two slots, and the unused third slot is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.lawyer_details_tv_goodat3).getVisibility());
		assertEquals("图文咨询20元/次", text(a.findViewById(R.id.lawyer_details_tv_online_price)));
		// The call extra 5 shows as 150 per 30 minutes, consistent with 5 × 30.
		assertEquals("语音咨询150元/30分钟", text(a.findViewById(R.id.lawyer_details_tv_call_price)));
		ListView cases = a.findViewById(R.id.lawyer_details_lv_success_case);
		assertEquals(2, cases.getAdapter().getCount());
		// The no-case text is hidden while cases exist.
		assertEquals(View.GONE, a.findViewById(R.id.lawyer_details_tv_not_case).getVisibility());
		assertEquals("离婚财产分割", text(cases.getAdapter().getView(1, null, cases).findViewById(R.id.lawyer_details_case_lv_tiem_tv_title)));

		cases.performItemClick(null, 1, 0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LawyerCaseDetails.class.getName(), i.getComponent().getClassName());
		LawyerCaseDetails c = Robolectric.buildActivity(LawyerCaseDetails.class, i).setup().get();
		assertEquals("离婚财产分割", text(c.findViewById(R.id.lawyer_details_case_lv_tiem_tv_title)));
		// The content view shows eight leading spaces followed by the server's stored content for
		// case 2.
		assertEquals("        " + server.find("lawyer_cases", "id", "2").get("content").getAsString(),
				text(c.findViewById(R.id.lawyer_details_case_lv_tiem_tv_content)));
	}

	@Test
	public void aLawyerWithNoCaseShowsTheNoCaseTextAndAnUnknownLawyerIsRefused() {
		LawyerDetails a = open("2", "30", "8");
		// For a lawyer with no cases, the wait targets the no-case text turning visible.
		waitFor(() -> a.findViewById(R.id.lawyer_details_tv_not_case).getVisibility() == View.VISIBLE);
		assertEquals("李律师", text(a.findViewById(R.id.lawyer_details_tv_lawyername)));
		assertEquals(5, stars(a));

		LawyerDetails unknown = open("99", "20", "5");
		waitToast();
		assertEquals("律师不存在", toast());
		// The unknown lawyer gets the server's refusal toast, and the name view stays empty.
		assertEquals("", text(unknown.findViewById(R.id.lawyer_details_tv_lawyername)));
	}

	@Test
	public void theConsultButtonsOpenNothingWhileTheLawyerIsUnknown() {
		LawyerDetails a = open("99", "20", "5");
		a.findViewById(R.id.lawyer_details_ll_online).performClick();
		// Waiting for the toast between the two clicks lets the first click's outcome show before
		// the second.
		waitToast();
		a.findViewById(R.id.lawyer_details_ll_call).performClick();
		// While the lawyer is unknown, neither consult button starts any activity.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
