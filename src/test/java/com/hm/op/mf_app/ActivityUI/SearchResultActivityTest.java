/*
 * Opens the search-result screen with a key, as the history screen passes it, and checks the rows
 * the backend returns. The row's txt_juli shows the kind of result (店面, 项目 or 技师). Tapping a row
 * starts that kind's detail screen with the numbers it needs in its extras. A second test reuses a
 * product row's view for a product without a picture or a numeric price.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Intent;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.Category.TJ_TechnicianDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.GoodDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.ProjectDetailsActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.SearchInfor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.View.List.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SearchResultActivityTest extends AppTestCase {

	/** The results screen as SearchHisActivity starts it, with its rows loaded. */
	private static SearchResultActivity results(String key) throws Exception {
		final SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent().putExtra("key", key)).setup().get();
		// The rows come from the server, so the test waits for the first row before reading any of
		// them.
		waitFor(() -> count(activity.findViewById(R.id.list_search)) > 0);
		return activity;
	}

	/** Taps result row i (0-based) and returns the screen it started. */
	private static Intent open(SearchResultActivity activity, int i) {
		XListView list = (XListView) activity.findViewById(R.id.list_search);
		// The list is an XListView whose header takes position 0, so result i is at position i +
		// 1; no child view is passed because the screen reads only the position.
		list.performItemClick(null, i + 1, i + 1);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(SearchResultActivity activity, int i, int id) {
		// row draws a fresh view for adapter index i, which already leaves out the header.
		return text(row(activity.findViewById(R.id.list_search), i), id);
	}

	@Test
	public void eachKindOfResultOpensItsDetailScreen() throws Exception {
		SearchResultActivity activity = results("丝语");
		// The search box is filled with the key from the intent.
		assertEquals("丝语", text(activity, R.id.ed_content));
		assertEquals("丝语美发(三孝口店)", text(activity, 0, R.id.txt_name));
		assertEquals("店面", text(activity, 0, R.id.txt_juli));
		Intent shop = open(activity, 0);
		assertEquals(BarberDetailsActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("DM0001", shop.getStringExtra("obj"));
		assertEquals("美发", shop.getStringExtra("LX"));
		assertEquals("丝语氨基酸洗发水", text(activity, 1, R.id.txt_name));
		// A product row shows its price in txt_haoping, formatted with two decimals.
		assertEquals("￥79.00", text(activity, 1, R.id.txt_haoping));
		Intent product = open(activity, 1);
		assertEquals(GoodDetailsActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("CP0001", product.getStringExtra("cpbh"));
		assertEquals("DM0001", product.getStringExtra("dmbh"));

		activity = results("洗剪吹");
		assertEquals("精致洗剪吹", text(activity, 0, R.id.txt_name));
		assertEquals("项目", text(activity, 0, R.id.txt_juli));
		Intent service = open(activity, 0);
		assertEquals(ProjectDetailsActivity.class.getName(), service.getComponent().getClassName());
		// A service gets its shop's number under mdbh, while a shop gets its own under obj.
		assertEquals("DM0001", service.getStringExtra("mdbh"));
		assertEquals("XM0001", service.getStringExtra("obj"));

		activity = results("王磊");
		assertEquals("技师", text(activity, 0, R.id.txt_juli));
		Intent technician = open(activity, 0);
		assertEquals(TJ_TechnicianDetailsActivity.class.getName(), technician.getComponent().getClassName());
		assertEquals("YG0001", technician.getStringExtra("ygbh"));
		// A technician gets its shop's number under barber.
		assertEquals("DM0001", technician.getStringExtra("barber"));
	}

	@Test
	public void aRowReusedForAProductWithoutAPictureOrANumericPriceShowsNoOtherPicture() throws Exception {
		ListView list = results("丝语").findViewById(R.id.list_search);
		SearchInfor product = (SearchInfor) rows(list).getItem(1);
		// The row is changed in the adapter's own data before it is drawn again; an empty PIC and
		// a non-numeric price such as 面议 are the cases this row must handle.
		product.PIC = "";
		product.JG = "面议";
		// reused draws row 0 with its shop picture, clears xUtils' memory cache and redraws the
		// same view for row 1; the assertion is that row 0's picture is no longer shown.
		assertFalse(showsServed(reused(list, 0, 1, R.id.img_head)));
	}
}
