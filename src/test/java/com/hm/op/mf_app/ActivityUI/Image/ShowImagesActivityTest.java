/*
 * Starts ShowImagesActivity with three image paths and index 1, then checks that the pager opens
 * on that page and that the counter follows a page change.
 */
package com.hm.op.mf_app.ActivityUI.Image;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ShowImagesActivityTest extends AppTestCase {

	@Test
	public void opensAtTheTappedImageAndSwipesOn() {
		String[] imgs = {"/UploadImg/QZ/TZ0001_1.jpg", "/UploadImg/QZ/TZ0001_2.jpg", "/UploadImg/QZ/TZ0001_3.jpg"};
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImagesActivity.class)
				.putExtra("imgs", imgs).putExtra("index", 1);
		ShowImagesActivity activity = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.home_page_show_gallery);
		TextView index = (TextView) activity.findViewById(R.id.tp);

		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The counter is one-based: index 1 of 3 reads 2/3.
		assertEquals("2/3", index.getText().toString());

		pager.setCurrentItem(2);
		// Read right after setCurrentItem with no wait, so the counter must change along with the
		// page.
		assertEquals("3/3", index.getText().toString());
	}
}
