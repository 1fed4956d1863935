/*
 * Drives WXPayEntryActivity under Robolectric the way WeChat would after a payment, with a product
 * order screen already open behind it. Each test logs in, opens that order screen, and then builds
 * the entry screen from an intent that carries a PayResp with the chosen errCode. It checks the
 * dialog's message, taps its positive button, and idles the main looper. It then checks which
 * screens are finishing and, on success, the toast and the bill list started from the order
 * screen.
 */
package com.hm.op.mf_app.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.hm.op.mf_app.ActivityUI.Details.BuySP_WXActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.AppTestCase;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.hm.op.mf_app.ActivityUI.Details.BuySP_WXActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXPayEntryActivityTest extends AppTestCase {

	@Before
	public void loggedIn() {
		logIn();
	}

	/** The intent WeChat starts the entry screen with after a payment, with its result errCode. */
	private static Intent fromWeChat(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		// toBundle writes the response's fields, errCode among them, into the extras the entry
		// screen reads back.
		resp.toBundle(bundle);
		String content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
		int sdkVersion = 0x27000D41;
		// The checksum is computed from the same content, sdkVersion and package name that go into
		// the extras, so all three must change together or the message no longer matches its
		// checksum.
		return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_content", content)
				.putExtra("_mmessage_sdkVersion", sdkVersion)
				.putExtra("_mmessage_appPackage", "com.tencent.mm")
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
				.putExtra("_wxapi_command_type", 5);
	}

	private static BuySP_WXActivity orderScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuySP_WXActivity.class)
				.putExtra("type", "WX").putExtra("bh", "CP0001");
		// Opened first so that the assertions on buy below have a running order screen to finish
		// and start activities from.
		return open(BuySP_WXActivity.class, intent);
	}

	@Test
	public void aSuccessShowsItAndUpdatesTheBill() throws Exception {
		BuySP_WXActivity buy = orderScreen();
		// setup() runs create, start and resume, so the result dialog is already showing when it
		// is fetched below.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(0)).setup().get();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("恭喜您已经成功付款！", shadowOf(result).getMessage().toString());

		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's work is checked only after the main looper is idled, so the finishing, the
		// toast and the next activity are in place before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(entry.isFinishing());
		assertTrue(buy.isFinishing());
		assertEquals("付款成功！", latestToast());
		assertEquals(MineAllBillsActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCancelledPaymentLeavesTheOrderScreen() throws Exception {
		BuySP_WXActivity buy = orderScreen();
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(-2)).setup().get();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已取消支付！", shadowOf(result).getMessage().toString());

		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(entry.isFinishing());
		// Unlike the success case, a cancel finishes only the entry screen and leaves the order
		// screen running.
		assertFalse(buy.isFinishing());
	}
}
