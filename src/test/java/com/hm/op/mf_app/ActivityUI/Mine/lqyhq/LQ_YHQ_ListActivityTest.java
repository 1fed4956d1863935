/*
 * Covers the claim-coupons screen and the my-coupons screen. Claiming a platform coupon and a shop
 * coupon updates the row's claim state, the member's holdings and the coupon's remaining count,
 * and my coupons then lists both as unused. Helpers find a coupon by YHQBH in the tab currently
 * shown and count holdings straight from the stored member_coupons table. Further tests recreate
 * both screens on their second tab to check that one tab is drawn, claim a coupon twice to check
 * it is held once, and reuse a row view for a coupon with no picture to check the earlier picture
 * does not remain.
 */
package com.hm.op.mf_app.ActivityUI.Mine.lqyhq;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.hm.op.mf_app.ActivityUI.Mine.myYhq.MyYHQ_ListActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.SelYHQ;
import com.hm.op.mf_app.Bean.YHQ_Infor;
import com.hm.op.mf_app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LQ_YHQ_ListActivityTest extends AppTestCase {

	@Before
	public void loggedIn() {
		logIn();
	}

	/** The coupon's row in the tab shown now. */
	private static View coupon(FragmentActivity page, String yhqbh) {
		// indexOf gives -1 for a coupon not in the shown tab, so callers must switch to the right
		// tab first.
		return row(shown(page), indexOf(page, yhqbh));
	}

	private static int indexOf(FragmentActivity page, String yhqbh) {
		ListView list = shown(page);
		// Searches the adapter's beans in list order, not the drawn views.
		for (int i = 0; i < count(list); i++) {
			if (yhqbh.equals(((YHQ_Infor) rows(list).getItem(i)).YHQBH)) return i;
		}
		return -1;
	}

	private static int claimed(FragmentActivity page, String yhqbh) {
		// LYZT on the bean is read as the claim state, which is 1 after a claim succeeds.
		return ((YHQ_Infor) rows(shown(page)).getItem(indexOf(page, yhqbh))).LYZT;
	}

	/** How many of the coupon the member HY0001 holds. */
	private static int held(String yhqbh) {
		JSONArray rows = stored("member_coupons");
		int n = 0;
		for (int i = 0; i < rows.size(); i++) {
			// Both the member and the coupon number must match. A second row for the same pair
			// would count 2, so a double claim would show here.
			if ("HY0001".equals(rows.getJSONObject(i).getString("HYBH")) && yhqbh.equals(rows.getJSONObject(i).getString("YHQBH"))) n++;
		}
		return n;
	}

	private static LQ_YHQ_ListActivity open() throws Exception {
		LQ_YHQ_ListActivity page = Robolectric.buildActivity(LQ_YHQ_ListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LQ_YHQ_ListActivity.class)).setup().get();
		// The first tab has four coupons. Waiting for all four, not just any, ensures the whole
		// list is in.
		waitFor(() -> count(shown(page)) == 4);
		return page;
	}

	@Test
	public void claimPlatformAndShopCouponsThenMyCouponsUnusedAndUsed() throws Exception {
		LQ_YHQ_ListActivity page = open();
		assertEquals("优惠券", text(page, R.id.txt_title_top));
		// YHQ0001 is already claimed before this test does anything.
		assertEquals(1, claimed(page, "YHQ0001"));
		View bigSale = coupon(page, "YHQ0003");
		assertEquals("30", text(bigSale, R.id.txt_je));
		assertEquals("200", text(bigSale, R.id.txt_xe));
		assertEquals("全平台满200元可用", text(bigSale, R.id.txt_dsc));
		// The platform coupon hides the shop name, while the shop coupon on the second tab shows
		// it.
		assertEquals(View.GONE, bigSale.findViewById(R.id.txt_dmmc).getVisibility());
		bigSale.findViewById(R.id.btn_lq).performClick();
		waitFor(() -> claimed(page, "YHQ0003") == 1);
		assertEquals(1, held("YHQ0003"));
		// SYSL reads 9 after this claim. The double-claim test below also reads 9, so two clicks
		// count as one claim.
		assertEquals(9, stored("coupons", "YHQBH", "YHQ0003").getIntValue("SYSL"));

		showTab(page, R.id.rd_ycl);
		// The second tab lists seven coupons.
		waitFor(() -> count(shown(page)) == 7);
		View dye = coupon(page, "YHQ0007");
		assertEquals("丝语美发(三孝口店)", text(dye, R.id.txt_dmmc));
		dye.findViewById(R.id.btn_lq).performClick();
		waitFor(() -> claimed(page, "YHQ0007") == 1);
		assertEquals(1, held("YHQ0007"));

		// my coupons: the two just claimed come first among the unused; the used one apart
		MyYHQ_ListActivity mine = Robolectric.buildActivity(MyYHQ_ListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyYHQ_ListActivity.class)).setup().get();
		// Six unused coupons, with the two claimed here first, the later claim on top.
		waitFor(() -> count(shown(mine)) == 6);
		assertEquals("我的优惠券", text(mine, R.id.txt_title_top));
		assertEquals("烫染专享券", text(row(shown(mine), 0), R.id.txt_dsc));
		// On this screen txt_xe carries the shop name or 平台优惠券, not the threshold it holds on the
		// claim screen.
		assertEquals("丝语美发(三孝口店)", text(row(shown(mine), 0), R.id.txt_xe));
		assertEquals("50", text(row(shown(mine), 0), R.id.txt_je));
		assertEquals("年终大促券", text(row(shown(mine), 1), R.id.txt_dsc));
		assertEquals("平台优惠券", text(row(shown(mine), 1), R.id.txt_xe));
		showTab(mine, R.id.rd_ycl);
		waitFor(() -> count(shown(mine)) == 1);
		assertEquals("新人专享券", text(row(shown(mine), 0), R.id.txt_dsc));
		// The text is cut to the minute because it runs on past that.
		assertEquals("到期时间：2030-12-31 23:59", text(row(shown(mine), 0), R.id.txt_time).substring(0, 21));
	}

	/** Opens the screen of tabs, shows its second tab and lets the system recreate it. */
	private static <T extends FragmentActivity> T recreatedOnSecondTab(Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
		showTab(controller.get(), R.id.rd_ycl);
		// recreate rebuilds the activity from its saved state, so it comes back on the second tab.
		return controller.recreate().get();
	}

	@Test
	public void bothCouponScreensShowOneTabAtATimeWhenRecreated() throws Exception {
		LQ_YHQ_ListActivity page = recreatedOnSecondTab(LQ_YHQ_ListActivity.class);
		// Seven rows, the claim screen's second tab, as before recreation.
		waitFor(() -> count(shown(page)) == 7);
		assertEquals(1, tabsDrawn(page));
		showTab(page, R.id.rd_dcl);
		// Switching back shows the first tab's four coupons, still with only one tab drawn.
		waitFor(() -> count(shown(page)) == 4);
		assertEquals(1, tabsDrawn(page));

		MyYHQ_ListActivity mine = recreatedOnSecondTab(MyYHQ_ListActivity.class);
		waitFor(() -> count(shown(mine)) == 1);
		assertEquals(1, tabsDrawn(mine));
		showTab(mine, R.id.rd_dcl);
		waitFor(() -> count(shown(mine)) == 4);
		assertEquals(1, tabsDrawn(mine));
	}

	@Test
	public void aCouponClaimedTwiceIsHeldOnce() throws Exception {
		LQ_YHQ_ListActivity page = open();
		View bigSale = coupon(page, "YHQ0003");
		bigSale.findViewById(R.id.btn_lq).performClick();
		// Two back-to-back clicks on the same drawn row: the refusal toast appears, and both
		// holdings and remaining count move only once.
		bigSale.findViewById(R.id.btn_lq).performClick();
		waitFor(() -> "您已领取过该优惠券！".equals(latestToast()));
		waitFor(() -> claimed(page, "YHQ0003") == 1);
		assertEquals(1, held("YHQ0003"));
		assertEquals(9, stored("coupons", "YHQBH", "YHQ0003").getIntValue("SYSL"));
	}

	@Test
	public void aRowReusedForACouponWithoutAPictureShowsNoOtherCouponsPicture() throws Exception {
		LQ_YHQ_ListActivity page = open();
		((YHQ_Infor) rows(shown(page)).getItem(1)).PICLJ = "";
		// With PICLJ blanked on the second bean, reused draws position 1 into a view first used
		// for position 0, so an image left from the first coupon would show through.
		assertFalse(showsServed(reused(shown(page), 0, 1, R.id.img_head)));

		MyYHQ_ListActivity mine = Robolectric.buildActivity(MyYHQ_ListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyYHQ_ListActivity.class)).setup().get();
		// More than one row is needed so that position 1 exists.
		waitFor(() -> count(shown(mine)) > 1);
		((SelYHQ) rows(shown(mine)).getItem(1)).PICLJ = "";
		// My coupons holds SelYHQ beans, a different type, so the same blanking and check are
		// repeated for its adapter.
		assertFalse(showsServed(reused(shown(mine), 0, 1, R.id.img_head)));
	}
}
