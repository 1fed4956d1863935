/*
 * Tests the booking details screen opened from the member's booking list, and the list's reload
 * when the details return. details taps a row, keeps the started request in the started field and
 * waits for the status text. back checks the page's RESULT_OK, delivers it to the list with that
 * same intent and waits for the list to rebind. The tests cover arriving, agreeing to a
 * technician's cancel request, a member's own cancel, and a second booking delivered to a live
 * screen.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.Mine.MineAllYuYue_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllYuYue_ListActivityTest;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.hm.op.mf_app.ActivityUI.Mine.MineAllYuYue_ListActivityTest.booking;
import static com.hm.op.mf_app.ActivityUI.Mine.MineAllYuYue_ListActivityTest.indexOf;
import static com.hm.op.mf_app.ActivityUI.Mine.MineAllYuYue_ListActivityTest.status;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class YY_DetailsActivityTest extends AppTestCase {

	/** What the list started for the last details screen opened. */
	private ShadowActivity.IntentForResult started;

	/** Taps booking yydh in my bookings and opens the details screen it starts. */
	private YY_DetailsActivity details(MineAllYuYue_ListActivity list, String yydh) throws Exception {
		// The request must be read right after the click, before anything else starts an activity.
		booking(list, yydh).findViewById(R.id.w).performClick();
		started = shadowOf(list).getNextStartedActivityForResult();
		YY_DetailsActivity page = Robolectric.buildActivity(YY_DetailsActivity.class, started.intent).setup().get();
		// The status text stays empty until the details load, so a non-empty value means the page
		// is filled.
		waitFor(() -> !text(page, R.id.txt_yyzt).isEmpty());
		return page;
	}

	/** Hands the details screen's result back to the list, which reloads on OK. */
	private void back(MineAllYuYue_ListActivity list, YY_DetailsActivity page) throws Exception {
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		ListView bookings = list.findViewById(R.id.goodList);
		// A reload is seen only as a change in the object rows returns, so the one from before the
		// result is kept.
		Object before = rows(bookings);
		// Uses the intent the list itself started, so the result matches its request.
		shadowOf(list).receiveResult(started.intent, shadowOf(page).getResultCode(), null);
		waitFor(() -> rows(bookings) != before);
	}

	@Test
	public void arriveAndAgreeToTheTechniciansCancellationShownInDetailsAndList() throws Exception {
		logIn();
		MineAllYuYue_ListActivity list = MineAllYuYue_ListActivityTest.open("");

		YY_DetailsActivity booking = details(list, "YY0001");
		assertEquals("丝语美发(三孝口店)", text(booking, R.id.txt_dmmc));
		assertEquals("精致洗剪吹", text(booking, R.id.txt_fwmc));
		assertEquals("王磊", text(booking, R.id.txt_jsmc));
		assertEquals("进行中", text(booking, R.id.txt_yyzt));
		assertEquals("我已到店", text(booking, R.id.btn_qxyy));
		// On a booking in progress this button is the arrival action. Afterwards the status text
		// follows, the menu hides and the stored InfoStatus becomes 3.
		booking.findViewById(R.id.btn_qxyy).performClick();
		waitFor(() -> "我已到店".equals(text(booking, R.id.txt_yyzt)));
		assertEquals("操作完成！", latestToast());
		assertEquals(View.GONE, booking.findViewById(R.id.rl_menu).getVisibility());
		assertEquals(3, stored("bookings", "YYDH", "YY0001").getIntValue("InfoStatus"));
		back(list, booking);
		assertEquals("我已到店", status(list, "YY0001"));

		YY_DetailsActivity asked = details(list, "YY0002");
		assertEquals("技师申请取消", text(asked, R.id.txt_yyzt));
		assertEquals("同意取消", text(asked, R.id.btn_qxyy));
		asked.findViewById(R.id.btn_qxyy).performClick();
		// Agreeing is confirmed with the dialog's negative button, after which the stored status
		// becomes -3.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "已取消预约".equals(text(asked, R.id.txt_yyzt)));
		assertEquals(-3, stored("bookings", "YYDH", "YY0002").getIntValue("InfoStatus"));
		back(list, asked);
		assertEquals("已取消预约", status(list, "YY0002"));
	}

	@Test
	public void cancelABookingInProgressFromTheDetails() throws Exception {
		logIn();
		// This list is opened with "2" instead of an empty string, and after the cancel the
		// booking must be gone from it.
		MineAllYuYue_ListActivity list = MineAllYuYue_ListActivityTest.open("2");
		YY_DetailsActivity booking = details(list, "YY0001");
		assertEquals("取消预约", text(booking, R.id.btn_wydd));
		booking.findViewById(R.id.btn_wydd).performClick();
		// The member's cancel is also confirmed through the negative button, and it stores status
		// -2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "会员申请取消".equals(text(booking, R.id.txt_yyzt)));
		assertEquals(-2, stored("bookings", "YYDH", "YY0001").getIntValue("InfoStatus"));
		back(list, booking);
		// After the reload, indexOf gives -1 because the booking is no longer listed.
		assertEquals(-1, indexOf(list, "YY0001"));
	}

	@Test
	public void aBookingInProgressShowsBothButtonsAfterOneThatHidThem() throws Exception {
		logIn();
		ActivityController<YY_DetailsActivity> controller = Robolectric.buildActivity(YY_DetailsActivity.class,
				new Intent().putExtra("bh", "YY0003")).setup();
		YY_DetailsActivity page = controller.get();
		waitFor(() -> "会员申请取消".equals(text(page, R.id.txt_yyzt)));
		// A booking the member asked to cancel shows its second button hidden.
		assertEquals(View.GONE, page.findViewById(R.id.btn_wydd).getVisibility());
		// newIntent delivers another booking to the same instance. Its views are reused, so the
		// buttons hidden for the first booking must come back.
		controller.newIntent(new Intent().putExtra("bh", "YY0001"));
		waitFor(() -> "进行中".equals(text(page, R.id.txt_yyzt)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_qxyy).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_wydd).getVisibility());
		assertEquals("取消预约", text(page, R.id.btn_wydd));
	}
}
