/*
 * Drives the technician profile screen under Robolectric. One test walks from a service page
 * through the technician list and the profile into the booking screen and books a free slot. It
 * then hands each screen's result back up the chain and checks the stored booking. The other test
 * checks that a recycled cell in the profile's works grid never keeps another work's picture. Each
 * activity is built from the intent the previous screen started, so every step depends on the tap
 * before it having fired.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.BarberDetailsInfo.YGXX;
import com.hm.op.mf_app.Bean.JSZP_DetailsInfor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TechnicianDetailsActivityTest extends AppTestCase {

	@Test
	public void bookAServiceWithOneOfItsTechniciansOnAFreeSlot() throws Exception {
		logIn();
		// the service's page, as the shop's service list opens it: mdbh, obj = XMBH
		Intent serviceIntent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class)
				.putExtra("mdbh", "DM0002").putExtra("obj", "XM0006");
		ProjectDetailsActivity service = Robolectric.buildActivity(ProjectDetailsActivity.class, serviceIntent).setup().get();
		waitFor(() -> "我要预约".equals(text(service, R.id.btn_goumai)));
		tap(service.findViewById(R.id.btn_goumai));
		// getNextStartedActivityForResult takes the intent the tap just started, so the tap must
		// come first; the list is then built from exactly that intent.
		Intent techniciansIntent = shadowOf(service).getNextStartedActivityForResult().intent;
		TechnicianListActivity technicians = Robolectric.buildActivity(TechnicianListActivity.class, techniciansIntent).setup().get();
		ListView list = technicians.findViewById(R.id.list);
		// The list adapter is set only after loading, so the rows are read once the wait has seen
		// it.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals("郑浩", ((YGXX) list.getAdapter().getItem(3)).YGXM);
		// Position 3 with id 2 stands for a tap on that row. The profile intent it starts must
		// carry the service number forward as xmbh.
		list.performItemClick(null, 3, 2);
		Intent profileIntent = shadowOf(technicians).getNextStartedActivityForResult().intent;
		assertEquals("XM0006", profileIntent.getStringExtra("xmbh"));
		TechnicianDetailsActivity profile = Robolectric.buildActivity(TechnicianDetailsActivity.class, profileIntent).setup().get();
		waitFor(() -> "郑浩".equals(text(profile, R.id.txt_title_top)));
		assertEquals("青丝坊造型(稻香村店)", text(profile, R.id.txt_barber_name));
		assertEquals("马上预约", text(profile, R.id.btn_yuyue));

		tap(profile.findViewById(R.id.btn_yuyue));
		Intent book = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The helpers open the booking screen from the profile's intent, book the first free slot
		// from tomorrow on, and return the slot's time string and the shown day.
		YYActivity slots = YYActivityTest.open(book);
		assertEquals("郑浩", text(slots, R.id.txt_title_top));
		String time = YYActivityTest.bookFirstFreeSlot(slots);
		String day = YYActivityTest.day(slots);

		// RESULT_OK makes the profile finish. Its own result code is then passed to the list with
		// the list's request intent, so the whole chain closes after one booking.
		shadowOf(profile).receiveResult(book, Activity.RESULT_OK, null);
		assertTrue(profile.isFinishing());
		shadowOf(technicians).receiveResult(profileIntent, shadowOf(profile).getResultCode(), null);
		assertTrue(technicians.isFinishing());

		// Reads the stored record with booking number YY0012 and checks it holds the logged-in
		// member, the tapped technician and the service from the first page.
		JSONObject stored = stored("bookings", "YYDH", "YY0012");
		assertEquals("HY0001", stored.getString("HYBH"));
		assertEquals("YG0007", stored.getString("YGBH"));
		assertEquals("XM0006", stored.getString("XMBH"));
		// The stored InfoStatus of a fresh booking is expected to be 2.
		assertEquals(2, stored.getIntValue("InfoStatus"));
		// The stored start time, formatted by DateTimeUtil.GetTime, must equal the shown day, a
		// space, the slot's time and ":00", so a slot "10:00" gives "<day> 10:00:00".
		assertEquals(day + " " + time + ":00", DateTimeUtil.GetTime(stored.getString("KSSJ")));
	}

	@Test
	public void aReusedWorkCellShowsNoPictureOfAnotherWork() throws Exception {
		// 王磊's page as the shop's technician list opens it; he has three works
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TechnicianDetailsActivity.class)
				.putExtra("ygbh", "YG0001").putExtra("barber", "DM0001");
		// No log-in here. The screen gets only a technician number under ygbh and a shop number
		// under barber.
		GridView works = Robolectric.buildActivity(TechnicianDetailsActivity.class, intent).setup().get().findViewById(R.id.hlvCustomList);
		waitFor(() -> works.getAdapter() != null && works.getAdapter().getCount() == 3);
		// Reuses cell 0's view for item 1 and checks its image view shows no served picture.
		assertFalse(showsServed(reused(works, 0, 1, R.id.img_head)));
		((JSZP_DetailsInfor) works.getAdapter().getItem(2)).PICURL = "";
		// With item 2's PICURL blanked, a cell reused from cell 0 while loading must still show no
		// served picture, so an empty URL has to clear the old image.
		assertFalse(showsServed(reusedWhileLoading(works, 0, 2, R.id.img_head)));
	}
}
