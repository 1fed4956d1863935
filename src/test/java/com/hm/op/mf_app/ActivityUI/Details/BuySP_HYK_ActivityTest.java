/*
 * Buys items through the member-card payment screen and checks what the server stores.
 * buyFromItsPage repeats the user's path from an item page to the payment choice, and the WeChat
 * and Alipay tests share it. open then builds the payment screen from the intent that path
 * returns. One test pays for a package with points and checks the order, pickup code, card balance
 * and points; the other checks that a spent coupon is not offered again.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Bill.SelYHQ_Activity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.hm.op.mf_app.ActivityUI.Bill.QRFK_ActivityTest.chooseCoupons;
import static com.hm.op.mf_app.ActivityUI.Bill.QRFK_ActivityTest.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuySP_HYK_ActivityTest extends AppTestCase {

	/**
	 * Runs before each test, so every purchase is made as the logged-in member.
	 */
	@Before
	public void loggedIn() {
		logIn();
	}

	/** Opens an item's page and taps 购买 and the way to pay (ll_hyk, ll_zfb or ll_wx); the intent it starts. */
	public static Intent buyFromItsPage(Class<? extends Activity> type, String cpbh, int way) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("cpbh", cpbh).putExtra("dmbh", "DM0001");
		Activity item = Robolectric.buildActivity(type, intent).setup().get();
		// An empty name and 暂无 are both treated as not yet loaded, so the buy tap comes only after
		// the shop name has arrived.
		waitFor(() -> !text(item, R.id.txt_barber_name).isEmpty() && !"暂无".equals(text(item, R.id.txt_barber_name)));
		tap(item.findViewById(R.id.btn_goumai));
		// The payment choices appear in a popup window, taken here as the application's latest
		// one. way selects the row to click.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(way).performClick();
		// The started intent is returned without being built, so callers can check its extras
		// before they open the screen.
		return shadowOf(item).getNextStartedActivity();
	}

	private static BuySP_HYK_Activity open(Intent intent) throws Exception {
		BuySP_HYK_Activity page = Robolectric.buildActivity(BuySP_HYK_Activity.class, intent).setup().get();
		waitFor(() -> !text(page, R.id.txt_title).isEmpty());
		return page;
	}

	@Test
	public void buyAPackageByCardWithPointsStoresTheOrderAndAPickupCode() throws Exception {
		Intent intent = buyFromItsPage(TaoCanDetailsActivity.class, "TC0001", R.id.ll_hyk);
		assertEquals("TC_TC0001", intent.getStringExtra("bh"));
		BuySP_HYK_Activity page = open(intent);
		assertEquals("洗剪吹10次卡", text(page, R.id.txt_title));
		// Turning on rb_y shows a points line of ￥12.0 and lowers the amount due from 310.4 to
		// 300.8. The order later stores that 300.8 as SSJE.
		assertEquals("￥310.4", text(page, R.id.txt_yf_je));

		page.findViewById(R.id.rb_y).performClick();
		assertEquals("￥12.0", text(page, R.id.txt_jf_je));
		assertEquals("￥300.8", text(page, R.id.txt_yf_je));

		pay(page, "888888");
		waitFor(page::isFinishing);
		assertEquals("付款成功！", latestToast());
		assertEquals(MineAllBillsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		JSONObject order = stored("orders", "BH", "TC0001");
		assertEquals("TC", order.getString("LB"));
		assertEquals(300.8, order.getDoubleValue("SSJE"), 0.001);
		assertEquals(120, order.getIntValue("SYJF"));
		assertEquals("1", order.getString("ZFZT"));
		JSONObject code = stored("pickup_codes", "XFID", order.getString("XFID"));
		assertTrue(code.getString("YZM").matches("\\d{6}"));
		assertEquals("0", code.getString("QHZT"));
		// The card drops by the 300.8 paid: 2000.0 less 300.8 is 1699.2. The member's points read
		// 0 after the order records 120 used.
		assertEquals(1699.2, stored("cards", "HYKBH", "HYK0001").getDoubleValue("KNYE"), 0.001);
		assertEquals(0, stored("members", "HYBH", "HY0001").getIntValue("JF"));
	}

	@Test
	public void aUsedCouponIsNotOfferedAgain() throws Exception {
		// This test opens the payment screen straight from a bh extra, without going through the
		// item page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuySP_HYK_Activity.class).putExtra("bh", "TC_TC0001");
		BuySP_HYK_Activity first = open(intent);
		assertEquals("2张优惠券可用", text(first, R.id.txt_yhq));
		// After chooseCoupons(true, false) and payment, one of the two coupons offered is spent,
		// so the reopened screen offers only one.
		chooseCoupons(first, true, false);
		pay(first, "888888");
		waitFor(first::isFinishing);

		BuySP_HYK_Activity again = open(intent);
		assertEquals("1张优惠券可用", text(again, R.id.txt_yhq));
		tap(again.findViewById(R.id.rl_yhq));
		SelYHQ_Activity sel = Robolectric.buildActivity(SelYHQ_Activity.class,
				shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
		// The selector reflects the same single coupon: txt_no_dmyhq is shown and txt_no_ptyhq is
		// hidden.
		assertEquals(View.VISIBLE, sel.findViewById(R.id.txt_no_dmyhq).getVisibility());
		assertEquals(View.GONE, sel.findViewById(R.id.txt_no_ptyhq).getVisibility());
	}
}
