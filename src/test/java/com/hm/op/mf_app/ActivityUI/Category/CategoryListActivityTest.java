/*
 * Robolectric tests of the shop list for one shop type, plus static helpers the other list-screen
 * tests share. Setup leaves the state the home tab would: the Hefei location and a district table
 * holding exactly two districts. Tests open the list with an MDLX type and drive the drop-down
 * filter menu: they find a tab label, click its parent, then click a row in whichever panel list
 * is showing. They then compare the shop rows in the adapter.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.Barber;
import com.hm.op.mf_app.Bean.DicstoryInfo;
import com.hm.op.mf_app.Config.FileConfig;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.View.List.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryListActivityTest extends AppTestCase {

	/** What the home tab leaves behind for 合肥市: CityID, the position and the district table. */
	@Before
	public void homeTabState() throws Exception {
		inHefei();
		// Uses the same database name, directory and version that SelProvinceAcitivityTest reads
		// districts with.
		DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("MKMF_DB").setDbDir(new File(FileConfig.db_path)).setDbVersion(2));
		// Dropping the table first makes the two saved rows the whole table, whatever earlier runs
		// left behind.
		db.dropTable(DicstoryInfo.class);
		db.save(district(102, "庐阳区"));
		db.save(district(103, "蜀山区"));
	}

	private static DicstoryInfo district(int id, String name) {
		DicstoryInfo info = new DicstoryInfo();
		info.ID = id;
		// PID 11 matches the CityID 11 that SelProvinceAcitivityTest sees for Hefei.
		info.PID = 11;
		info.ZDLX = "1";
		info.ZDMC = name;
		return info;
	}

	private static CategoryListActivity open(String mdlx) throws Exception {
		Intent intent = new Intent().putExtra("MDLX", mdlx);
		final CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
		// open waits until the first page is in the adapter.
		waitFor(() -> shops(activity).size() > 0);
		return activity;
	}

	/** The shop rows of a list screen (xlist_view here, goodList in 大家在看/附近的店, list in the name search). */
	static List<Barber> shops(android.app.Activity activity) {
		// Tries xlist_view, then goodList, then list, so one helper serves every list screen.
		View list = activity.findViewById(R.id.xlist_view) != null ? activity.findViewById(R.id.xlist_view)
				: activity.findViewById(activity.findViewById(R.id.goodList) != null ? R.id.goodList : R.id.list);
		ListAdapter inner = rows((ListView) list);
		List<Barber> shops = new ArrayList<>();
		// A missing adapter gives an empty list rather than an error.
		for (int i = 0; inner != null && i < inner.getCount(); i++) shops.add((Barber) inner.getItem(i));
		return shops;
	}

	static List<String> names(android.app.Activity activity) {
		List<String> names = new ArrayList<>();
		for (Barber barber : shops(activity)) names.add(barber.StoreName);
		return names;
	}

	static View footer(XListView list) {
		return list.findViewById(R.id.xlistview_footer_content);
	}

	/** The TextView showing exactly this text under root. */
	static TextView label(View root, String text) {
		// The search is depth-first, so the first exact match in child order wins. It returns null
		// when nothing matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = label(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The drop-down panel list that is showing. */
	static ListView panel(View root) {
		// XListView is skipped so the shop list is never mistaken for a panel. Hidden lists are
		// passed over.
		if (root instanceof ListView && !(root instanceof XListView) && root.isShown()) return (ListView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = panel(((ViewGroup) root).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void choose(CategoryListActivity activity, String tab, int row) {
		View menu = activity.findViewById(R.id.dropDownMenu);
		((View) label(menu, tab).getParent()).performClick();
		// Clicking the label's parent, the tab container, opens the panel found here.
		ListView list = panel(menu);
		// A fresh row view is built for the click; the position and id are both the row index.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void shopsOfTheTypeFilterByDistrictAndLoadMore() throws Exception {
		final CategoryListActivity activity = open("美发");
		assertEquals("美发", text(activity, R.id.txt_title_top));
		// A full first page of 10, so more remain and the footer shows.
		assertEquals(10, shops(activity).size());
		for (Barber barber : shops(activity)) assertEquals("美发", barber.LX);
		XListView list = (XListView) activity.findViewById(R.id.xlist_view);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("丝语美发(三孝口店)", text(first, R.id.txt_name));
		assertEquals("0.5km", text(first, R.id.txt_juli));
		assertEquals("96.0%好评", text(first, R.id.txt_haoping));
		assertEquals("1260次", text(first, R.id.txt_pingfen));

		assertEquals(View.VISIBLE, footer(list).getVisibility());
		footer(list).performClick();
		// The footer click loads a second page with one shop. The footer then hides because
		// nothing more remains.
		waitFor(() -> shops(activity).size() == 11);
		assertEquals("沙宣造型(经开区店)", shops(activity).get(10).StoreName);
		assertEquals(View.GONE, footer(list).getVisibility());

		// Row 0 of the area panel is 全城, so row 1 picks 庐阳区, which then shows in the menu.
		choose(activity, "区域", 1);
		waitFor(() -> shops(activity).size() == 2);
		assertEquals(List.of("丝语美发(三孝口店)", "美之源发艺(淮河路店)"), names(activity));
		assertTrue(label(activity.findViewById(R.id.dropDownMenu), "庐阳区") != null);

		// Adapter positions run one ahead of shops() indexes, since position 1 rendered the first
		// shop. Position 2 is therefore the second filtered shop, and its store code and type
		// travel as extras.
		list.performItemClick(null, 2, 2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BarberDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("DM0019", started.getStringExtra("obj"));
		assertEquals("美发", started.getStringExtra("LX"));
	}

	@Test
	public void distanceRatingAndCouponFiltersExclude() throws Exception {
		final CategoryListActivity activity = open("美发");
		// Within 5 km: four shops.
		choose(activity, "距离", 2);// 5km内
		waitFor(() -> shops(activity).size() == 4);
		assertEquals(List.of("丝语美发(三孝口店)", "青丝坊造型(稻香村店)", "名匠发型设计(天鹅湖店)", "沙宣造型(经开区店)"), names(activity));

		// Adding 5 stars on top of the distance filter matches none. The list empties and a toast
		// reports it.
		choose(activity, "好评", 1);// 5星: none of them
		waitFor(() -> "暂无门面信息!".equals(latestToast()));
		assertEquals(0, shops(activity).size());

		// The rating tab now reads 5星. Its row 0 lifts the rating filter and the four shops
		// return.
		choose(activity, "5星", 0);
		waitFor(() -> shops(activity).size() == 4);
		View filter = activity.findViewById(R.id.dropDownMenu);
		((View) label(filter, "筛选").getParent()).performClick();
		activity.findViewById(R.id.rb_n).performClick();// 不使用优惠券: shops without coupons
		tap(activity.findViewById(R.id.ok));
		// Three shops without coupons plus one with coupons make up the four shops within 5 km.
		waitFor(() -> shops(activity).size() == 3);
		assertEquals(List.of("青丝坊造型(稻香村店)", "名匠发型设计(天鹅湖店)", "沙宣造型(经开区店)"), names(activity));

		((View) label(filter, "筛选").getParent()).performClick();
		activity.findViewById(R.id.rb_y).performClick();
		tap(activity.findViewById(R.id.ok));
		waitFor(() -> shops(activity).size() == 1);
		assertEquals("丝语美发(三孝口店)", shops(activity).get(0).StoreName);
	}
}
