/*
 * Robolectric tests that build the ddlm activity, drive purchase requests through its dialogs and
 * listener, and check what reaches the toast, standard output and the recorded native calls. Each
 * test starts with billing unpaid, an empty call record and stdout redirected into a buffer that
 * printed() drains. Queued main-looper work runs only when idle() flushes it, so most steps are
 * followed by idle().
 */
package com.pelnobex.ddlm_mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.cocos2dx.util.GameJni;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DdlmTest.ShadowGameJni.class)
public class DdlmTest {

	/** Records what the game's C++ half, not part of this build, would be told. */
	@Implements(GameJni.class)
	public static class ShadowGameJni {
		/**
		 * This is static, so it outlives each test; setUp clears it first.
		 */
		static final List<Integer> told = new ArrayList<Integer>();

		@Implementation
		protected static void onEventToGame(int no) {
			told.add(no);
		}
	}

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;
	private ActivityController<ddlm> controller;
	private ddlm activity;

	@Before
	public void setUp() {
		ShadowGameJni.told.clear();
		// Purchase is a singleton, so a paying flag left on by an earlier test would leak into
		// later tests without this reset.
		Purchase.getInstance().setPaying(false);
		controller = Robolectric.buildActivity(ddlm.class).setup();
		activity = controller.get();
		stdout = System.out;
		// Autoflush makes each println reach the buffer before printed() reads it.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@After
	public void tearDown() {
		// Restores the real stream so later tests and the runner print normally.
		System.setOut(stdout);
	}

	@Test
	public void startReportsBillingInit() {
		controller.pause().resume().destroy();
		// Drains queued work so any pending toast is shown before it is read.
		idle();
		assertEquals(Purchase.getReason(Purchase.INIT_OK), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidOrderTellsTheGameNothing() {
		// With paying false, the order answers ORDER_NOT_PAID, so only its reason is printed and
		// no item reaches the game.
		requestItem(2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Purchase.getReason(Purchase.ORDER_NOT_PAID), printed());
		assertEquals(Collections.emptyList(), ShadowGameJni.told);
		// The progress dialog must have been shown and then dismissed.
		ProgressDialog progress = progressDialog();
		assertNotNull(progress);
		assertFalse(progress.isShowing());
	}

	@Test
	public void paidOrderTellsTheGameTheItem() {
		Purchase.getInstance().setPaying(true);
		requestItem(5).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Arrays.asList(5), ShadowGameJni.told);
		String line = printed();
		// This expects ",OrderID ", a paycode without spaces, and a 36-character UUID in the
		// 8-4-4-4-12 hex form.
		assertTrue(line, line.matches(",OrderID \\S+ [0-9a-f-]{36}"));
	}

	@Test
	public void negativeButtonOrdersNothing() {
		AlertDialog dialog = requestItem(3);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// No output and no progress dialog mean that no order was placed.
		assertEquals("", printed());
		assertEquals(null, progressDialog());
	}

	@Test
	public void otherSdkAnswers() {
		HashMap<String, String> details = new HashMap<String, String>();
		details.put("OrderId", "Q1");
		// Calls the listener directly without any dialog; code 101 is QUERY_OK, and the test
		// expects its line to end with the order id.
		activity.mListener.onQueryFinish(101, details);
		assertTrue(printed().endsWith(" Q1"));
		activity.mListener.onQueryFinish(Purchase.ORDER_NOT_PAID, null);
		assertEquals(Purchase.getReason(Purchase.ORDER_NOT_PAID), printed());
		// 999 has no named case, so getReason returns its "unknown code" text.
		activity.mListener.onUnsubscribeFinish(999);
		assertEquals(Purchase.getReason(999), printed());
		// The game is expected to receive GameJni.no, not anything from the null info map.
		GameJni.no = 4;
		activity.mListener.onBillingFinish(102, null);
		assertEquals("", printed());
		assertEquals(Arrays.asList(4), ShadowGameJni.told);
	}

	private AlertDialog requestItem(int num) {
		ddlm.instance.onEventTobuy(num);
		idle();
		// The latest dialog is the confirmation opened by onEventTobuy.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private ProgressDialog progressDialog() {
		// Returns the first ProgressDialog in the shown list, or null if there is none.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog) {
				return (ProgressDialog) dialog;
			}
		}
		return null;
	}

	private String printed() {
		// trim drops the println newline, and reset makes each call see only output written since
		// the previous call.
		String text = out.toString(StandardCharsets.UTF_8).trim();
		out.reset();
		return text;
	}

	private static void idle() {
		// Runs every task queued on the main looper so posted work finishes before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
