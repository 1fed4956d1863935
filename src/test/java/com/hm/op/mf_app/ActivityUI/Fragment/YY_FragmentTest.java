/*
 * Checks the bookings tab for a logged-in member: its list fills with ten bookings from the
 * server, rows show their state and shop, and the arrival button on one booking updates both the
 * row and the stored booking. booking finds a row by its PBBH code, so the test does not depend on
 * list order.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.view.View;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.Details.YY_DetailsActivity;
import com.hm.op.mf_app.ActivityUI.MainActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.YY_ListInfor;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class YY_FragmentTest extends AppTestCase {

	/** Booking yydh's row as the tab's list draws it. */
	private static View booking(ListView list, String yydh) {
		// Walks the adapter's items rather than the drawn children, then asks row for the view at
		// the matching position; a code that is not listed fails with an AssertionError naming it.
		for (int i = 0; i < count(list); i++) {
			if (yydh.equals(((YY_ListInfor) rows(list).getItem(i)).PBBH)) return row(list, i);
		}
		throw new AssertionError(yydh + " not listed");
	}

	@Test
	public void theBookingsTabListsMyBookingsAndMarksAnArrival() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		YY_Fragment bookings = showTab(main, R.id.rb_yy);
		View tab = bookings.getView();
		ListView list = tab.findViewById(R.id.list);
		waitFor(() -> count(list) == 10);
		assertEquals("我的预约", text(tab, R.id.txt_title_top));
		assertEquals("技师申请取消", text(booking(list, "YY0002"), R.id.txt_yyzt));
		assertEquals("丝语美发(三孝口店)", text(booking(list, "YY0001"), R.id.txt_dmmc));

		View before = booking(list, "YY0001");
		// Before the tap, the button of YY0001 carries the same text the status line should show
		// afterwards.
		assertEquals("我已到店", text(before, R.id.btn_qxyy));
		before.findViewById(R.id.btn_qxyy).performClick();
		// The row is looked up again on each check instead of reusing before, so it reads whatever
		// view the list now draws for that booking.
		waitFor(() -> "我已到店".equals(text(booking(list, "YY0001"), R.id.txt_yyzt)));
		assertEquals("操作完成！", latestToast());
		assertEquals(View.GONE, booking(list, "YY0001").findViewById(R.id.rl_menu).getVisibility());
		// InfoStatus 3 on the stored booking shows the server recorded the arrival, not only the
		// list.
		assertEquals(3, stored("bookings", "YYDH", "YY0001").getIntValue("InfoStatus"));

		booking(list, "YY0001").findViewById(R.id.w).performClick();
		assertEquals(YY_DetailsActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
