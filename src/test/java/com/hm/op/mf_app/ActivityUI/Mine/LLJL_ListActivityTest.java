/*
 * Checks the browsing-history list for a logged-in member. Three entries appear newest first, and
 * each opens the details screen for its kind (a product, a service or a shop) with the ids that
 * screen reads.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Intent;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.GoodDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.ProjectDetailsActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LLJL_ListActivityTest extends AppTestCase {

	@Test
	public void theHistoryListsWhatILookedAtLastFirstAndOpensEach() throws Exception {
		logIn();
		LLJL_ListActivity page = Robolectric.buildActivity(LLJL_ListActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.goodList);
		waitFor(() -> count(list) == 3);
		assertEquals("浏览记录", text(page, R.id.txt_title_top));
		// These three names in this order are the newest-first order the test name describes.
		assertEquals("丝语氨基酸洗发水", text(row(list, 0), R.id.txt_name));
		assertEquals("时尚烫发", text(row(list, 1), R.id.txt_name));
		assertEquals("丝语美发(三孝口店)", text(row(list, 2), R.id.txt_name));

		// Header views are added to every position so the clicks reach the first, second and third
		// data rows; the id argument just follows the row index.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent good = shadowOf(page).getNextStartedActivity();
		assertEquals(GoodDetailsActivity.class.getName(), good.getComponent().getClassName());
		assertEquals("CP0001", good.getStringExtra("cpbh"));
		// The product gets both cpbh and dmbh, the service below gets obj and mdbh, and the shop
		// gets only obj.
		assertEquals("DM0001", good.getStringExtra("dmbh"));
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 1);
		Intent service = shadowOf(page).getNextStartedActivity();
		assertEquals(ProjectDetailsActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("XM0002", service.getStringExtra("obj"));
		assertEquals("DM0001", service.getStringExtra("mdbh"));
		list.performItemClick(null, 2 + list.getHeaderViewsCount(), 2);
		Intent shop = shadowOf(page).getNextStartedActivity();
		assertEquals(BarberDetailsActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("DM0001", shop.getStringExtra("obj"));
	}
}
