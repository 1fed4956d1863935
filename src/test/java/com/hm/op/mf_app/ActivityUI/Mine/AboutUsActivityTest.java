/*
 * Checks the about page's title, that tapping txt_wz hands a web address to the device with
 * ACTION_VIEW, and that the back button finishes the page.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Intent;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends AppTestCase {

	@Test
	public void aboutUsOpensTheCompanySite() throws Exception {
		AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("关于我们", text(page, R.id.txt_title_top));
		tap(page.findViewById(R.id.txt_wz));
		Intent site = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.company.example/index.html", site.getDataString());
		tap(page.findViewById(R.id.img_btn_left));
		assertEquals(true, page.isFinishing());
	}
}
