/*
 * Drives the my-orders screen under Robolectric. open starts it the way the mine tab does and
 * returns once the first page of rows is in. The test checks that page, loads a second page, then
 * follows each tap target of the first row to the screen it starts. Each getNextStartedActivity
 * call takes the next recorded start, so the shop, review and details intents are read in the
 * order their clicks fire. The details screen is then built from the captured intent, so the
 * order's amounts and its link to the service can be checked there.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.Bill.BillDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.ProjectDetailsActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.BillInfo;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineAllBillsActivityTest extends AppTestCase {

	/** Opens my orders as the mine tab does (no extras) and waits for the first page. */
	public static MineAllBillsActivity open() throws Exception {
		// The intent carries no extras. setup runs the activity through create, start and resume,
		// which is what begins its first load.
		MineAllBillsActivity page = Robolectric.buildActivity(MineAllBillsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MineAllBillsActivity.class)).setup().get();
		// Returning before any row exists would let callers' count and row calls race the load, so
		// a count above zero is taken as the first page having landed.
		waitFor(() -> count(page.findViewById(R.id.goodList)) > 0);
		return page;
	}

	@Test
	public void myOrdersPagedOneOrdersDetailsItsShopAndItsReview() throws Exception {
		logIn();
		MineAllBillsActivity page = open();
		assertEquals("我的订单", text(page, R.id.txt_title_top));
		ListView list = page.findViewById(R.id.goodList);
		// The first page holds ten orders, and the footer click below brings the total to twelve,
		// so the second page carries two.
		assertEquals(10, count(list));
		View first = row(list, 0);
		assertEquals("丝语美发(三孝口店)", text(first, R.id.txt_category_name));
		assertEquals("时尚烫发", text(first, R.id.txt_title));
		assertEquals("2026-12-05 13:00:00", text(first, R.id.txt_dsc));
		assertEquals("￥222.4", text(first, R.id.txt_xianjia));
		assertEquals("￥298.0", text(first, R.id.txt_yuanjia));
		// The first order shows its review button. Row 11 below, order DD0002, has it gone, so
		// visibility is decided per order.
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_pingjia).getVisibility());

		View footer = page.findViewById(R.id.xlistview_footer_content);
		// Clicking the footer content asks for the next page, and the rows are added to the same
		// list rather than replacing it.
		footer.performClick();
		waitFor(() -> count(list) == 12);
		// getItem reads the adapter's bean rather than the drawn row, so the order number is
		// checked apart from the layout.
		assertEquals("DD0002", ((BillInfo) rows(list).getItem(11)).XFID);
		assertEquals(View.GONE, row(list, 11).findViewById(R.id.btn_pingjia).getVisibility());

		// the store name opens the shop, the review button the review screen
		first.findViewById(R.id.txt_category_name).performClick();
		Intent shop = shadowOf(page).getNextStartedActivity();
		assertEquals(BarberDetailsActivity.class.getName(), shop.getComponent().getClassName());
		// The shop screen gets the shop number as a plain string under obj. The review screen
		// below gets the whole serialized order bean under the same key.
		assertEquals("DM0001", shop.getStringExtra("obj"));
		first.findViewById(R.id.btn_pingjia).performClick();
		ShadowActivity.IntentForResult review = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(PJ_Activity.class.getName(), review.intent.getComponent().getClassName());
		assertEquals("DD0001", ((BillInfo) review.intent.getSerializableExtra("obj")).XFID);
		// The review is started for a result with request code 1, and the review test later
		// answers it.
		assertEquals(1, review.requestCode);

		// the row opens the order's details, whose head opens the service
		first.findViewById(R.id.two).performClick();
		Intent details = shadowOf(page).getNextStartedActivity();
		assertEquals(BillDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Building the details screen from the very intent the row produced means it sees exactly
		// the extras the row passed.
		Activity bill = Robolectric.buildActivity(BillDetailsActivity.class, details).setup().get();
		// The order's content arrives after setup, so an empty title means the load has not landed
		// yet.
		waitFor(() -> !text(bill, R.id.txt_title).isEmpty());
		assertEquals("订单详情", text(bill, R.id.txt_title_top));
		assertEquals("时尚烫发", text(bill, R.id.txt_title));
		assertEquals("王磊", text(bill, R.id.txt_dsc));
		assertEquals("丝语金卡", text(bill, R.id.txt_hyk));
		assertEquals("￥298.0", text(bill, R.id.txt_spje));
		assertEquals("￥20.0", text(bill, R.id.txt_yhq_je));
		assertEquals("￥0.0", text(bill, R.id.txt_jf_je));
		// The paid amount is asserted as given, not derived here: 298.0 − 20.0 − 0.0 would be
		// 278.0, not 222.4.
		assertEquals("￥222.4", text(bill, R.id.txt_yf_je));
		tap(bill.findViewById(R.id.rl_head_p));
		Intent service = shadowOf(bill).getNextStartedActivity();
		assertEquals(ProjectDetailsActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("XM0002", service.getStringExtra("obj"));
		// The service screen receives the service number under obj and the shop number under mdbh,
		// the same shop the row's store name opened.
		assertEquals("DM0001", service.getStringExtra("mdbh"));
	}
}
