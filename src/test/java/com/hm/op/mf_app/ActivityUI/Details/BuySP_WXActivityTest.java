/*
 * Covers ordering through the WeChat payment screen and provides open and placeOrder, which the
 * Alipay test reuses. The order is created on the server before payment is handed over. The test
 * therefore checks that the order is stored unpaid, with no pickup code and no change to the card,
 * and that the screen stays open.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.hm.op.mf_app.ActivityUI.Details.BuySP_HYK_ActivityTest.buyFromItsPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuySP_WXActivityTest extends AppTestCase {

	/** Opens the order screen the item's page started and waits for the bill. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		T page = Robolectric.buildActivity(type, intent).setup().get();
		// Callers read the bill only after its title, which comes from the server, has text.
		waitFor(() -> !text(page, R.id.txt_title).isEmpty());
		return page;
	}

	/** Confirms the order: "确定" on the dialog that asks. */
	public static void placeOrder(Activity page) throws Exception {
		tap(page.findViewById(R.id.btn_xd));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the dialog's positive button queued on the main looper, so the order
		// request has started before the caller waits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyingByWeChatCreatesTheOrderUnpaidAndHandsItToWeChat() throws Exception {
		logIn();
		Intent intent = buyFromItsPage(GoodDetailsActivity.class, "CP0001", R.id.ll_wx);
		assertEquals("WX", intent.getStringExtra("type"));
		BuySP_WXActivity page = open(BuySP_WXActivity.class, intent);
		// The static field activity must point at this very instance.
		assertSame(page, BuySP_WXActivity.activity);
		assertEquals("丝语氨基酸洗发水", text(page, R.id.txt_title));
		assertEquals("微信支付", text(page, R.id.btn_xd));
		assertEquals("￥63.2", text(page, R.id.txt_yf_je));

		placeOrder(page);
		// The test environment has no WeChat installed, so handing the order over ends in this
		// toast.
		waitFor(() -> "无法调起微信支付，请确认已安装微信！".equals(latestToast()));
		JSONObject order = stored("orders", "BH", "CP0001");
		assertEquals("WX", order.getString("ZFFF"));
		assertEquals("0", order.getString("ZFZT"));
		assertTrue(order.getString("ZFDH").startsWith("WX"));
		assertEquals(63.2, order.getDoubleValue("SSJE"), 0.001);
		assertTrue(stored("pickup_codes", "XFID", order.getString("XFID")) == null);
		// The card balance stays at 2000.0 because nothing was paid by card.
		assertEquals(2000.0, stored("cards", "HYKBH", "HYK0001").getDoubleValue("KNYE"), 0.001);
		assertFalse(page.isFinishing());
	}
}
