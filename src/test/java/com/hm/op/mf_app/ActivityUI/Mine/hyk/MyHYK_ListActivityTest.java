/*
 * Walks the member-card screens. The card list shows the member's two cards, and an item click
 * starts the card screen with the card bean. The card screen has two tabs, spending and top-ups,
 * and each loads and pages its own list. The test then recreates the card screen through its
 * controller. It checks that only one tab's list is drawn, first for the restored tab and again
 * after switching, and that both tabs still show this card.
 */
package com.hm.op.mf_app.ActivityUI.Mine.hyk;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.HYK_Info;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyHYK_ListActivityTest extends AppTestCase {

	@Test
	public void myCardsAndOneCardsSpendingAndTopUpsPagedAlsoWhenRecreated() throws Exception {
		logIn();
		MyHYK_ListActivity cards = Robolectric.buildActivity(MyHYK_ListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyHYK_ListActivity.class)).setup().get();
		ListView list = cards.findViewById(R.id.goodList);
		waitFor(() -> count(list) == 2);
		assertEquals("我的会员卡", text(cards, R.id.txt_title_top));
		View gold = row(list, 0);
		assertEquals("丝语金卡", text(gold, R.id.txt_hykmc));
		assertEquals("丝语美发(三孝口店)", text(gold, R.id.txt_dmmc));
		// The balance is drawn as a plain number without a currency sign, unlike the amounts on
		// the tab rows.
		assertEquals("2000.0", text(gold, R.id.txt_hykye));
		assertEquals("折扣说明：大项8.0折、小项8.5折、产品9.0折。", text(gold, R.id.txt_zksm));

		// Adding the list's header count to the position makes the click hit the first card,
		// whatever the number of header rows.
		list.performItemClick(gold, list.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(cards).getNextStartedActivity();
		assertEquals("HYK0001", ((HYK_Info) intent.getSerializableExtra("obj")).HYKBH);
		// The controller is kept so that the same activity can be recreated later.
		ActivityController<MainHYK_Activity> controller = Robolectric.buildActivity(MainHYK_Activity.class, intent).setup();
		MainHYK_Activity card = controller.get();
		assertEquals("丝语金卡", text(card, R.id.txt_title_top));

		// 消费明细: the orders paid with the card, ten a page
		waitFor(() -> count(shown(card)) == 10);
		View spent = row(shown(card), 0);
		assertEquals("时尚烫发", text(spent, R.id.txt_title));
		assertEquals("￥222.4", text(spent, R.id.txt_xianjia));
		assertEquals("2026-12-05 13:00:00", text(spent, R.id.txt_dsc));
		shown(card).findViewById(R.id.xlistview_footer_content).performClick();
		// Ten a page, then twelve: the card paid for twelve orders in all.
		waitFor(() -> count(shown(card)) == 12);

		// 充值记录: the card's top-ups, newest first
		showTab(card, R.id.rd_ycl);
		waitFor(() -> count(shown(card)) == 10);
		View topUp = row(shown(card), 0);
		assertEquals("￥500.0", text(topUp, R.id.txt_dmmc));
		assertEquals("￥50.0", text(topUp, R.id.txt_fwmc));
		// The three amounts sit in txt_dmmc, txt_fwmc and txt_yysj. The time in txt_fwsj is
		// compared only to the minute because its text runs on past that.
		assertEquals("￥3650.4", text(topUp, R.id.txt_yysj));
		assertEquals("2025-12-31 16:30", text(topUp, R.id.txt_fwsj).substring(0, 16));
		shown(card).findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> count(shown(card)) == 12);
		// The twelfth top-up, the last row of the second page, is the oldest.
		assertEquals("￥660.4", text(row(shown(card), 11), R.id.txt_dmmc));

		// recreated by the system (a turn, a restore): one tab at a time, each still of this card
		MainHYK_Activity again = controller.recreate().get();
		waitFor(() -> count(shown(again)) == 10);
		// Exactly one tab is drawn after recreation, and again after switching below.
		assertEquals(1, tabsDrawn(again));
		assertEquals("￥500.0", text(row(shown(again), 0), R.id.txt_dmmc));
		showTab(again, R.id.rd_dcl);
		waitFor(() -> count(shown(again)) == 10);
		assertEquals(1, tabsDrawn(again));
		// The spending tab, opened after recreation, still lists this card's orders.
		assertEquals("时尚烫发", text(row(shown(again), 0), R.id.txt_title));
	}
}
