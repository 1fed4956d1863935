/*
 * Helpers and a test for the booking screen, shared by other tests through static methods. open
 * waits for the slot grid's adapter, and nextDay taps the right arrow and waits for a different
 * adapter. slot and info read single slots, and day rewrites the shown date with dashes.
 * bookFirstFreeSlot combines these into a full booking that leaves the screen finishing with
 * RESULT_OK. The test books a slot, then reopens the screen to check that the time is taken on the
 * booked day and free on the next.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.JS_DetailsInfor;
import com.hm.op.mf_app.Bean.YY_TimeInfo;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class YYActivityTest extends AppTestCase {

	/** Opens the booking screen with the intent its caller started, and waits for today's slots. */
	public static YYActivity open(Intent intent) throws Exception {
		YYActivity page = Robolectric.buildActivity(YYActivity.class, intent).setup().get();
		waitFor(() -> slots(page).getAdapter() != null);
		return page;
	}

	public static GridView slots(Activity page) {
		return page.findViewById(R.id.my_grid_view);
	}

	/** Moves to the next day (the right arrow) and waits for its slots. */
	public static void nextDay(YYActivity page) throws Exception {
		// A new day counts as loaded only when the grid holds a different adapter object, so the
		// current one is kept for comparison.
		Object before = slots(page).getAdapter();
		tap(page.findViewById(R.id.rl_btn_right));
		waitFor(() -> slots(page).getAdapter() != before);
	}

	/** The shown day as the screen sends it, yyyy-MM-dd. */
	public static String day(YYActivity page) {
		// Swaps the year and month characters for dashes and drops the day character, giving the
		// date text the screen sends.
		return text(page, R.id.txt_now_value).replace("年", "-").replace("月", "-").replace("日", "");
	}

	/** The index of the slot shown as TimeStr, or -1. */
	public static int slot(YYActivity page, String timeStr) {
		GridView grid = slots(page);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// TimeStr is compared exactly, and the first match wins.
			if (timeStr.equals(((YY_TimeInfo) grid.getAdapter().getItem(i)).TimeStr)) return i;
		}
		return -1;
	}

	public static YY_TimeInfo info(YYActivity page, int index) {
		return (YY_TimeInfo) slots(page).getAdapter().getItem(index);
	}

	/** Goes forward from tomorrow to the first day with a free slot, taps it and books; the slot's TimeStr. */
	public static String bookFirstFreeSlot(YYActivity page) throws Exception {
		// nextDay runs before the first scan, so at most seven days are tried, starting with
		// tomorrow, and today is never tried.
		for (int day = 0; day < 7; day++) {
			nextDay(page);
			GridView grid = slots(page);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				// TimeStatus 0 is taken as free. Selecting the slot must set its status to 1
				// before the book button is tapped.
				if (info(page, i).TimeStatus == 0) {
					grid.performItemClick(null, i, i);
					assertEquals(1, info(page, i).status);
					tap(page.findViewById(R.id.btn_yuyue));
					// The screen finishes on success, so the wait ends there before the toast and
					// result code are checked.
					waitFor(page::isFinishing);
					assertEquals("预约成功！", latestToast());
					assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
					return info(page, i).TimeStr;
				}
			}
		}
		throw new AssertionError("no free slot within a week");
	}

	/** The booking screen as TechnicianDetailsActivity starts it for technician ygbh of shop dmbh and service xmbh. */
	public static Intent bookingIntent(String ygbh, String dmbh, String xmbh) {
		// Builds the extras the profile sends: the technician object under obj, the shop under
		// barber and the service under xmbh. The name is fixed because only the title check reads
		// it.
		JS_DetailsInfor technician = new JS_DetailsInfor();
		technician.YGBH = ygbh;
		technician.YGXM = "郑浩";
		return new Intent(RuntimeEnvironment.getApplication(), YYActivity.class)
				.putExtra("obj", technician).putExtra("barber", dmbh).putExtra("xmbh", xmbh);
	}

	@Test
	public void aBookedSlotIsTakenOnThatDayOnly() throws Exception {
		logIn();
		YYActivity first = open(bookingIntent("YG0007", "DM0002", "XM0006"));
		String time = bookFirstFreeSlot(first);
		String bookedDay = day(first);

		YYActivity again = open(bookingIntent("YG0007", "DM0002", "XM0006"));
		while (!day(again).equals(bookedDay)) nextDay(again);
		int taken = slot(again, time);
		// TimeStatus 2 marks the slot as taken. Tapping it only toasts and selects nothing, so the
		// book button then asks for a time.
		assertEquals(2, info(again, taken).TimeStatus);
		slots(again).performItemClick(null, taken, taken);
		assertEquals("对不起，此时间技师已被预约，请选择其他时间预约技师！", latestToast());
		tap(again.findViewById(R.id.btn_yuyue));
		assertEquals("请选择预约时间！", latestToast());

		nextDay(again);
		// The same time one day later is free again, so a booking blocks only its own day.
		assertEquals(0, info(again, slot(again, time)).TimeStatus);
	}
}
