/*
 * Base class for the app's tests, run under Robolectric with a stub backend that starts once and
 * is reset before every test. Each test gets the manifest's permissions and a cleared xUtils click
 * guard. It also gets helpers that run the main looper until a condition holds or until xUtils has
 * finished loading its pictures, which it learns by reading xUtils' internals by reflection.
 * Further helpers read preferences, the backend's stored rows, list rows without XListView
 * headers, and the fragment a tab screen shows. The picture helpers reuse row views as a scrolling
 * list does.
 */
package com.hm.op.mf_app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StoredRows;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend replacement in stubs/server. */
@RunWith(AppTestCase.Runner.class)
public abstract class AppTestCase {

	/** Keeps one backend for the whole run: each Robolectric sandbox would otherwise load its own. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Classes under stubserver. are loaded by the runner's own class loader rather than
			// each sandbox's, so the server's static state is one object that every test class
			// shares.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("stubserver.").build();
		}
	}

	@Before
	public void startBackend() throws Exception {
		// The port comes from the stub.port system property, or is 18085 if that is not set.
		StubServer.start(Integer.getInteger("stub.port", 18085));
		StubServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests, so the screens' runtime checks pass
		// without dialogs.
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		// lastClickTime is static and outlives each test, so a tap made at the start of a test
		// could be dropped as too soon after the previous test's last tap.
		clearClickGuard();
	}

	/**
	 * Lets the pictures a test asked for come before it ends. Robolectric drops the main looper's
	 * messages at the end of a test, so a load still on its way then would never end: xUtils would
	 * keep it as on its way for the rest of the run (see waitForPictures), and one that found its
	 * picture in the disk cache would hold a worker thread for good, waiting for the main looper.
	 */
	@After
	public void letPicturesCome() throws InterruptedException {
		waitForPictures();
	}

	/**
	 * Lets the main looper run until no picture is on its way. xUtils' x.image().loadDrawable keeps
	 * one load per address and options (ImageLoader.FAKE_IMG_MAP) until the main looper ran its
	 * end: asked for a picture that is still on its way, it returns null and never calls back, so a
	 * view that asks then waits in vain.
	 */
	protected static void waitForPictures() throws InterruptedException {
		waitFor(AppTestCase::noPictureOnItsWay, "pictures still on their way");
	}

	/**
	 * Reports idle only when three things hold: the xUtils worker pool is idle, every view in
	 * FAKE_IMG_MAP either no longer shows an AsyncDrawable or has a stopped loader, and the main
	 * looper has no messages due.
	 */
	private static boolean noPictureOnItsWay() {
		try {
			Class<?> loader = Class.forName("org.xutils.image.ImageLoader");
			Object executor = field(loader, "EXECUTOR").get(null);
			// EXECUTOR is a wrapper; the pool inside it is reached through its
			// getThreadPoolExecutor method.
			ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.getClass().getMethod("getThreadPoolExecutor").invoke(executor);
			if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return false;
			Map<?, ?> loads = (Map<?, ?>) field(loader, "FAKE_IMG_MAP").get(null);
			Field stopped = field(loader, "stopped");
			synchronized (loads) {
				for (Object view : loads.values()) {
					Drawable shown = ((ImageView) view).getDrawable();
					// A view that now shows something other than an AsyncDrawable counts as
					// finished, even though it is still listed in the map.
					Object load = shown != null && "org.xutils.image.AsyncDrawable".equals(shown.getClass().getName())
							? shown.getClass().getMethod("getImageLoader").invoke(shown) : null;
					if (load != null && !stopped.getBoolean(load)) return false;
				}
			}
			// Checked last: a finished load can still have its callback posted to the main looper.
			return shadowOf(Looper.getMainLooper()).isIdle();
		} catch (ReflectiveOperationException e) {
			// A renamed or missing xUtils member fails the test here, instead of being read as no
			// picture on its way.
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// getDeclaredField finds only fields declared on that very class, not inherited ones.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * xUtils' @Event drops a click that comes within 300 ms (wall clock) of the one before, timed by a
	 * static field that outlives each test; a test taps faster than that, so the guard is cleared first.
	 */
	private static void clearClickGuard() {
		try {
			Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
			last.setAccessible(true);
			// A value far in the past makes the next click look long overdue. Half of
			// Long.MIN_VALUE is used rather than Long.MIN_VALUE, so that a current time minus it
			// stays positive: the current time minus Long.MIN_VALUE itself would overflow to a
			// negative number.
			last.setLong(null, Long.MIN_VALUE / 2);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A tap on a view as a user makes it, however soon after the one before. */
	protected static void tap(View view) {
		// Cleared on every tap, because two taps in one test often come within 300 ms of each
		// other.
		clearClickGuard();
		view.performClick();
	}

	/** Lets the main looper run, with the server's answers arriving, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		waitFor(condition, "condition not reached in time");
	}

	private static void waitFor(BooleanSupplier condition, String failure) throws InterruptedException {
		// At most 200 rounds, each idling the main looper's clock for 50 ms and sleeping 25 ms of
		// real time: 10 s of looper time and at least 5 s of wall time before the test fails. The
		// sleep lets the backend's threads deliver their answers.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The condition is checked only after a round of idling, so even a condition that
			// already holds lets the looper run once.
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail(failure);
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MKMF.xml", Context.MODE_PRIVATE);
	}

	/** Member 13800000001 (HY0001) logged in: the preferences the screens check. */
	protected static void logIn() {
		// Sets only the preferences and never asks the server, so USER_ID and the rest stay as
		// they are.
		prefs().edit().putBoolean("USER_IS_LOGIN", true).putString("USER_NAME", "13800000001").commit();
	}

	/** Types the phone number and password into the log-in screen and taps 登录. */
	protected static void logIn(LoginActivity page, String phone, String pwd) {
		((EditText) page.findViewById(R.id.ed_username)).setText(phone);
		((EditText) page.findViewById(R.id.ed_userpwd)).setText(pwd);
		tap(page.findViewById(R.id.btn_login));
	}

	/** The city and position the home tab leaves for 合肥市. */
	protected static void inHefei() {
		prefs().edit().putString("CityID", "11").putString("Longitude", "117.23").putString("Latitude", "31.82").commit();
	}

	/** The first row of the entity the backend holds now whose field equals value, or null. */
	protected static JSONObject stored(String entity, String field, Object value) {
		return JSONObject.parseObject(StoredRows.findJson(entity, field, value));
	}

	/** All rows of the entity the backend holds now. */
	protected static JSONArray stored(String entity) {
		return JSONArray.parseArray(StoredRows.ofJson(entity));
	}

	protected static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The text of the view with that id under root (a row, a tab, a window). */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A list's own rows, without an XListView's header and footer; null while it has no adapter. */
	protected static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// XListView wraps its adapter in a HeaderViewListAdapter. Unwrapping it makes indices
		// count rows only: row i here is list position i + 1 when there is one header.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** How many rows the list shows; 0 while it has none. */
	protected static int count(ListView list) {
		// A null list is allowed, so callers can poll count(shown(page)) before any tab is
		// attached.
		return list == null || rows(list) == null ? 0 : rows(list).getCount();
	}

	/** Row index as the list draws it. */
	protected static View row(ListView list, int index) {
		// Passing no view to reuse draws a new view on every call, so reading two fields of one
		// row through row twice builds two views.
		return rows(list).getView(index, null, list);
	}

	/**
	 * Whether the view shows a picture the server sent, as its image or its background: xUtils hands
	 * those over as its own BitmapDrawable, while placeholders come from the resources.
	 */
	protected static boolean showsServed(View picture) {
		// For a view that is not an ImageView, only its background is checked.
		Drawable image = picture instanceof ImageView ? ((ImageView) picture).getDrawable() : null;
		return served(image) || served(picture.getBackground());
	}

	private static boolean served(Drawable drawable) {
		return drawable != null && "org.xutils.image.ReusableBitmapDrawable".equals(drawable.getClass().getName());
	}

	private static ListAdapter adapter(AbsListView list) {
		// A ListView is unwrapped as rows does; any other AbsListView's adapter is used as is.
		return list instanceof ListView ? rows((ListView) list) : list.getAdapter();
	}

	/**
	 * A new row view drawn for row index of the list, once its picture (the view with id picture) came.
	 * The list's own rows are drawn first, with their pictures: asked again while one is on its way,
	 * xUtils would never give it to this row. Its load is over when this returns.
	 */
	private static View drawnWithPicture(AbsListView list, int index, int picture) throws InterruptedException {
		waitForPictures();
		View row = adapter(list).getView(index, null, list);
		waitFor(() -> showsServed(row.findViewById(picture)));
		waitForPictures();
		return row;
	}

	/**
	 * The picture (the view with that id) of the row view that showed row from of the list with its
	 * picture, drawn again for row to, as a scrolled list reuses a row view. No picture is kept in
	 * memory then, so one of row to has still to come.
	 */
	protected static View reused(AbsListView list, int from, int to, int picture) throws InterruptedException {
		View row = drawnWithPicture(list, from, picture);
		x.image().clearMemCache();
		// Handing the old row view to getView is what a scrolling list does; with the memory cache
		// cleared, the picture for row to cannot be set at once.
		return adapter(list).getView(to, row, list).findViewById(picture);
	}

	/**
	 * The picture of a row view drawn for row from of the list and, before that picture came, again
	 * for row to, as a quickly scrolled list reuses it; returned once that picture would have come.
	 */
	protected static View reusedWhileLoading(AbsListView list, int from, int to, int picture) throws InterruptedException {
		drawnWithPicture(list, from, picture); // the loads the screen started are in before memory is cleared
		x.image().clearMemCache();
		View row = adapter(list).getView(from, null, list);
		// Without this check, a picture already in memory would make the test pass without a late
		// load ever happening.
		assertFalse("the picture of row " + from + " came at once, with none left to come late", showsServed(row.findViewById(picture)));
		// Rebinds the view to row to while row from's load is still on its way, then waits until
		// that late load has had its chance to land.
		adapter(list).getView(to, row, list);
		waitForPictures();
		return row.findViewById(picture);
	}

	/** Taps a tab's radio button on a screen of tabs and lets the fragments switch; the fragment shown. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T showTab(FragmentActivity page, int radio) {
		page.findViewById(radio).performClick();
		// Applies the switch at once, so shownTab sees the new fragment and not the old one.
		page.getSupportFragmentManager().executePendingTransactions();
		return (T) shownTab(page);
	}

	private static Fragment shownTab(FragmentActivity page) {
		for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
			// Returns the first fragment that is visible and has a view, in the order the fragment
			// manager lists them.
			if (tab.isVisible() && tab.getView() != null) return tab;
		}
		return null;
	}

	/** How many tabs a screen of tabs draws at once: one, unless they overlap. */
	protected static int tabsDrawn(Activity page) {
		ViewGroup container = page.findViewById(R.id.fragment_container);
		int n = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) n++;
		}
		return n;
	}

	/** The list (goodList, or lik) of the tab a screen of tabs shows now; null before one shows. */
	protected static ListView shown(FragmentActivity page) {
		Fragment tab = shownTab(page);
		if (tab == null) return null;
		View list = tab.getView().findViewById(R.id.goodList);
		// Tabs that have no goodList are looked up by lik; a tab with neither gives null.
		return (ListView) (list != null ? list : tab.getView().findViewById(R.id.lik));
	}
}
