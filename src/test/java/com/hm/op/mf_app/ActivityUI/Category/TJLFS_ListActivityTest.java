/*
 * Drives the whole booking path from the stylist list the way a user would. It reads the listed
 * stylists, opens one's profile, picks a service and books the first free slot, then hands each
 * screen's result back to the screen that started it. Every step is started for a result, so the
 * test builds each next activity from the recorded intent. The stored booking is checked at the
 * end against the stylist and service picked.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.YYActivity;
import com.hm.op.mf_app.ActivityUI.Details.YYActivityTest;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.BarberDetailsInfo.YGXX;
import com.hm.op.mf_app.Bean.ProjectInfor.ProjectIntro;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TJLFS_ListActivityTest extends AppTestCase {

	/** The rows an XListView (id list) shows, without its header and footer. */
	private static List<Object> items(Activity page) {
		ListView list = page.findViewById(R.id.list);
		List<Object> items = new ArrayList<>();
		// count(list) is read again on each pass, and each row comes from rows(list) at the same
		// index.
		for (int i = 0; i < count(list); i++) items.add(rows(list).getItem(i));
		return items;
	}

	/** Taps row index of the list (the header row comes first). */
	private static void pick(Activity page, int index) {
		ListView list = page.findViewById(R.id.list);
		// The clicked position is moved one past the header while the id stays the row index, so
		// pick(page, 1) clicks position 2 with id 1.
		list.performItemClick(null, index + 1, index);
	}

	@Test
	public void bookARecommendedStylistForOneOfTheShopsServices() throws Exception {
		logIn();
		TJLFS_ListActivity stylists = Robolectric.buildActivity(TJLFS_ListActivity.class).setup().get();
		// The list fills from a server answer, so the test polls for rows instead of reading them
		// right after setup.
		waitFor(() -> !items(stylists).isEmpty());
		List<String> names = new ArrayList<>();
		for (Object row : items(stylists)) names.add(((YGXX) row).YGXM);
		assertEquals(List.of("陈静", "王磊", "徐峰", "李娜", "周杰", "杨雪", "梁宇"), names);

		// Index 1 is the second name in the order asserted above, and its profile intent must
		// carry YG0001 and DM0001.
		pick(stylists, 1);
		Intent profileIntent = shadowOf(stylists).getNextStartedActivityForResult().intent;
		assertEquals("YG0001", profileIntent.getStringExtra("ygbh"));
		assertEquals("DM0001", profileIntent.getStringExtra("barber"));
		TJ_TechnicianDetailsActivity profile = Robolectric.buildActivity(TJ_TechnicianDetailsActivity.class, profileIntent).setup().get();
		waitFor(() -> "王磊".equals(text(profile, R.id.txt_title_top)));
		assertEquals("马上预约", text(profile, R.id.btn_yuyue));

		tap(profile.findViewById(R.id.btn_yuyue));
		Intent servicesIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
		TJ_ProjectListActivity services = Robolectric.buildActivity(TJ_ProjectListActivity.class, servicesIntent).setup().get();
		waitFor(() -> !items(services).isEmpty());
		assertEquals("精致洗剪吹", ((ProjectIntro) items(services).get(0)).XMMC);

		pick(services, 0);
		Intent bookIntent = shadowOf(services).getNextStartedActivityForResult().intent;
		assertEquals("XM0001", bookIntent.getStringExtra("xmbh"));
		YYActivity slots = YYActivityTest.open(bookIntent);
		YYActivityTest.bookFirstFreeSlot(slots);

		// Results go back from the innermost screen outwards. Each screen's getResultCode is read
		// only after that screen has received its own child's result and finished.
		shadowOf(services).receiveResult(bookIntent, Activity.RESULT_OK, null);
		assertTrue(services.isFinishing());
		shadowOf(profile).receiveResult(servicesIntent, shadowOf(services).getResultCode(), null);
		assertTrue(profile.isFinishing());
		shadowOf(stylists).receiveResult(profileIntent, shadowOf(profile).getResultCode(), null);
		assertTrue(stylists.isFinishing());

		// The booking is found by its number YY0012 and must name the stylist and service chosen
		// above, with InfoStatus 2.
		JSONObject stored = stored("bookings", "YYDH", "YY0012");
		assertEquals("YG0001", stored.getString("YGBH"));
		assertEquals("XM0001", stored.getString("XMBH"));
		assertEquals(2, stored.getIntValue("InfoStatus"));
	}
}
