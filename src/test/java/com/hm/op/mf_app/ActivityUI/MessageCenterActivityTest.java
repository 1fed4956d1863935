/*
 * Follows the home screen's message button into MessageCenterActivity. The badge first shows two
 * unread messages, and list items open the screens their messages point to, with the message id as
 * taskId. Opening an unread message marks it read on the server, so the badge falls to one when
 * home comes back. isRead comes from MessageCenterFragmentTest.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.hyk.MyHYK_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.lqyhq.LQ_YHQ_ListActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.hm.op.mf_app.ActivityUI.Fragment.MessageCenterFragmentTest.isRead;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageCenterActivityTest extends AppTestCase {

	@Test
	public void theHomeMessageButtonListsMyMessagesWhichOpenTheirScreensAndTheBadgeFollows() throws Exception {
		logIn();
		// The controller is kept so home can be paused, stopped and later brought back.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		TextView badge = home.get().findViewById(R.id.txt_num);
		waitFor(() -> "2".equals(badge.getText().toString()));
		tap(home.get().findViewById(R.id.rl_top_right));
		Intent open = shadowOf(home.get()).getNextStartedActivity();
		// Home is stopped while the message center is in front, as when another activity covers
		// it.
		home.pause().stop();

		MessageCenterActivity page = Robolectric.buildActivity(MessageCenterActivity.class, open).setup().get();
		ListView list = page.findViewById(R.id.list_view);
		waitFor(() -> count(list) == 10);
		assertEquals("消息中心", text(page, R.id.txt_title_top));

		// Positions are passed as they are, with no getHeaderViewsCount offset like the one the
		// list tests add.
		list.performItemClick(null, 2, 0);// 会员卡充值成功
		Intent cards = shadowOf(page).getNextStartedActivity();
		assertEquals(MyHYK_ListActivity.class.getName(), cards.getComponent().getClassName());
		assertEquals("MSG0002", cards.getStringExtra("taskId"));
		list.performItemClick(null, 4, 0);// 商品购买成功
		assertEquals(MineAllBillsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		list.performItemClick(null, 3, 0);// 您有一张优惠券即将到期 (unread)
		Intent coupons = shadowOf(page).getNextStartedActivity();
		assertEquals(LQ_YHQ_ListActivity.class.getName(), coupons.getComponent().getClassName());
		assertEquals("MSG0003", coupons.getStringExtra("taskId"));
		// The coupon screen is built with that intent; the test relies on this to mark MSG0003
		// read.
		Robolectric.buildActivity(LQ_YHQ_ListActivity.class, coupons).setup();
		waitFor(() -> "1".equals(isRead("MSG0003")));

		// restart, start and resume bring home back in front; the badge should fall from 2 to 1
		// for the message now read.
		home.restart().start().resume();
		waitFor(() -> "1".equals(badge.getText().toString()));
	}
}
