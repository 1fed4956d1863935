/*
 * Robolectric tests of the booking payment screen, run as a logged-in user. Each test opens the
 * screen for a booking number and waits for the bill. It then drives the order button, the
 * confirmation dialog and the password dialog. Finally it checks the toast, the finishing state
 * and the stored booking, card, coupon and order rows. pay and chooseCoupons are public static so
 * other tests can reuse the same flow.
 */
package com.hm.op.mf_app.ActivityUI.Bill;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.View.MMApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QRFK_ActivityTest extends AppTestCase {

	@Before
	public void loggedIn() {
		logIn();
	}

	/** Opens the pay screen as the bookings list does ("bh" = YYDH, for result 1) and waits for the bill. */
	private static QRFK_Activity open(String yydh) throws Exception {
		// The booking number travels in the "bh" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRFK_Activity.class).putExtra("bh", yydh);
		QRFK_Activity page = Robolectric.buildActivity(QRFK_Activity.class, intent).setup().get();
		// A non-empty title is taken as the sign that the bill has loaded.
		waitFor(() -> !text(page, R.id.txt_title).isEmpty());
		return page;
	}

	/** Places the order ("确定" sits on the negative button) and pays with the password; the password dialog. */
	public static Dialog pay(Activity page, String password) throws Exception {
		tap(page.findViewById(R.id.btn_xd));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The password field is looked up only once the latest dialog is an MMApp.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MMApp);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ed_pwd)).setText(password);
		// The dialog is returned whether or not it closed; callers check isShowing.
		dialog.findViewById(R.id.btn_ok).performClick();
		return dialog;
	}

	/** Chooses coupons on the screen the pay screen opens: the first of each list comes chosen, a tap clears it. */
	public static void chooseCoupons(Activity page, boolean shop, boolean platform) throws Exception {
		tap(page.findViewById(R.id.rl_yhq));
		// The coupon screen is started for a result. The test builds it from that intent and feeds
		// its result back under the same intent.
		Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
		SelYHQ_Activity sel = Robolectric.buildActivity(SelYHQ_Activity.class, choose).setup().get();
		// The first of each list starts out chosen, so tapping it deselects; passing true keeps
		// it.
		if (!shop) tapFirst(sel.findViewById(R.id.grid_yhq));
		if (!platform) tapFirst(sel.findViewById(R.id.list_yhq));
		tap(sel.findViewById(R.id.img_btn_right));
		shadowOf(page).receiveResult(choose, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
	}

	private static void tapFirst(android.widget.AbsListView list) {
		// Builds a fresh row view for position 0 and clicks it the way the list would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
	}

	@Test
	public void payAFinishedBookingByCardWithAShopCoupon() throws Exception {
		QRFK_Activity page = open("YY0008");
		assertEquals("丝语金卡", text(page, R.id.txt_hyk));
		assertEquals("8.0折", text(page, R.id.txt_zk));
		assertEquals("2张优惠券可用", text(page, R.id.txt_yhq));
		assertEquals("积分(120)", text(page, R.id.txt_kyjf));
		assertEquals("￥120.0", text(page, R.id.txt_yf_je));

		// Keeps the shop coupon and drops the platform one.
		chooseCoupons(page, true, false);
		assertEquals("店面：15￥", text(page, R.id.txt_yhq));
		assertEquals("￥108.0", text(page, R.id.txt_yf_je));

		Dialog password = pay(page, "888888");
		waitFor(page::isFinishing);
		assertEquals("付款成功！", latestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertFalse(password.isShowing());
		assertEquals(6, stored("bookings", "YYDH", "YY0008").getIntValue("InfoStatus"));
		// The balance of 2000 before payment, minus the 108 paid, leaves 1892.
		assertEquals(1892.0, stored("cards", "HYKBH", "HYK0001").getDoubleValue("KNYE"), 0.001);
		// Only coupon row 4 flips to used; row 1 stays at 0.
		assertEquals("1", stored("member_coupons", "ID", 4).getString("INFOSTATUS"));
		assertEquals("0", stored("member_coupons", "ID", 1).getString("INFOSTATUS"));
		JSONObject order = stored("orders", "YYDH", "YY0008");
		assertEquals(108.0, order.getDoubleValue("SSJE"), 0.001);
		assertEquals("YHQ0006", order.getString("YHQ"));
		assertEquals("KF", order.getString("ZFFF"));
		assertEquals("1", order.getString("ZFZT"));
	}

	@Test
	public void emptyThenWrongPasswordPaysNothing() throws Exception {
		QRFK_Activity page = open("YY0008");
		// An empty password is rejected with a toast. The same dialog is then reused for a wrong
		// password.
		Dialog password = pay(page, "");
		assertEquals("请输入支付密码！", latestToast());

		((EditText) password.findViewById(R.id.ed_pwd)).setText("000000");
		// After the wrong password: the dialog stays open, the screen keeps running, the booking
		// stays at status 5, the card stays at 2000, and no order is stored.
		password.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "支付密码错误！".equals(latestToast()));
		assertTrue(password.isShowing());
		assertFalse(page.isFinishing());
		assertEquals(5, stored("bookings", "YYDH", "YY0008").getIntValue("InfoStatus"));
		assertEquals(2000.0, stored("cards", "HYKBH", "HYK0001").getDoubleValue("KNYE"), 0.001);
		assertTrue(stored("orders", "YYDH", "YY0008") == null);
	}

	@Test
	public void aCardWithTooSmallABalanceCannotPay() throws Exception {
		QRFK_Activity page = open("YY0010");
		assertEquals("指尖普通卡", text(page, R.id.txt_hyk));
		// The card holds only 20, so the payment stops at the balance check and nothing changes.
		pay(page, "666666");
		waitFor(() -> "会员卡余额不足！".equals(latestToast()));
		assertFalse(page.isFinishing());
		assertEquals(5, stored("bookings", "YYDH", "YY0010").getIntValue("InfoStatus"));
		assertEquals(20.0, stored("cards", "HYKBH", "HYK0002").getDoubleValue("KNYE"), 0.001);
	}

	@Test
	public void aRowReusedForACouponWithoutAPictureShowsNoOtherCouponsPicture() throws Exception {
		// Two platform coupons; the second has an empty picture path.
		Intent choose = new Intent(RuntimeEnvironment.getApplication(), SelYHQ_Activity.class).putExtra("obj_PT",
				"[{\"YHQBH\":\"YHQ0001\",\"PICLJ\":\"/UploadImg/YHQ/YHQ0001.png\"},{\"YHQBH\":\"YHQ0002\",\"PICLJ\":\"\"}]");
		SelYHQ_Activity sel = Robolectric.buildActivity(SelYHQ_Activity.class, choose).setup().get();
		// A row view reused for the coupon without a picture must not keep showing the other
		// coupon's served picture.
		assertFalse(showsServed(reused(sel.findViewById(R.id.list_yhq), 0, 1, R.id.img_head)));
	}
}
