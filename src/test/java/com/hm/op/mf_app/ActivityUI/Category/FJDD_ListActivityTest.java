/*
 * Checks that the nearby-shops screen lists only shops within one km of the position inHefei
 * stores, two here. Tapping a row opens the shop details for its store code.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.content.Intent;

import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.View.List.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.hm.op.mf_app.ActivityUI.Category.CategoryListActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FJDD_ListActivityTest extends AppTestCase {

	@Test
	public void nearbyShopsAreThoseWithinOneKmOfTheStoredPosition() throws Exception {
		inHefei();
		final FJDD_ListActivity activity = Robolectric.buildActivity(FJDD_ListActivity.class).setup().get();
		waitFor(() -> names(activity).size() > 0);
		assertEquals("附近的店", text(activity, R.id.txt_title_top));
		assertEquals(List.of("丝语美发(三孝口店)", "青丝坊造型(稻香村店)"), names(activity));
		XListView list = (XListView) activity.findViewById(R.id.goodList);
		// The distance shows with one decimal and a km suffix.
		assertEquals("0.7km", text(row(list, 1), R.id.txt_juli));

		// Position 2 is the second shop, so DM0002 travels as the "obj" extra.
		list.performItemClick(null, 2, 2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BarberDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("DM0002", started.getStringExtra("obj"));
	}
}
