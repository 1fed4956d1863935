/*
 * Checks the my-bookings list in its three status modes and provides lookup helpers that other
 * tests reuse. open starts the screen with a YYZT extra and waits for rows. indexOf, booking and
 * status find a booking by its PBBH number through the adapter's beans, then read the drawn row,
 * so callers address bookings by number rather than by position. The test first books a slot
 * through the booking screen's helpers, so booking YY0012 heads the list. It then pages the
 * all-status list, filters it by status, and follows one row to its details.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.Details.YYActivityTest;
import com.hm.op.mf_app.ActivityUI.Details.YY_DetailsActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.YY_ListInfor;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineAllYuYue_ListActivityTest extends AppTestCase {

	/** Opens my bookings as the mine tab does for one status ("" all, "5" to pay, "2" to finish). */
	public static MineAllYuYue_ListActivity open(String yyzt) throws Exception {
		// The extra is always present. For the all-status case it is the empty string, not an
		// absent key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAllYuYue_ListActivity.class).putExtra("YYZT", yyzt);
		MineAllYuYue_ListActivity page = Robolectric.buildActivity(MineAllYuYue_ListActivity.class, intent).setup().get();
		// Waiting for any row means a status with no bookings would never return, so every caller
		// here uses a status that has some.
		waitFor(() -> count(page.findViewById(R.id.goodList)) > 0);
		return page;
	}

	/** The index of booking yydh in the list, or -1. */
	public static int indexOf(Activity page, String yydh) {
		ListAdapter rows = rows(page.findViewById(R.id.goodList));
		for (int i = 0; i < rows.getCount(); i++) {
			// The search compares against PBBH on each bean in list order and returns the first
			// match.
			if (yydh.equals(((YY_ListInfor) rows.getItem(i)).PBBH)) return i;
		}
		return -1;
	}

	/** Booking yydh's row as the list draws it. */
	public static View booking(Activity page, String yydh) {
		// indexOf gives -1 for a number not in the list, and row is then asked for position -1, so
		// callers must pass a booking that is on screen.
		return row(page.findViewById(R.id.goodList), indexOf(page, yydh));
	}

	/**
	 * Reads the status label of a booking's drawn row, with the same precondition as booking.
	 */
	public static String status(Activity page, String yydh) {
		return text(booking(page, yydh), R.id.txt_yyzt);
	}

	/**
	 * Collects every booking number in adapter order, so both membership and order can be checked
	 * in one assertion.
	 */
	private static List<String> numbers(Activity page) {
		ListAdapter rows = rows(page.findViewById(R.id.goodList));
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) numbers.add(((YY_ListInfor) rows.getItem(i)).PBBH);
		return numbers;
	}

	@Test
	public void myBookingsByStatusPagedARowOpensItsDetails() throws Exception {
		logIn();
		// The booking is made through the booking screen's own helpers, with a staff number, shop
		// number and service number, so the lists below include a booking made in this run.
		YYActivityTest.bookFirstFreeSlot(YYActivityTest.open(YYActivityTest.bookingIntent("YG0007", "DM0002", "XM0006")));

		MineAllYuYue_ListActivity all = open("");
		ListView list = all.findViewById(R.id.goodList);
		assertEquals("我的预约", text(all, R.id.txt_title_top));
		// Ten rows on the first page and one more after the footer click: eleven bookings in all,
		// the last being YY0005.
		assertEquals(10, count(list));
		assertEquals("YY0012", numbers(all).get(0));
		View first = row(list, 0);
		assertEquals("青丝坊造型(稻香村店)", text(first, R.id.txt_dmmc));
		assertEquals("洗剪吹", text(first, R.id.txt_fwmc));
		assertEquals("进行中", text(first, R.id.txt_yyzt));
		// These assertions pin which button id carries which label, so a layout change that moves
		// the labels fails here.
		assertEquals("我已到店", text(first, R.id.btn_qxyy));
		assertEquals("取消预约", text(first, R.id.btn_wydd));
		View footer = all.findViewById(R.id.xlistview_footer_content);
		// The footer shows before the second page loads and is gone once no bookings remain.
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		waitFor(() -> count(list) == 11);
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals("YY0005", numbers(all).get(10));

		MineAllYuYue_ListActivity toPay = open("5");
		assertEquals("待付款预约", text(toPay, R.id.txt_title_top));
		// Status 5 yields exactly two bookings, higher number first. YY0008 among them is labelled
		// 服务完成 and offers 确认付款 on btn_qxyy, the button that read 我已到店 on an in-progress booking.
		assertEquals(List.of("YY0010", "YY0008"), numbers(toPay));
		assertEquals("服务完成", status(toPay, "YY0008"));
		assertEquals("确认付款", text(booking(toPay, "YY0008"), R.id.btn_qxyy));

		MineAllYuYue_ListActivity toFinish = open("2");
		assertEquals("待完成预约", text(toFinish, R.id.txt_title_top));
		// Status 2 holds the booking just made and YY0001, again with the higher number first.
		assertEquals(List.of("YY0012", "YY0001"), numbers(toFinish));
		// The click goes to the row's view w, not to the list item, so the row opens its details
		// through that view's own listener.
		booking(toFinish, "YY0001").findViewById(R.id.w).performClick();
		ShadowActivity.IntentForResult details = shadowOf(toFinish).getNextStartedActivityForResult();
		assertEquals(YY_DetailsActivity.class.getName(), details.intent.getComponent().getClassName());
		assertEquals("YY0001", details.intent.getStringExtra("bh"));
		// The details screen is started for a result with code 1 and gets only the booking number,
		// under bh.
		assertEquals(1, details.requestCode);
	}
}
