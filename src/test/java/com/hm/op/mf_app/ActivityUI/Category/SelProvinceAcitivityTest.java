/*
 * Follows a city change end to end. The home screen first resolves the stored coordinates to
 * CityID 11 and fills the district table. The top-left button opens the province list, and
 * province row 2 opens the city grid. Each screen is built from its start intent, and results are
 * handed back with receiveResult from cities to provinces to home. The test then checks the new
 * CityID, the replaced districts, and that a shop-type tile opens a list with that city's shops
 * and district panel.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.MainActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.AreaInfo;
import com.hm.op.mf_app.Bean.DicstoryInfo;
import com.hm.op.mf_app.Config.FileConfig;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.hm.op.mf_app.ActivityUI.Category.CategoryListActivityTest.label;
import static com.hm.op.mf_app.ActivityUI.Category.CategoryListActivityTest.names;
import static com.hm.op.mf_app.ActivityUI.Category.CategoryListActivityTest.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelProvinceAcitivityTest extends AppTestCase {

	private static List<String> districts() throws Exception {
		// Reads the district rows from the database the home screen fills. A null result counts as
		// no districts.
		DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("MKMF_DB").setDbDir(new File(FileConfig.db_path)).setDbVersion(2));
		List<String> names = new ArrayList<>();
		List<DicstoryInfo> rows = db.findAll(DicstoryInfo.class);
		for (int i = 0; rows != null && i < rows.size(); i++) names.add(rows.get(i).ZDMC);
		return names;
	}

	@Test
	public void aCityChosenFromTheHomeTabIsStoredShownAndItsDistrictsAndShopsFollow() throws Exception {
		// Coordinates are stored and the first-run flag is set to false before MainActivity
		// starts.
		prefs().edit().putBoolean("is_first_app_1", false).putString("Latitude", "31.82").putString("Longitude", "117.23").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> "11".equals(prefs().getString("CityID", "")));
		assertTrue(districts().contains("庐阳区"));

		tap(main.findViewById(R.id.rl_top_left));
		ShadowActivity.IntentForResult home = shadowOf(main).getNextStartedActivityForResult();
		final SelProvinceAcitivity provinces = Robolectric.buildActivity(SelProvinceAcitivity.class, home.intent).setup().get();
		final ListView provinceList = (ListView) provinces.findViewById(R.id.list);
		// More than two rows must be loaded before row 2 can be read.
		waitFor(() -> provinceList.getAdapter().getCount() > 2);
		assertEquals("省份", text(provinces, R.id.txt_title_top));
		assertEquals("江苏省", ((AreaInfo) provinceList.getAdapter().getItem(2)).AreaName);
		provinceList.performItemClick(null, 2, 2);

		ShadowActivity.IntentForResult sel = shadowOf(provinces).getNextStartedActivityForResult();
		assertEquals(CitySelActivity.class.getName(), sel.intent.getComponent().getClassName());
		// The city picker receives the current city name as cityName.
		assertEquals("合肥市", sel.intent.getStringExtra("cityName"));
		final CitySelActivity cities = Robolectric.buildActivity(CitySelActivity.class, sel.intent).setup().get();
		final GridView grid = (GridView) cities.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertEquals("南京市", ((AreaInfo) grid.getAdapter().getItem(0)).AreaName);
		// This province's grid offers only one city.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		// Clicking marks the city as chosen by setting status to 1.
		assertEquals(1, ((AreaInfo) grid.getAdapter().getItem(0)).status);
		tap(cities.findViewById(R.id.ok));
		assertTrue(cities.isFinishing());
		assertEquals("南京市", prefs().getString("CITY_NAME", ""));

		// The province screen finishes with RESULT_OK once it gets the city result, and its result
		// intent is then passed on to the home screen.
		shadowOf(provinces).receiveResult(sel.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertTrue(provinces.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(provinces).getResultCode());
		shadowOf(main).receiveResult(home.intent, Activity.RESULT_OK, shadowOf(provinces).getResultIntent());
		assertEquals("南京市", text(main, R.id.txt_city));
		waitFor(() -> "21".equals(prefs().getString("CityID", "")));
		// The table now holds only the new city's five districts, in this order.
		assertEquals(List.of("玄武区", "秦淮区", "建邺区", "鼓楼区", "栖霞区"), districts());

		// Waits for the first tile's label before tapping it.
		waitFor(() -> "美发".equals(text(main, R.id.fl_one_one)));// the shop types (GetZDList)
		tap(main.findViewById(R.id.fl_one_one));// 美发
		// The tile's intent is read from the application's shadow, not the activity's.
		Intent tile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final CategoryListActivity shops = Robolectric.buildActivity(CategoryListActivity.class, tile).setup().get();
		waitFor(() -> names(shops).size() > 0);
		assertEquals(List.of("金陵剪艺(新街口店)", "鼓楼造型工作室"), names(shops));
		((View) label(shops.findViewById(R.id.dropDownMenu), "区域").getParent()).performClick();
		// Six rows: 全城 at 0 plus the five districts.
		ListView panel = panel(shops.findViewById(R.id.dropDownMenu));
		assertEquals(6, panel.getAdapter().getCount());
		assertEquals("全城", ((DicstoryInfo) panel.getAdapter().getItem(0)).ZDMC);
		assertEquals("玄武区", ((DicstoryInfo) panel.getAdapter().getItem(1)).ZDMC);
	}
}
