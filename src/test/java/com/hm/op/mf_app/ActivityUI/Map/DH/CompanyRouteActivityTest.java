/*
 * Opens CompanyRouteActivity for one shop with the device's location already in preferences, then
 * checks the title, the straight-line distance and the navigation intent handed to the device.
 */
package com.hm.op.mf_app.ActivityUI.Map.DH;

import android.content.Intent;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CompanyRouteActivityTest extends AppTestCase {

	@Test
	public void showsTheShopAndItsDistanceAndHandsNavigationToTheDevice() {
		// The location is stored as strings before the activity is built, so it is there when the
		// distance is shown.
		prefs().edit().putString("Latitude", "31.8206").putString("Longitude", "117.2272").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyRouteActivity.class)
				.putExtra("latitude", "31.8640").putExtra("longitude", "117.2810").putExtra("dmmc", "名剪坊");
		CompanyRouteActivity activity = Robolectric.buildActivity(CompanyRouteActivity.class, intent).setup().get();

		assertEquals("名剪坊", text(activity, R.id.navi_theme_text));
		// The distance from 31.8206,117.2272 to 31.8640,117.2810, in kilometres with two decimals.
		assertEquals("直线距离：7.01公里", text(activity, R.id.navi_route_distance));

		tap(activity.findViewById(R.id.routestartnavi));
		Intent navi = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navi.getAction());
		// A geo URI with the shop's coordinates as both the point and the query, and the name in
		// brackets percent-encoded as UTF-8.
		assertEquals("geo:31.8640,117.2810?q=31.8640,117.2810(%E5%90%8D%E5%89%AA%E5%9D%8A)", navi.getDataString());
	}
}
