/*
 * Checks the pickup-code screen for a logged-in member against the stub backend. The uncollected
 * tab lists four purchases, newest first, each with its shop, title, price and code. The collected
 * tab lists seven, showing 已领取 where a code would be. After the system recreates the activity, it
 * still draws a single tab at a time and the tabs still switch.
 */
package com.hm.op.mf_app.ActivityUI.Mine.yzm;

import android.content.Intent;
import android.view.View;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class MyYZM_ActivityTest extends AppTestCase {

	@Test
	public void myPickupCodesNotCollectedWithTheCodeAndCollectedAlsoWhenRecreated() throws Exception {
		// Only writes the log-in preferences; the screen then asks the backend for this member's
		// codes.
		logIn();
		ActivityController<MyYZM_Activity> controller = Robolectric.buildActivity(MyYZM_Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyYZM_Activity.class)).setup();
		MyYZM_Activity page = controller.get();
		// The rows come from a server answer, so the looper must run until they arrive; shown is
		// null until a tab is attached, and count turns that into 0.
		waitFor(() -> count(shown(page)) == 4);
		assertEquals("我的领取码", text(page, R.id.txt_title_top));
		// newest purchase first: DD0012, the hair dryer
		View dryer = row(shown(page), 0);
		assertEquals("丝语美发(三孝口店)", text(dryer, R.id.txt_stor_name));
		assertEquals("负离子吹风机", text(dryer, R.id.txt_title));
		assertEquals("￥263.2", text(dryer, R.id.txt_xianjia));
		assertEquals("697241", text(dryer, R.id.txt_yzm));
		assertEquals("烫染护理套餐", text(row(shown(page), 1), R.id.txt_title));
		assertEquals("583920", text(row(shown(page), 1), R.id.txt_yzm));

		showTab(page, R.id.rd_ycl);
		waitFor(() -> count(shown(page)) == 7);
		View collected = row(shown(page), 1);
		assertEquals("防静电梳子套装", text(collected, R.id.txt_title));
		assertEquals("已领取", text(collected, R.id.txt_yzm));

		// recreated by the system: the collected tab alone, and the tabs still switch
		MyYZM_Activity again = controller.recreate().get();
		waitFor(() -> count(shown(again)) == 7);
		// tabsDrawn counts the visible children of fragment_container, so 1 means the restored
		// fragments do not lie on top of each other.
		assertEquals(1, tabsDrawn(again));
		showTab(again, R.id.rd_dcl);
		waitFor(() -> count(shown(again)) == 4);
		assertEquals(1, tabsDrawn(again));
	}
}
