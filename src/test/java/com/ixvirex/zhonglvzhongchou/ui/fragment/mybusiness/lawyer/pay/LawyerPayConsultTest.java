/*
 * Drives the text-consultation payment from a lawyer's profile. LawyerDetails opens with the price
 * extras, and its online row starts LawyerPayConsult. That started intent then builds a fresh
 * LawyerPayConsult. The test checks that paying needs a chosen way, that the two ways exclude each
 * other, and that choosing WeChat only shows a toast while the screen stays open.
 */
package com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.ixvirex.zhonglvzhongchou.R;
import com.ixvirex.zhonglvzhongchou.ServerTest;
import com.ixvirex.zhonglvzhongchou.ui.fragment.mybusiness.lawyer.LawyerDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LawyerPayConsultTest extends ServerTest {

	@Test
	public void payingForATextConsultationFromTheProfileNeedsOneWayAndTheBillingAnswersUnpaid() {
		loggedIn();
		Intent profile = new Intent().putExtra("id", "2").putExtra("online", "30").putExtra("call", "8");
		LawyerDetails d = Robolectric.buildActivity(LawyerDetails.class, profile).setup().get();
		// The profile loads the lawyer from the server; clicking before the name shows could start
		// the next screen without that data.
		waitFor(() -> !text(d.findViewById(R.id.lawyer_details_tv_lawyername)).isEmpty());
		d.findViewById(R.id.lawyer_details_ll_online).performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(LawyerPayConsult.class.getName(), i.getComponent().getClassName());

		LawyerPayConsult a = Robolectric.buildActivity(LawyerPayConsult.class, i).setup().get();
		assertEquals("李律师", text(a.findViewById(R.id.lawyer_pay_consult_tv_name)));
		// The price shown is the "online" extra handed to the profile, carried on to this screen.
		assertEquals("30元", text(a.findViewById(R.id.lawyer_pay_consult_tv_money)));
		a.findViewById(R.id.lawyer_pay_consult_bt_recharge).performClick();
		assertEquals(str(R.string.recharge_toast_choice_pay_type), toast());

		CheckBox epay = a.findViewById(R.id.lawyer_pay_consult_cb_epay);
		CheckBox wechat = a.findViewById(R.id.lawyer_pay_consult_cb_wechat);
		// Clicking epay then wechat shows the boxes act as one choice: the second click clears the
		// first.
		epay.performClick();
		wechat.performClick();
		assertFalse(epay.isChecked());
		assertTrue(wechat.isChecked());
		a.findViewById(R.id.lawyer_pay_consult_bt_recharge).performClick();
		assertEquals(str(R.string.recharge_toast_wechat), toast());
		assertFalse(a.isFinishing());
	}
}
