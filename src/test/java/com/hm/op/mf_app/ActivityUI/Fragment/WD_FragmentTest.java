/*
 * Drives the mine tab of MainActivity through Robolectric, with requests going to the server the
 * app talks to. Each test first runs openTab, which writes a logged-in member into preferences,
 * builds MainActivity, shows the tab and keeps the activity and the tab's view in the main and tab
 * fields that the helpers read. Tests then tap, drag or answer started activities with
 * receiveResult. They check what the app started, showed or toasted, what it kept in preferences
 * and what the server stored. post changes server data from outside, so a pull-to-refresh has
 * something new to show. Images answers media-store queries when a picked document must be turned
 * into a file path.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hm.op.mf_app.ActivityUI.LoginActivity;
import com.hm.op.mf_app.ActivityUI.MainActivity;
import com.hm.op.mf_app.ActivityUI.Mine.AboutUsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.GZ_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.LLJL_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllYuYue_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineInfoActivity;
import com.hm.op.mf_app.ActivityUI.Mine.UpdatePwdActivity;
import com.hm.op.mf_app.ActivityUI.Mine.hyk.MyHYK_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.lqyhq.LQ_YHQ_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.myYhq.MyYHQ_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.yzm.MyYZM_Activity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Http.UpdateService;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.View.ShareApp;
import com.hm.op.mf_app.View.UpdateApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WD_FragmentTest extends AppTestCase {

	/**
	 * Set by openTab and read by every test and helper afterwards; both fields stay null until
	 * openTab runs, so each test must call it before touching the tab.
	 */
	private MainActivity main;
	private View tab;

	/** Logs HY0001 in, opens the mine tab and waits for its counters. */
	private void openTab() throws Exception {
		// commit rather than apply, so the log-in is written before MainActivity is built below
		// and reads it; without USER_IS_LOGIN the mine tab starts LoginActivity instead, as the
		// log-out test shows.
		prefs().edit().putBoolean("USER_IS_LOGIN", true).putString("USER_NAME", "13800000001")
				.putString("USER_PWD", "123456").putString("USER_ID", "HY0001").commit();
		// setup takes the activity through create, start and resume, so the tab can be shown at
		// once.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WD_Fragment wd = showTab(main, R.id.rb_wd);
		tab = wd.getView();
		// The points line is taken as the sign that the member's data has loaded; callers read the
		// other counters afterwards without waiting again.
		waitFor(() -> "积分：120".equals(text(R.id.txt_user_jb)));
	}

	private String text(int id) {
		return text(tab, id);
	}

	/** Another client's change on the server, sent as the app sends its requests. */
	private static void post(String content) throws Exception {
		// setDoOutput turns the connection into a POST, and the body is one form field named
		// Content holding the URL-encoded JSON, e.g. post("{\"A\":1}") sends
		// Content=%7B%22A%22%3A1%7D.
		HttpURLConnection http = (HttpURLConnection) new URL("http://203.0.113.10:8085/3G/Services.aspx").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(("Content=" + URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		// Reading the reply completes the request; a reply without Success fails the calling test
		// here, before it goes on to check the app.
		assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Success"));
	}

	/** The device's media store: the file of each image row. */
	public static class Images extends ContentProvider {
		/**
		 * Static so the test can fill it before Robolectric creates the provider; keyed by the
		 * numeric id at the end of the queried URI.
		 */
		static final Map<Long, String> ROWS = new HashMap<>();

		/**
		 * Ignores projection, selection and order: the cursor always has the single DATA column,
		 * with one row holding the stored path when the URI's id is in ROWS and no rows otherwise,
		 * e.g. a URI ending in 42 gives the path put under 42L.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			if (ROWS.containsKey(ContentUris.parseId(uri))) cursor.addRow(new Object[]{ROWS.get(ContentUris.parseId(uri))});
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a JPEG, whatever row it names.
			return "image/jpeg";
		}

		/**
		 * Writes change nothing: insert gives no URI, delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/** Whether the two pictures have the same colour in the middle, give or take the image cache's lossy copy. */
	private static boolean sameMiddle(Bitmap a, Bitmap b) {
		// Only the pixel at the centre of each bitmap is compared, so the two bitmaps may differ
		// in size.
		int pa = a.getPixel(a.getWidth() / 2, a.getHeight() / 2), pb = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Shifts 0, 8 and 16 pick the blue, green and red bytes of the ARGB int, and alpha is
		// never compared; each channel may differ by up to 16, e.g. red 0x80 against 0x8F (15
		// apart) passes but against 0x91 (17 apart) fails.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((pa >> shift & 0xff) - (pb >> shift & 0xff)) > 16) return false;
		}
		return true;
	}

	/**
	 * Sends a press at x 100, ten moves in equal steps and a release, stamped 20 ms apart from the
	 * press and the release at 240 ms; for 20 to 700 the moves land at y 88, 156 and so on up to
	 * 700.
	 */
	private void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/**
	 * Runs in three stages on one tab: the loaded counters and head picture, then a
	 * pull-to-refresh after an outside change, then the screen each entry row starts.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theMineTabShowsTheMembersCountsRefreshesAndOpensEachEntry() throws Exception {
		openTab();
		assertEquals("我的", text(R.id.txt_title_top));
		assertEquals("张三", text(R.id.txt_user_name));
		assertEquals("1", text(R.id.txt_attention_fw));
		assertEquals("1", text(R.id.txt_attention_dp));
		assertEquals("1", text(R.id.txt_attention_sp));
		assertEquals("2", text(R.id.txt_dfk_num));
		assertEquals("1", text(R.id.txt_dwc_num));
		assertEquals("2", text(R.id.txt_hyk_num));
		assertEquals("4", text(R.id.txt_yhq_num));
		assertEquals("V 1.0", text(R.id.txt_bbh));
		// the served head picture (not the placeholder); native graphics decode it as a device does
		Bitmap served = BitmapFactory.decodeStream(new URL("http://203.0.113.10:8081/UploadImg/HYZC/HY0001.jpg").openStream());
		ImageView head = (ImageView) tab.findViewById(R.id.img_user_head);
		// The wait ends only when the drawable is a bitmap whose centre matches the served picture
		// within sameMiddle's tolerance, so an earlier drawable with a different centre colour
		// does not end it.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && sameMiddle(((BitmapDrawable) head.getDrawable()).getBitmap(), served));

		// pull down: the tab asks again and shows what changed meanwhile
		post("{\"Action\":\"SetDMGZ\",\"SJH\":\"13800000001\",\"LX\":\"DM\",\"BH\":\"DM0001\",\"CZLX\":\"SZGZ\"}");
		// A drag of 680 pixels down from near the top of refresh_root, made by drag above.
		drag(tab.findViewById(R.id.refresh_root), 20, 700);
		// The wait also needs refreshTime in preferences to be non-empty, not only the changed
		// count.
		waitFor(() -> "2".equals(text(R.id.txt_attention_dp)) && !prefs().getString("refreshTime", "").isEmpty());

		// Each row holds the view to tap, the activity it must start, and an optional extra name
		// with its expected value; a null name skips the extra check, while the empty YYZT value
		// is still compared.
		Object[][] entries = {
				{R.id.rl_1_, GZ_ListActivity.class, "LX", "FW"},
				{R.id.rl_2_, GZ_ListActivity.class, "LX", "DM"},
				{R.id.rl_3_, GZ_ListActivity.class, "LX", "CP"},
				{R.id.rl_dfk, MineAllYuYue_ListActivity.class, "YYZT", "5"},
				{R.id.rl_dwc, MineAllYuYue_ListActivity.class, "YYZT", "2"},
				{R.id.rl_btn_all_yuyue, MineAllYuYue_ListActivity.class, "YYZT", ""},
				{R.id.rl_btn_all_bill, MineAllBillsActivity.class, null, null},
				{R.id.rl_btn_looks, LLJL_ListActivity.class, null, null},
				{R.id.rl_btn_yhq_list, LQ_YHQ_ListActivity.class, null, null},
				{R.id.rl_btn_my_youhuiq, MyYHQ_ListActivity.class, null, null},
				{R.id.rl_btn_my_yzm, MyYZM_Activity.class, null, null},
				{R.id.rl_hykgl, MyHYK_ListActivity.class, null, null},
				{R.id.rl_btn_gywm, AboutUsActivity.class, null, null},
				{R.id.rl_btn_xgmm, UpdatePwdActivity.class, null, null}};
		for (Object[] entry : entries) {
			tap(tab.findViewById((Integer) entry[0]));
			// getNextStartedActivity removes the intent it returns, so each entry sees only what
			// its own tap started; a tap that starts nothing gives null and fails with the class's
			// simple name as the message.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertNotNull(((Class<?>) entry[1]).getSimpleName(), started);
			assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
			if (entry[2] != null) assertEquals(entry[3], started.getStringExtra((String) entry[2]));
		}
		// The member-info row is started for a result, so it is read from the for-result record
		// instead of going through the table.
		tap(tab.findViewById(R.id.rl_my_info));
		ShadowActivity.IntentForResult info = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MineInfoActivity.class.getName(), info.intent.getComponent().getClassName());
	}

	/**
	 * Walks the whole head-picture path: the popup menu, a picker answer given as a media
	 * document, the crop request, the crop answer, and what ends up on the server and in
	 * preferences.
	 */
	@Test
	public void aNewHeadImageIsUploadedStoredAndShown() throws Exception {
		openTab();
		tap(tab.findViewById(R.id.img_user_head));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// ACTION_GET_CONTENT is only recorded; the picker's answer is given through receiveResult
		// below.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		// the system's picker answers with a media document; the device's media store holds its file as row 42
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		// The file holds one byte; the test checks only that the crop is asked for this file's
		// path.
		Files.write(picked.toPath(), new byte[]{1});
		Images.ROWS.put(42L, picked.getPath());
		// Registered under the media authority, so a query for the document's row reaches
		// Images.query.
		Robolectric.setupContentProvider(Images.class, "media");
		ProviderInfo documents = new ProviderInfo();
		documents.authority = "com.android.providers.media.documents";
		documents.packageName = "com.android.providers.media";
		documents.name = "MediaDocumentsProvider";
		// Lists a provider with this authority that answers DocumentsContract.PROVIDER_INTERFACE,
		// so the platform sees the picked URI as a document URI.
		shadowOf(main.getPackageManager()).addOrUpdateProvider(documents);
		shadowOf(main.getPackageManager()).addIntentFilterForProvider(new ComponentName(documents.packageName, documents.name),
				new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		// The document id carries row 42 after the colon, the same key put into ROWS.
		Uri document = DocumentsContract.buildDocumentUri(documents.authority, "image:42");
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop must point at the file behind row 42, which shows the document was looked up
		// through Images.
		assertEquals(Uri.fromFile(picked), crop.intent.getData());

		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop screen's answer carries the 150 by 150 bitmap as the data extra.
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ImageView head = (ImageView) tab.findViewById(R.id.img_user_head);
		// Compares by identity: the tab must show this very bitmap instance.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap() == cropped);

		// TXIMG is the head path stored on the server for this member; it must sit under
		// /UploadImg/HYZC/ and equal USER_HEAD, so the app kept the server's path locally.
		String stored = stored("members", "SJH", "13800000001").getString("TXIMG");
		assertTrue(stored, stored.startsWith("/UploadImg/HYZC/"));
		assertEquals(stored, prefs().getString("USER_HEAD", ""));
	}

	/** Picks a picture for the head and hands back its crop as the picker and the crop screen would. */
	private void picked(Bitmap cropped) {
		// Unlike the test above, the picker is answered with a plain file URI, so no provider
		// setup is needed; the two receiveResult calls rely on the picker request being started
		// before the crop request.
		tap(tab.findViewById(R.id.img_user_head));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Uri picture = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/**
	 * A first attempt fails while saving the crop, and a second with the same bitmap must then
	 * succeed.
	 */
	@Test
	public void aHeadPictureThatCouldNotBeSavedLeavesTheNextOneWorking() throws Exception {
		openTab();
		// the pictures' folder cannot be made (a file holds its name): the crop is not saved
		File folder = new File(Environment.getExternalStorageDirectory(), "MKMF/File");
		// Parent folders are made first so a plain file can be written where the folder should be.
		folder.getParentFile().mkdirs();
		Files.write(folder.toPath(), new byte[]{1});
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		picked(cropped);
		// The failed save shows up as this toast; no other effect of that attempt is checked.
		assertEquals("文件不存在或者已被删除！", latestToast());

		// Removing the file frees the folder's name, so the second attempt can create it.
		Files.delete(folder.toPath());
		picked(cropped);
		// This wait needs USER_HEAD to be empty after the failed attempt, as openTab never sets
		// it.
		waitFor(() -> !prefs().getString("USER_HEAD", "").isEmpty());
		assertEquals(stored("members", "SJH", "13800000001").getString("TXIMG"), prefs().getString("USER_HEAD", ""));
	}

	/**
	 * The dialog's picture is decoded with ZXing rather than compared by pixel, so any QR
	 * rendering with the right text passes.
	 */
	@Test
	public void sharingShowsAQrCodeOfTheReferralLink() throws Exception {
		openTab();
		tap(tab.findViewById(R.id.rl_btn_my_fenxiang));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareApp);
		Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img)).getDrawable()).getBitmap();
		// getPixels fills ARGB ints row by row, one width per row, the layout RGBLuminanceSource
		// takes.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// decode throws when no QR code can be found, which fails the test instead of returning
		// text.
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The link ends with HY0001, the USER_ID that openTab wrote.
		assertEquals("http://203.0.113.10:8085/3G/HYZC.aspx?LYBH=HY0001", link);
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		openTab();
		tap(tab.findViewById(R.id.rl_jcgx));
		// The offer appears only after the check's reply arrives, hence the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateApp);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("1.修复已知问题\n2.优化预约流程", ((TextView) offer.findViewById(R.id.txt_dsc)).getText().toString());
		offer.findViewById(R.id.gx).performClick();
		Intent download = shadowOf(main).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://203.0.113.20/apkDownload/MF_APP_KFD_2.apk", download.getStringExtra("Key_Down_Url"));

		// The service is driven by hand with the recorded intent: create, then startCommand with
		// flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		File apk = new File(Environment.getExternalStorageDirectory() + "/MKMF/Apk/美发.apk");
		// peek leaves the intent in place for the next line to take; the install request is read
		// from the application's shadow, not main's.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
		byte[] bytes = Files.readAllBytes(apk.toPath());
		// An APK is a ZIP archive, whose data starts with the bytes P and K, so these checks show
		// a package was written rather than some other reply.
		assertEquals('P', bytes[0]);
		assertEquals('K', bytes[1]);
	}

	@Test
	public void theSameVersionSaysItIsUpToDate() throws Exception {
		openTab();
		// Sets the installed version code to 2 before the tap, so the version check finds no newer
		// version.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
		tap(tab.findViewById(R.id.rl_jcgx));
		waitFor(() -> "当前已是最新版本，无需更新！".equals(latestToast()));
		// Besides the toast, the version line changes its text and the latest dialog is not an
		// UpdateApp.
		assertEquals("已是最新版本", text(R.id.txt_bbh));
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateApp);
	}

	@Test
	public void loggingOutAsksThenLeavesLoggedOut() throws Exception {
		openTab();
		tap(tab.findViewById(R.id.btn_login_out_));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要注销退出系统？", shadowOf(ask).getMessage().toString());
		// The negative button is the one that confirms here; main finishing and the cleared flag
		// are the effects checked.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(main::isFinishing);
		// The default true makes this pass only if false was written, not if the key was removed.
		assertFalse(prefs().getBoolean("USER_IS_LOGIN", true));

		// back at the start, the mine tab asks for a log-in again
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh MainActivity reads the cleared log-in from preferences, so tapping the mine tab
		// starts LoginActivity for a result.
		again.findViewById(R.id.rb_wd).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
