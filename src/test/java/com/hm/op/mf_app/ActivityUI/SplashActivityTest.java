/*
 * Follows the app from the splash screen. On a first run, the splash timer leads to a four-page
 * guide, whose last page opens the home screen, and only then is the first-run flag cleared. On a
 * later run with stored credentials, the splash logs in through the backend while its timer runs
 * and then opens the home tab. That run also stores the position and city, and it fills the
 * district table of the app's xUtils database.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.DicstoryInfo;
import com.hm.op.mf_app.Config.FileConfig;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {

	/** Lets the splash's 2.5 s timer run out and returns the screen it started. */
	private static Intent afterSplash(SplashActivity splash) {
		// Advances the main looper's clock by the full timer, so the delayed start runs without
		// waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunGoesThroughTheGuideToTheHomeScreen() throws Exception {
		// No preferences are set, so is_first_app_1 reads as its default and the splash takes the
		// first-run path.
		Intent next = afterSplash(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Moves to the last page directly, without the scroll animation, and taps its start button
		// there.
		pager.setCurrentItem(3, false);
		guide.findViewById(R.id.iv_start_weibo).performClick();
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		Robolectric.buildActivity(MainActivity.class, next).setup();
		// The flag is cleared only once MainActivity has been set up, not by the splash or the
		// guide.
		assertFalse(prefs().getBoolean("is_first_app_1", true));
	}

	@Test
	public void laterStartLogsInSilentlyAndOpensTheHomeTab() throws Exception {
		prefs().edit().putBoolean("is_first_app_1", false).putString("USER_NAME", "13800000001")
				.putString("USER_PWD", "123456").putBoolean("USER_IS_LOGIN", true).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The silent log-in's answer stores USER_ID; the test waits for it before letting the
		// timer run out.
		waitFor(() -> "HY0001".equals(prefs().getString("USER_ID", "")));
		Intent next = afterSplash(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("31.82", prefs().getString("Latitude", ""));
		assertEquals("117.23", prefs().getString("Longitude", ""));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// CityID is written after the home screen's own request, so it is awaited separately.
		waitFor(() -> "11".equals(prefs().getString("CityID", "")));
		assertTrue(((RadioButton) main.findViewById(R.id.rb_index)).isChecked());
		assertTrue(main.findViewById(R.id.one_one).isShown());
		// Opens the database by the same name, folder and version the app uses, so findAll reads
		// the rows the app stored.
		DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("MKMF_DB").setDbDir(new File(FileConfig.db_path)).setDbVersion(2));
		List<DicstoryInfo> districts = db.findAll(DicstoryInfo.class);
		assertEquals(6, districts.size());
		assertEquals("瑶海区", districts.get(0).ZDMC);
	}
}
