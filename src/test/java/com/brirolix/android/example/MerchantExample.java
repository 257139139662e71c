/*
 * Drives the plug-in's recharge form as a merchant game would, inside Robolectric. pointAt sends
 * the three request URLs in Property to a local PayServerStub, and sampleOrder builds the
 * launching Intent. open starts MobileGameRechargeMain and runs the main looper until
 * Property.dialog closes after the init answer, and text reads a view by its resource name. The
 * other tests reuse these static helpers, so pointAt must run before open, or the form posts to
 * whatever URLs Property already held.
 */
package com.brirolix.android.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brirolix.android.mobilegamerechargemain.MobileGameRechargeMain;
import com.brirolix.android.mobilegamerechargetool.Property;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import paystub.PayServerStub;

/**
 * The merchant game's part: it starts the plug-in's form with an order, against the payment
 * server stand-in on this machine, and prints what the form shows. Each extra may be set with
 * -Dorder.<extra>=value; an empty value leaves that extra out.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantExample {
	/**
	 * EXTRAS and SAMPLE are parallel arrays: SAMPLE[i] is the default for the extra EXTRAS[i], so
	 * both must keep the same length and order.
	 */
	static final String[] EXTRAS = { "merId", "orderId", "payMoney", "productName", "gameAccount",
			"returnUrl", "privateField", "md5String" };
	static final String[] SAMPLE = { "10001", "20261216000001", "5000", "游戏币", "player01",
			"http://merchant.example/notify", "sample", "5d41402abc4b2a76b9719d911017c592" };

	@Test
	public void startTheFormWithAnOrder() throws Exception {
		PayServerStub server = new PayServerStub();
		try {
			pointAt(server);
			MobileGameRechargeMain form = open(sampleOrder());
			// When init is refused or fails, the form finishes itself and leaves a toast with the
			// reason, so the field dump below is skipped.
			if (form.isFinishing()) {
				System.out.println("The form closed: " + ShadowToast.getTextOfLatestToast());
				return;
			}
			for (String name : new String[] { "gamename_text", "transaction_text",
					"rechargemoney_text", "gameaccount_text", "selectoperator_edit" }) {
				System.out.println(name + ": " + text(form, name));
			}
		} finally {
			server.stop();
		}
	}

	/** The sample order's eight extras, each as -Dorder.<extra> sets it. */
	public static Intent sampleOrder() {
		Intent order = new Intent();
		for (int i = 0; i < EXTRAS.length; i++) {
			// For example, -Dorder.payMoney=115 replaces "5000", and -Dorder.md5String= with
			// nothing after it drops that extra.
			String value = System.getProperty("order." + EXTRAS[i], SAMPLE[i]);
			if (!value.isEmpty()) {
				order.putExtra(EXTRAS[i], value);
			}
		}
		return order;
	}

	public static void pointAt(PayServerStub server) {
		Property.urlPathInit = server.url("initialization.aspx");
		Property.urlPathEntry = server.url("entry.aspx");
		Property.urlPathQuery = server.url("query.aspx");
	}

	/** Starts the form as a game does and waits until it has handled the init answer. */
	public static MobileGameRechargeMain open(Intent order) {
		MobileGameRechargeMain form = Robolectric.buildActivity(MobileGameRechargeMain.class, order)
				.setup().get();
		// The dialog is up while the init request runs; its closing is the sign that the answer
		// has been handled.
		idleUntil(() -> !Property.dialog.isShowing());
		return form;
	}

	/** Runs the main looper until done holds, for 20 s at the most. */
	public static void idleUntil(BooleanSupplier done) {
		// The 20000 ms deadline keeps a test from hanging when the condition never holds. The
		// method then just returns, and the caller's asserts report the state.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public static String text(android.app.Activity screen, String id) {
		return ((TextView) screen.findViewById(
				Property.getResourceId(screen, id, "id", screen.getPackageName()))).getText().toString();
	}
}
