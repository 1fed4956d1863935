/*
 * Checks the popular-shops list for the Hefei location. The most-followed shops come first, and
 * the first page holds 10. One footer click loads the last 8, for 18 in all, after which the
 * footer is hidden. None of the checked rows carries the 金陵 or 江城 name prefix.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.view.View;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.View.List.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.hm.op.mf_app.ActivityUI.Category.CategoryListActivityTest.footer;
import static com.hm.op.mf_app.ActivityUI.Category.CategoryListActivityTest.names;
import static com.hm.op.mf_app.ActivityUI.Category.CategoryListActivityTest.shops;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DJZK_ListActivityTest extends AppTestCase {

	@Test
	public void popularShopsOfTheCityMostFollowedFirstToTheLastPage() throws Exception {
		inHefei();
		final DJZK_ListActivity activity = Robolectric.buildActivity(DJZK_ListActivity.class).setup().get();
		waitFor(() -> shops(activity).size() > 0);
		// The order of the first three pins the sort.
		assertEquals(List.of("指尖艺术美甲(万达店)", "丝语美发(三孝口店)", "云端美发会所(滨湖店)"), names(activity).subList(0, 3));
		assertEquals(10, shops(activity).size());

		XListView list = (XListView) activity.findViewById(R.id.goodList);
		footer(list).performClick();
		waitFor(() -> shops(activity).size() > 10);
		// 10 + 8 = 18, and the hidden footer means no further page exists.
		assertEquals(18, shops(activity).size());
		assertEquals("老街理发店", shops(activity).get(17).StoreName);
		assertEquals(View.GONE, footer(list).getVisibility());
		for (int i = 1; i < 18; i++) {
			String shop = shops(activity).get(i).StoreName;
			assertTrue(shop, !shop.startsWith("金陵") && !shop.startsWith("江城"));
		}
	}
}
