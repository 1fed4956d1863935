/*
 * Tests the messages tab. It checks paging, what each type of message opens, and marking read both
 * in the row and in storage. It also checks that the home badge follows. isRead returns a
 * message's stored IsRead flag.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.op.mf_app.ActivityUI.Details.YY_DetailsActivity;
import com.hm.op.mf_app.ActivityUI.MainActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.lqyhq.LQ_YHQ_ListActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.MsgInfor;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterFragmentTest extends AppTestCase {

	/** IsRead of the message as the server stores it. */
	public static String isRead(String msgId) {
		return stored("messages", "MsgID", msgId).getString("IsRead");
	}

	@Test
	public void theMessagesTabPagesMyMessagesOpensThemAndTheHomeBadgeFollows() throws Exception {
		logIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = main.findViewById(R.id.txt_num);
		// The badge reads 2 before any message is opened.
		waitFor(() -> "2".equals(badge.getText().toString()));

		MessageCenterFragment tab = showTab(main, R.id.rb_zx);
		ListView list = tab.getView().findViewById(R.id.list_view);
		// The first page holds ten messages. onLoadMore adds the last two and shows the last-page
		// toast.
		waitFor(() -> count(list) == 10);
		assertEquals("消息中心", text(tab.getView(), R.id.txt_title_top));
		View newest = row(list, 0);
		assertEquals("您的预约已确认，请按时到店", text(newest, R.id.txt_title));
		assertEquals("2026-01-01 12:00:00", text(newest, R.id.txt_time));
		tab.onLoadMore();
		waitFor(() -> count(list) == 12);
		assertEquals("当前已是最后一页！", latestToast());

		// the newest: a booking, opened with its number and the message's id, which that screen marks read
		list.performItemClick(null, 1, 0);
		// Click position 1 maps to item 0, and 12 to item 11 below, one ahead of the adapter
		// index.
		Intent booking = shadowOf(main).getNextStartedActivity();
		assertEquals(YY_DetailsActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("YY0001", booking.getStringExtra("bh"));
		assertEquals("MSG0001", booking.getStringExtra("taskId"));
		// The row is marked read at once, but the stored flag changes only once the details screen
		// is built, hence the wait.
		assertEquals("1", ((MsgInfor) rows(list).getItem(0)).IsRead);
		Robolectric.buildActivity(YY_DetailsActivity.class, booking).setup();
		waitFor(() -> "1".equals(isRead("MSG0001")));

		// a purchase opens my orders; the last row, a coupon, opens the coupons screen
		list.performItemClick(null, 4, 0);
		// A purchase message opens my orders; its extras are not checked.
		assertEquals(MineAllBillsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 12, 0);
		Intent coupons = shadowOf(main).getNextStartedActivity();
		assertEquals(LQ_YHQ_ListActivity.class.getName(), coupons.getComponent().getClassName());
		assertEquals("MSG0013", coupons.getStringExtra("taskId"));
		assertEquals("1", ((MsgInfor) rows(list).getItem(11)).IsRead);

		showTab(main, R.id.rb_index);
		// Back on the home tab, the wait expects the badge to drop from 2 to 1.
		waitFor(() -> "1".equals(badge.getText().toString()));
	}
}
