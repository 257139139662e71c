/*
 * Checks MobileGameRechargeMain against the local PayServerStub. It covers the form filled from
 * the order, the operator and face-value dialogs, the order of the card-field checks, and the
 * entry request that opens MobileRecharging. It also covers the server's refusal or silence and
 * the result handed back on the back key. Each test opens the form with MerchantExample's sample
 * order, sometimes altered, and drives it through RechargeTestSupport's helpers.
 */
package com.brirolix.android.mobilegamerechargemain;

import static com.brirolix.android.example.MerchantExample.open;
import static com.brirolix.android.example.MerchantExample.sampleOrder;
import static com.brirolix.android.example.MerchantExample.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brirolix.android.example.RechargeTestSupport;
import com.brirolix.android.mobilegamerechargeresult.MobileRecharging;
import com.brirolix.android.mobilegamerechargetool.Property;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobileGameRechargeMainTest extends RechargeTestSupport {

	@Test
	public void theFormShowsTheOrder() {
		MobileGameRechargeMain form = open(sampleOrder());

		assertFalse(form.isFinishing());
		assertEquals("游戏币", text(form, "gamename_text"));
		assertEquals("20261216000001", text(form, "transaction_text"));
		// The order's payMoney "5000" is shown as "50.00": the form reads it as fen and shows yuan
		// with two decimals.
		assertEquals("50.00", text(form, "rechargemoney_text"));
		assertEquals("player01", text(form, "gameaccount_text"));
		assertEquals("中国移动", text(form, "selectoperator_edit"));
		Spanned notice = (Spanned) ((TextView) view(form, "rechargereminda")).getText();
		assertTrue(notice.toString().startsWith("充值须知："));
		ForegroundColorSpan[] orange = notice.getSpans(0, notice.length(), ForegroundColorSpan.class);
		// The notice's first ForegroundColorSpan is RGB 255/90/0 and covers characters 15 to 30,
		// since the span end 31 is exclusive.
		assertEquals(Color.rgb(255, 90, 0), orange[0].getForegroundColor());
		assertEquals(15, notice.getSpanStart(orange[0]));
		assertEquals(31, notice.getSpanEnd(orange[0]));
	}

	@Test
	public void theFormClosesWhenInitIsRefusedOrUnanswered() {
		Intent order = sampleOrder();
		// Without md5String the init request lacks a required field, and the form toasts the
		// server's refusal text.
		order.removeExtra("md5String");
		MobileGameRechargeMain refused = open(order);
		assertEquals("非法访问，关键字段不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());

		// After stop nothing listens on the port, so the init request fails and the form closes
		// with a network toast.
		server.stop();
		MobileGameRechargeMain unanswered = open(sampleOrder());
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		assertTrue(unanswered.isFinishing());
		// The form was never filled: a press on sure_btn finds no amount.
		click(unanswered, "sure_btn");
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void choosingTheOperator() {
		MobileGameRechargeMain form = open(sampleOrder());
		click(form, "selectoperator_menu");
		// choose(2) taps the third of the three operators, which then fills selectoperator_edit.
		assertArrayEquals(new CharSequence[] { "中国移动", "中国联通", "中国电信" }, choose(2));
		assertEquals("中国电信", text(form, "selectoperator_edit"));
	}

	@Test
	public void choosingTheFaceValueThroughTheArrow() {
		MobileGameRechargeMain form = open(sampleOrder());
		click(form, "selectrechargemoney_menu");
		// The default operator offers seven face values, and index 3 is "50".
		assertEquals(7, choose(3).length);
		assertEquals("50", text(form, "selectrechargemoney_edit"));
	}

	@Test
	public void anotherOperatorClearsTheFaceValueAndHasItsOwnList() {
		MobileGameRechargeMain form = open(sampleOrder());
		// The title and the arrow open the same face-value dialog, as selectoperator_layout and
		// selectoperator_menu both do for operators.
		click(form, "selectrechargemoney_title");
		choose(0);
		assertEquals("10", text(form, "selectrechargemoney_edit"));

		click(form, "selectoperator_layout");
		choose(1);
		// Switching to the second operator empties the chosen face value; its list has six values
		// and no 10.
		assertEquals("", text(form, "selectrechargemoney_edit"));
		click(form, "selectrechargemoney_title");
		assertArrayEquals(new CharSequence[] { "20", "30", "50", "100", "300", "500" }, choose(-1));
	}

	@Test
	public void aCardGoesOutAndOpensTheResultScreen() {
		MobileGameRechargeMain form = open(sampleOrder());
		click(form, "selectrechargemoney_menu");
		choose(3);
		// A 16-digit number and a 17-digit password form a pair the first operator accepts; the
		// face value chosen is "50".
		submit(form, "1234567890123456", "12345678901234567");

		Intent started = shadowOf(form).getNextStartedActivity();
		assertEquals(MobileRecharging.class.getName(), started.getComponent().getClassName());
		assertEquals("20261216000001", started.getStringExtra("orderId"));
		// payMoney reaches the result screen as the order's fen text, not as the chosen face
		// value.
		assertEquals("5000", started.getStringExtra("payMoney"));
		assertEquals("中国移动", started.getStringExtra("selectoperator_edit"));
		assertEquals("50", started.getStringExtra("selectrechargemoney_edit"));
		assertEquals("1234567890123456", started.getStringExtra("rechargecardnumber_edit"));
	}

	@Test
	public void anAmountInYuanGoesOutAsTheOrdersFen() throws Exception {
		// The entry is sealed with a certificate whose private key this test holds, to read it back.
		File store = File.createTempFile("recharge", ".p12");
		// createTempFile leaves an empty file; deleting it lets keytool create the store at that
		// path itself.
		store.delete();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "test", "-keyalg", "RSA", "-keysize", "1024", "-dname", "CN=test",
				"-storepass", "secret", "-keystore", store.getPath()).start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, "secret".toCharArray());
		}
		store.delete();
		// PUBLICKEY is shared static state, so it is put back in finally for the tests that
		// follow.
		String certificate = Property.PUBLICKEY;
		Property.PUBLICKEY = Base64.getEncoder().encodeToString(keys.getCertificate("test").getEncoded());
		try {
			// 1.15 yuan times 100 is 114.99999999999999 in floating point.
			Intent order = sampleOrder();
			// The order is 115 fen. The asserted "115" shows that the fen are passed through, not
			// computed back from the yuan value, which truncation would turn into 114.
			order.putExtra("payMoney", "115");
			MobileGameRechargeMain form = open(order);
			click(form, "selectrechargemoney_menu");
			choose(0);
			submit(form, "1234567890123456", "12345678901234567");
		} finally {
			Property.PUBLICKEY = certificate;
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getKey("test", "secret".toCharArray()));
		// lastEntry holds the sealed fields exactly as posted; payMoney fits one 128-byte block,
		// so a single doFinal recovers it.
		byte[] payMoney = cipher.doFinal(Base64.getDecoder().decode(server.lastEntry.getString("payMoney")));
		assertEquals("115", new String(payMoney, "UTF-8"));
	}

	@Test
	public void theFieldsAreCheckedInOrder() {
		MobileGameRechargeMain form = open(sampleOrder());
		// With nothing chosen, the face value is checked first. Each later submit clears one error
		// and meets the next: the card number, then the password.
		submit(form, "", "");
		assertEquals("请选择充值卡面额", ShadowToast.getTextOfLatestToast());
		click(form, "selectrechargemoney_menu");
		choose(0);
		submit(form, "", "");
		assertEquals("请输入充值卡序列号", ShadowToast.getTextOfLatestToast());
		submit(form, "1234567890123456", "");
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void aLengthPairOfOneOperatorIsRefusedForAnother() {
		MobileGameRechargeMain form = open(sampleOrder());
		click(form, "selectoperator_menu");
		choose(2);
		click(form, "selectrechargemoney_menu");
		choose(0);
		// The same 16/17-digit pair that the first operator accepts is refused once the third
		// operator is chosen.
		submit(form, "1234567890123456", "12345678901234567");
		assertEquals("运营商选择错误或卡号密码输入错误，请核对后再试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void theServersRefusalOrSilenceOnSubmitIsShown() {
		MobileGameRechargeMain form = open(sampleOrder());
		click(form, "selectoperator_menu");
		choose(1);
		click(form, "selectrechargemoney_menu");
		choose(0);
		// The entry request then carries an empty privateField, which the server refuses.
		Property.PRIVATEFIELD = null;
		// A 15-digit number with a 19-digit password passes the second operator's length check, so
		// the request does go out.
		submit(form, "123456789012345", "1234567890123456789");
		// The server answers an entry with a missing field with "902", which the form shows as
		// this text.
		assertEquals("商户参数不全", ShadowToast.getTextOfLatestToast());

		server.stop();
		submit(form, "123456789012345", "1234567890123456789");
		// Neither the refused submit nor the one after stop starts the result screen.
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void backCancelsTheOrder() throws Exception {
		MobileGameRechargeMain form = open(sampleOrder());
		form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(form.isFinishing());
		// Back finishes the form with RESULT_OK and a JSON string under the "type" extra. The JSON
		// marks the order cancelled and carries its orderId and merId.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JSONObject type = new JSONObject(shadowOf(form).getResultIntent().getStringExtra("type"));
		assertEquals("订单已取消", type.getString("responseMsg"));
		assertEquals("20261216000001", type.getString("orderId"));
		assertEquals("10001", type.getString("merId"));
	}
}
