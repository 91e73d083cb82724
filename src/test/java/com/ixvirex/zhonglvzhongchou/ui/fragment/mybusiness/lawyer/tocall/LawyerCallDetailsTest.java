/*
 * Tests the call-booking screen reached from a lawyer's profile. fromProfile logs in, opens
 * LawyerDetails and returns the intent its call row starts, so each test builds LawyerCallDetails
 * from what the profile really sends. call types a phone and a minute count, presses call and
 * returns the toast. That lets one test walk through each refusal before the call that dials. The
 * second test stops the server before the screen opens, so the balance stays unknown and every
 * booking is refused.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.tocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.LawyerDetails;
import com.ixvirex.zhonglvzhongchou.ui.fragment.sidebar.account.Recharge;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LawyerCallDetailsTest extends ServerTest {

	/** 从李律师的详情点语音咨询 */
	private Intent fromProfile() {
		loggedIn();
		Intent profile = new Intent().putExtra("id", "2").putExtra("online", "30").putExtra("call", "8");
		LawyerDetails d = Robolectric.buildActivity(LawyerDetails.class, profile).setup().get();
		waitFor(() -> !text(d.findViewById(R.id.lawyer_details_tv_lawyername)).isEmpty());
		d.findViewById(R.id.lawyer_details_ll_call).performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(LawyerCallDetails.class.getName(), i.getComponent().getClassName());
		return i;
	}

	private String call(LawyerCallDetails a, String phone, String minutes) {
		((EditText) a.findViewById(R.id.lawyer_call_details_edt_phone)).setText(phone);
		((EditText) a.findViewById(R.id.lawyer_call_details_edt_totalTime)).setText(minutes);
		a.findViewById(R.id.lawyer_call_details_bt_call).performClick();
		return toast();
	}

	@Test
	public void bookingACallChecksPhoneMinutesAndBalanceThenDialsTheLawyerAndRechargeOpensRecharge() {
		LawyerCallDetails a = Robolectric.buildActivity(LawyerCallDetails.class, fromProfile()).setup().get();
		// The balance comes from the server after setup, so the assertions wait for it to show.
		waitFor(() -> !text(a.findViewById(R.id.lawyer_call_details_tv_account)).isEmpty());
		assertEquals("500元", text(a.findViewById(R.id.lawyer_call_details_tv_account)));
		assertEquals("李律师", text(a.findViewById(R.id.lawyer_call_details_tv_lawyername)));
		assertEquals("8元/分钟", text(a.findViewById(R.id.lawyer_call_details_tv_lawyerPrice)));
		((EditText) a.findViewById(R.id.lawyer_call_details_edt_totalTime)).setText("12");
		// The total is price times minutes as typed: 8 × 12 = 96.
		assertEquals("96元", text(a.findViewById(R.id.lawyer_call_details_tv_totalMoney)));

		assertEquals(str(R.string.lawyer_call_toast_num), call(a, "", "12"));
		assertEquals(str(R.string.lawyer_call_toast_phone_size), call(a, "1390000", "12"));
		// Zero minutes and the non-numeric "1a" both get the same time-size refusal.
		assertEquals(str(R.string.lawyer_call_toast_time_size), call(a, "13900000009", "0"));
		assertEquals(str(R.string.lawyer_call_toast_time_size), call(a, "13900000009", "1a"));
		// With 500 in the account at 8 a minute, 63 minutes cost 504 and are refused with no
		// activity started. 62 minutes cost 496 and go through.
		assertEquals(str(R.string.lawyer_call_toast_account), call(a, "13900000009", "63"));
		assertNull(shadowOf(a).getNextStartedActivity());
		call(a, "13900000009", "62");
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the lawyer's number from the server, not the phone typed into
		// the form.
		assertEquals("tel:13800000002", dial.getDataString());

		a.findViewById(R.id.lawyer_call_details_bt_recharge).performClick();
		assertEquals(Recharge.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAnAnswerForTheBalanceTheNetworkErrorShowsAndNoCallIsMade() {
		Intent i = fromProfile();
		// Stopping the server after the profile has loaded means only this screen's balance
		// request fails.
		server.stop();
		LawyerCallDetails a = Robolectric.buildActivity(LawyerCallDetails.class, i).setup().get();
		waitToast();
		assertEquals(str(R.string.network_error), toast());
		// With no balance loaded, even one minute is refused as over the balance.
		assertEquals(str(R.string.lawyer_call_toast_account), call(a, "13900000009", "1"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
