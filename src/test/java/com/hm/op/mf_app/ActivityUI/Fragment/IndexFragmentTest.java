/*
 * Tests the home tab of MainActivity. It covers the city label, the badge, the shop types and the
 * hot-items grid, and it checks what each tap starts. It also covers changing city through the
 * province picker, pull to refresh, and recreation by the system. The @Before method seeds the
 * preferences as a finished start-up leaves them, logged in and with a location. It then builds
 * MainActivity and waits for the grid. next reads the application's queue of started activities,
 * and each call takes one intent.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.hm.op.mf_app.ActivityUI.Category.CategoryListActivity;
import com.hm.op.mf_app.ActivityUI.Category.SelProvinceAcitivity;
import com.hm.op.mf_app.ActivityUI.Details.GoodDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.ProjectDetailsActivity;
import com.hm.op.mf_app.ActivityUI.MainActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MoreNews_ListActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.SSZX_LB;
import com.hm.op.mf_app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IndexFragmentTest extends AppTestCase {

	/**
	 * Kept so a test can recreate this same activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private GridView grid;

	@Before
	public void openTheHomeTabLoggedIn() throws Exception {
		// as SplashActivity leaves them after a silent login and a location fix
		prefs().edit().putBoolean("is_first_app_1", false).putString("USER_NAME", "13800000001").putString("USER_PWD", "123456")
				.putBoolean("USER_IS_LOGIN", true).putString("Latitude", "31.82").putString("Longitude", "117.23").commit();
		// The preferences are written before setup because the screen reads them while starting.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		grid = (GridView) main.findViewById(R.id.one_one);
		// Every test begins with a filled grid.
		waitFor(() -> grid.getAdapter().getCount() > 0);
	}

	private Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void showsTheCitysHomeDataAndOpensWhatIsTapped() throws Exception {
		// txt_city is looked up from the root view, outside the refresh layout.
		assertEquals("合肥市", text(main.findViewById(R.id.refresh_root).getRootView(), R.id.txt_city));
		// The badge loads apart from the grid, so it is awaited.
		waitFor(() -> "2".equals(text(main.getWindow().getDecorView(), R.id.txt_num)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.txt_num).getVisibility());
		waitFor(() -> !text(main.getWindow().getDecorView(), R.id.fl_one_one).isEmpty());// the shop types (GetZDList)
		assertEquals("美发", text(main.getWindow().getDecorView(), R.id.fl_one_one));
		assertEquals("美体", text(main.getWindow().getDecorView(), R.id.fl_two_one));

		assertEquals(6, grid.getAdapter().getCount());
		// getView without a convertView builds a fresh cell, so its bound text can be read.
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("精致洗剪吹", text(first, R.id.txt_barber_name));
		assertEquals("￥ 48", text(first, R.id.txt_xianjia));
		assertEquals("已售420", text(first, R.id.txt_yishou));
		assertEquals("0.5km", text(first, R.id.txt_juli));

		// Drains any start left from set-up, so the next call returns the tap's intent.
		next();
		// Item 0 is a service: ProjectDetailsActivity gets the shop under mdbh and the service
		// under obj. Item 1 is a product, sent to GoodDetailsActivity with cpbh and dmbh.
		grid.performItemClick(first, 0, 0);
		Intent intent = next();
		assertEquals(ProjectDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("DM0001", intent.getStringExtra("mdbh"));
		assertEquals("XM0001", intent.getStringExtra("obj"));
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		intent = next();
		assertEquals(GoodDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("CP0001", intent.getStringExtra("cpbh"));
		assertEquals("DM0001", intent.getStringExtra("dmbh"));

		tap(main.findViewById(R.id.fl_one_one));
		intent = next();
		assertEquals(CategoryListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("美发", intent.getStringExtra("MDLX"));

		// The category counts arrive after the grid, and the wait keeps the tap below from meeting
		// an unloaded menu.
		waitFor(() -> !text(main.getWindow().getDecorView(), R.id.txt_mjmz_num).isEmpty());// the categories (GetSSZXLB)
		tap(main.findViewById(R.id.rl_sszx_menu_2));
		intent = next();
		assertEquals(MoreNews_ListActivity.class.getName(), intent.getComponent().getClassName());
		// The tapped category arrives whole as a serializable extra.
		SSZX_LB lb = (SSZX_LB) intent.getSerializableExtra("obj");
		assertEquals(2, lb.ID);
		assertEquals("美甲美妆", lb.LX);
	}

	@Test
	public void aChosenCityIsShownAndItsHotItemsAndDistrictsLoaded() throws Exception {
		waitFor(() -> "11".equals(prefs().getString("CityID", "")));// 合肥市's districts (GetQYList), not to land after 南京市's
		tap(main.findViewById(R.id.rl_top_left));
		ShadowActivity.IntentForResult sel = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SelProvinceAcitivity.class.getName(), sel.intent.getComponent().getClassName());
		assertEquals("合肥市", sel.intent.getStringExtra("cityName"));

		prefs().edit().putString("CITY_NAME", "南京市").commit();// as CitySelActivity does
		// The label takes the result's cityName at once. The new grid and CityID only follow after
		// loading, hence the wait below.
		shadowOf(main).receiveResult(sel.intent, Activity.RESULT_OK, new Intent().putExtra("cityName", "南京市"));
		assertEquals("南京市", text(main.getWindow().getDecorView(), R.id.txt_city));
		waitFor(() -> grid.getAdapter().getCount() == 1 && "21".equals(prefs().getString("CityID", "")));
		assertEquals("设计师剪发", text(grid.getAdapter().getView(0, null, grid), R.id.txt_barber_name));
	}

	@Test
	public void pullingDownReloadsTheHomeData() throws Exception {
		View refresh = main.findViewById(R.id.refresh_root);
		// Builds a pull: down at y 10, moves to 60 and then 700, up at 700, a 690-pixel drag with
		// events 10 ms apart.
		long t = SystemClock.uptimeMillis();
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
		// A stored refreshTime marks the reload as finished, and the grid holds its 6 items again.
		waitFor(() -> !"".equals(prefs().getString("refreshTime", "")));
		assertEquals(6, grid.getAdapter().getCount());
	}

	@Test
	public void aMainScreenRecreatedByTheSystemShowsOneTabAndStillSwitches() throws Exception {
		// Leaves another tab showing before recreate, so restoring the screen must not draw a
		// second tab.
		showTab(main, R.id.rb_wd);
		MainActivity again = controller.recreate().get();
		// Exactly one tab must be drawn after recreate, and again after switching back.
		assertEquals(1, tabsDrawn(again));
		showTab(again, R.id.rb_index);
		assertEquals(1, tabsDrawn(again));
	}
}
