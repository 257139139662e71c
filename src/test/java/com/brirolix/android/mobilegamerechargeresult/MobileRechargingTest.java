/*
 * Follows MobileRecharging, the screen the form opens after a card is accepted. Each test sends a
 * card through the form and builds the result screen from the Intent the form started.
 * answerPayStatus sets what the server's status queries return. The screen polls with two timers,
 * so every opened screen is tracked and its timers are cancelled after the test. form stays in a
 * field so its finishing and result can be checked after the screen is left.
 */
package com.brirolix.android.mobilegamerechargeresult;

import static com.brirolix.android.example.MerchantExample.idleUntil;
import static com.brirolix.android.example.MerchantExample.open;
import static com.brirolix.android.example.MerchantExample.sampleOrder;
import static com.brirolix.android.example.MerchantExample.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.brirolix.android.example.RechargeTestSupport;
import com.brirolix.android.mobilegamerechargemain.MobileGameRechargeMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileRechargingTest extends RechargeTestSupport {
	private MobileGameRechargeMain form;
	private final List<MobileRecharging> opened = new ArrayList<>();

	/** Stops the polling of the screens this test opened, so that none reaches the next test. */
	@After
	public void stopPolling() {
		for (MobileRecharging screen : opened) {
			screen.timer.cancel();
			screen.queryTimer.cancel();
		}
	}

	/** Sends a 中国移动 card from the form and opens the result screen with what the form hands it. */
	private Intent sendCard() {
		form = open(sampleOrder());
		click(form, "selectrechargemoney_menu");
		choose(3);
		submit(form, "1234567890123456", "12345678901234567");
		// Robolectric does not launch the started Intent, so resultScreen builds the screen from
		// it.
		return shadowOf(form).getNextStartedActivity();
	}

	private MobileRecharging resultScreen(Intent handed) {
		MobileRecharging screen = Robolectric.buildActivity(MobileRecharging.class, handed).setup().get();
		opened.add(screen);
		return screen;
	}

	private static boolean shown(MobileRecharging screen, String id) {
		// isShown is true only when the view and all its ancestors are visible, so a hidden parent
		// group counts as not shown.
		return view(screen, id).isShown();
	}

	@Test
	public void theResultScreenFollowsTheRechargeToSuccess() {
		// Status "1" means success; the balance "2500" is in fen, like the order's amount, and
		// shows as "25.00".
		server.answerPayStatus("1", "", "2500", "1234567890123456");
		MobileRecharging screen = resultScreen(sendCard());
		assertEquals("20261216000001", text(screen, "transaction_text"));
		assertEquals("中国移动", text(screen, "selectoperator_text"));
		assertEquals("50.00", text(screen, "rechargemoney_text"));
		assertFalse(text(screen, "rechargetime_text").isEmpty());
		// The countdown starts at 60 and has dropped by the time success shows.
		assertEquals("60", text(screen, "tv_times"));
		assertTrue(shown(screen, "ing"));

		idleUntil(() -> shown(screen, "success"));
		assertFalse(shown(screen, "ing"));
		assertEquals("25.00", text(screen, "surplusmoney_text"));
		assertEquals("1234567890123456", text(screen, "cardid_text"));
		assertTrue(shown(screen, "gameback_btn"));
		assertTrue(Integer.parseInt(text(screen, "tv_times")) < 60);
	}

	@Test
	public void backToTheGameWithTheResult() throws Exception {
		server.answerPayStatus("1", "", "", "");
		MobileRecharging screen = resultScreen(sendCard());
		idleUntil(() -> shown(screen, "success"));
		// An empty cardBalance hides the balance row.
		assertFalse(shown(screen, "surplusmoney_title"));
		click(screen, "gameback_btn");

		assertTrue(screen.isFinishing());
		// gameback_btn finishes the form too, which hands the game a JSON result whose endTime is
		// 14 characters long.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JSONObject type = new JSONObject(shadowOf(form).getResultIntent().getStringExtra("type"));
		assertEquals("订单已提交", type.getString("responseMsg"));
		assertEquals("1", type.getString("payResult"));
		assertEquals("20261216000001", type.getString("orderId"));
		assertEquals(14, type.getString("endTime").length());
	}

	@Test
	public void aPendingThenFailedRechargeShowsTheReason() throws Exception {
		// Status "2" shows the pending text while polling goes on. Switching the answer to "0"
		// with errCode "222" then ends it in failure with that code's reason.
		server.answerPayStatus("2", "", "", "");
		MobileRecharging screen = resultScreen(sendCard());
		idleUntil(() -> text(screen, "explains_text").equals("处理中"));
		assertTrue(shown(screen, "ing"));

		server.answerPayStatus("0", "222", "", "");
		idleUntil(() -> shown(screen, "fail"));
		assertEquals("此卡实际面额不足以支付本次订单", text(screen, "explains_text"));
		assertTrue(shown(screen, "newrecharge_btnid"));
		assertFalse(shown(screen, "back_btnid"));
		assertFalse(shown(screen, "ing"));

		click(screen, "gamebackfail_btn");
		assertTrue(form.isFinishing());
		JSONObject type = new JSONObject(shadowOf(form).getResultIntent().getStringExtra("type"));
		assertEquals("0", type.getString("payResult"));
		// The error code reaches the game's result JSON under errcode.
		assertEquals("222", type.getString("errcode"));
	}

	@Test
	public void newRechargeLeavesTheFormOpen() {
		// Without answerPayStatus the server keeps its default status "0" with no error code, and
		// the screen ends in failure.
		MobileRecharging screen = resultScreen(sendCard());
		idleUntil(() -> shown(screen, "fail"));
		click(screen, "newrecharge_btn");
		assertTrue(screen.isFinishing());
		// newrecharge_btn closes only the result screen, leaving the form open for another card.
		assertFalse(form.isFinishing());
	}

	@Test
	public void aQueryTheServerCannotReadGivesParameterError() {
		Intent handed = sendCard();
		// Removing the "merID" extra leaves the status query without a field the server needs, so
		// it answers queryResult "001" and the screen shows 参数错误.
		handed.removeExtra("merID");
		MobileRecharging screen = resultScreen(handed);
		idleUntil(() -> text(screen, "explains_text").equals("参数错误"));
		assertEquals("参数错误", text(screen, "explains_text"));
	}

	@Test
	public void theResultScreenKeepsTheUserIn() {
		MobileRecharging screen = resultScreen(sendCard());
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_DOWN,
				KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_CALL,
				KeyEvent.KEYCODE_SYM, KeyEvent.KEYCODE_HOME }) {
			// Each key down, HOME included, is consumed (dispatchKeyEvent returns true), and the
			// screen stays open.
			assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertFalse(screen.isFinishing());
	}
}
