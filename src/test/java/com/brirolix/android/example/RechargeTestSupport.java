/*
 * Base class for the screen tests. Each test gets a fresh PayServerStub, wired into Property
 * before it runs and stopped after it. The helpers find views by resource name, type into them,
 * click them, and answer the latest AlertDialog.
 */
package com.brirolix.android.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.brirolix.android.mobilegamerechargemain.MobileGameRechargeMain;
import com.brirolix.android.mobilegamerechargetool.Property;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import paystub.PayServerStub;

/** What the tests share: the stand-in server for each test, and a person's taps on the screens. */
public abstract class RechargeTestSupport {
	protected PayServerStub server;

	@Before
	public void startServer() throws IOException {
		server = new PayServerStub();
		MerchantExample.pointAt(server);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static View view(Activity screen, String id) {
		return screen.findViewById(Property.getResourceId(screen, id, "id", screen.getPackageName()));
	}

	protected static void click(Activity screen, String id) {
		view(screen, id).performClick();
	}

	protected static void type(Activity screen, String id, String text) {
		((TextView) view(screen, id)).setText(text);
	}

	/** The items of the dialog that is showing; index, when not negative, is then chosen. */
	protected static CharSequence[] choose(int index) {
		// Only the most recent AlertDialog is seen, so call this right after the click that opened
		// it; choose(-1) only reads the list.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		if (index >= 0) {
			shadowOf(dialog).clickOnItem(index);
		}
		return items;
	}

	/** Enters a card on the form and presses sure_btn, then waits for the server's answer. */
	protected static void submit(MobileGameRechargeMain form, String number, String password) {
		type(form, "rechargecardnumber_edit", number);
		type(form, "rechargecardpassw_edit", password);
		click(form, "sure_btn");
		// If Property.dialog is not showing when the click returns, idleUntil returns at once
		// without running the looper.
		MerchantExample.idleUntil(() -> !Property.dialog.isShowing());
	}
}
