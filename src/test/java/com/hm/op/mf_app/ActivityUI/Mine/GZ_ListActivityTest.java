/*
 * Opens GZ_ListActivity once for each LX value and checks its title, its single followed item and
 * the details screen that item opens. Each row of kinds holds the LX value, the title, the item
 * name, the expected details activity, the extra name it reads and that extra's value; CP uses
 * cpbh while the others use obj.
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
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GZ_ListActivityTest extends AppTestCase {

	@Test
	public void eachKindListsItsFollowsAndOpensThem() throws Exception {
		logIn();
		String[][] kinds = {
				{"FW", "关注的服务", "精致洗剪吹", ProjectDetailsActivity.class.getName(), "obj", "XM0001"},
				{"DM", "关注的店面", "指尖艺术美甲(万达店)", BarberDetailsActivity.class.getName(), "obj", "DM0003"},
				{"CP", "关注的商品", "丝语修护护发素", GoodDetailsActivity.class.getName(), "cpbh", "CP0002"}};
		for (String[] kind : kinds) {
			Intent start = new Intent(RuntimeEnvironment.getApplication(), GZ_ListActivity.class).putExtra("LX", kind[0]);
			GZ_ListActivity page = Robolectric.buildActivity(GZ_ListActivity.class, start).setup().get();
			ListView list = (ListView) page.findViewById(R.id.goodList);
			// The wait only needs data to arrive; the count of exactly one is asserted separately
			// below.
			waitFor(() -> count(list) > 0);
			assertEquals(kind[1], text(page, R.id.txt_title_top));
			assertEquals(1, count(list));
			assertEquals(kind[2], text(row(list, 0), R.id.txt_name));
			// The position skips header views, so it names the first data row.
			list.performItemClick(null, list.getHeaderViewsCount(), 0);
			Intent item = shadowOf(page).getNextStartedActivity();
			assertEquals(kind[3], item.getComponent().getClassName());
			assertEquals(kind[5], item.getStringExtra(kind[4]));
		}
	}
}
