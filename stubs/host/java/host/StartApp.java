/*
 * Stand-in for the Android device that hosts the app, which is not part of this project.
 * It does the host's part and nothing else: starts the backend replacement (stubs/server),
 * installs the app under Robolectric with the permissions its manifest asks for, launches the
 * manifest's launcher activity, lets the main looper's timers run, follows each activity that is
 * started, prints the texts of each screen it reaches and saves a PNG of it under target/screens/.
 * Where a screen waits for the user (the first run's guide), it plays the user's part named by
 * -Dstart.taps (view id names, default iv_start_weibo): it swipes a pager to its last page and taps.
 * Run it with the README's start command: mvn test -Dtest=StartApp
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Unlike a device, the run stops after this many screens, and it also stops at the first
	 * activity that cannot be built.
	 */
	private static final int MAX_SCREENS = 12;

	@Test
	public void start() throws Exception {
		StubServer.start(Integer.getInteger("stub.port", 18085));
		grantManifestPermissions();
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
			String name = next.getComponent().getShortClassName();
			Activity activity;
			try {
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			} catch (Throwable e) {
				System.out.println("[host] " + name + " cannot open yet: " + e);
				return;
			}
			next = waitForNextScreen();
			report(screen, name, activity);
			if (next == null && userTaps(activity.getWindow().getDecorView())) {
				next = waitForNextScreen();
			}
		}
	}

	private static Intent waitForNextScreen() throws InterruptedException {
		Intent next = null;
		// Waits at most 100 rounds of 100 ms of looper time (10 s) for a new screen, where a
		// device would wait on; null then ends the run unless a tap starts one.
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(40);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	/** The user's part: swipes each pager to its last page, then taps the first named view shown. */
	private static boolean userTaps(View root) {
		for (String idName : System.getProperty("start.taps", "iv_start_weibo").split(",")) {
			int id = root.getResources().getIdentifier(idName.trim(), "id", RuntimeEnvironment.getApplication().getPackageName());
			swipePagersToEnd(root);
			shadowOf(Looper.getMainLooper()).idle();
			View view = id == 0 ? null : root.findViewById(id);
			if (view != null && view.isShown()) {
				System.out.println("[host] user taps " + idName.trim());
				return view.performClick();
			}
		}
		return false;
	}

	private static void swipePagersToEnd(View view) {
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			((ViewPager) view).setCurrentItem(((ViewPager) view).getAdapter().getCount() - 1, false);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				swipePagersToEnd(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void grantManifestPermissions() throws Exception {
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
				RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
		}
	}

	private static void report(int screen, String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collectTexts(root, texts);
		System.out.println("[host] screen " + screen + ": " + name + " " + texts);
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("[host] saved " + png);
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text == null || text.length() == 0) {
				text = ((TextView) view).getHint();
			}
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
