/*
 * Checks the review screen reached from my orders. openFromMyOrders keeps the orders screen and
 * the captured request in fields, so a test can later pass the review's result back to the list
 * that started it. One test rates, writes and submits an anonymous review. It then reads what
 * storage holds, sees the order list hide the review button, and sees the service's review list
 * show the new review. The other test adds two pictures through the gallery path and checks they
 * are uploaded and served byte for byte. Every test logs in first through the Before method.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.PL_ListActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PJ_ActivityTest extends AppTestCase {

	/**
	 * Set by openFromMyOrders together with review, and valid only after it has run in the same
	 * test.
	 */
	private MineAllBillsActivity bills;
	private ShadowActivity.IntentForResult review;

	@Before
	public void loggedIn() {
		logIn();
	}

	/** Opens the review screen from my orders' first row (DD0001, the paid booking YY0009), as the list does. */
	private PJ_Activity openFromMyOrders() throws Exception {
		bills = MineAllBillsActivityTest.open();
		// Clicking the first row's review button is what creates the intent, so the review screen
		// gets the serialized order exactly as the list sends it.
		row(bills.findViewById(R.id.goodList), 0).findViewById(R.id.btn_pingjia).performClick();
		review = shadowOf(bills).getNextStartedActivityForResult();
		return Robolectric.buildActivity(PJ_Activity.class, review.intent).setup().get();
	}

	/** The reviews the server holds of order xfid. */
	private static List<JSONObject> reviewsOf(String xfid) {
		List<JSONObject> found = new ArrayList<>();
		// stored returns the whole review table, and the filter keeps its order, which the first
		// test relies on for service, shop, technician.
		JSONArray all = stored("reviews");
		for (int i = 0; i < all.size(); i++) {
			if (xfid.equals(all.getJSONObject(i).getString("XFID"))) found.add(all.getJSONObject(i));
		}
		return found;
	}

	/** Taps the add tile, 从相册选择, and answers the gallery with the file. */
	private static void addPhoto(PJ_Activity page, File photo) {
		GridView grid = page.findViewById(R.id.img_file);
		// The add tile is taken as the grid's last cell. After two photos the grid has three
		// cells: photo, photo, add.
		int addTile = grid.getAdapter().getCount() - 1;
		// The cell is drawn fresh from the adapter with no convert view, and its img_phone view
		// takes the click that opens the choice popup.
		grid.getAdapter().getView(addTile, null, grid).findViewById(R.id.img_phone).performClick();
		// The choice appears as a popup window rather than a dialog, so it is found through the
		// application's shadow.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery is answered with RESULT_OK and an intent whose data is the file's Uri.
		shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void reviewAnOrderStoresItShowsItAndTheOrderShowsReviewed() throws Exception {
		PJ_Activity page = openFromMyOrders();
		assertEquals("评价", text(page, R.id.txt_title_top));
		((RatingBar) page.findViewById(R.id.ratingBar_hj)).setRating(4);
		((RatingBar) page.findViewById(R.id.ratingBar_ss)).setRating(3);
		// With rb_z chosen, the stored PJDJ below is 2.
		page.findViewById(R.id.rb_z).performClick();
		((EditText) page.findViewById(R.id.ed_content)).setText("烫得不错，就是等得有点久。");
		// ck_box is checked here, and the stored SFNM below is 1. The review list at the end shows
		// 匿名用户 for this review.
		page.findViewById(R.id.ck_box).performClick();
		tap(page.findViewById(R.id.btn_pl));
		// The screen finishes only once the submission is answered, so waiting on isFinishing
		// waits for the server.
		waitFor(page::isFinishing);
		assertEquals("评价完成，感谢您的评价！", latestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

		// one review each for the service, the shop and the technician of the booking
		List<JSONObject> stored = reviewsOf("DD0001");
		// One submission becomes three stored rows, each with an LB and BH pair, in service, shop,
		// technician order.
		assertEquals(3, stored.size());
		assertEquals("FW XM0002", stored.get(0).getString("LB") + " " + stored.get(0).getString("BH"));
		assertEquals("DM DM0001", stored.get(1).getString("LB") + " " + stored.get(1).getString("BH"));
		assertEquals("JS YG0001", stored.get(2).getString("LB") + " " + stored.get(2).getString("BH"));
		JSONObject row = stored.get(0);
		assertEquals(2, row.getIntValue("PJDJ"));
		assertEquals(4.0, row.getDoubleValue("HJ"), 0.001);
		assertEquals(3.0, row.getDoubleValue("SS"), 0.001);
		// TD was never set in the test, yet it is stored as 5.0, the value its bar starts with.
		assertEquals(5.0, row.getDoubleValue("TD"), 0.001);
		assertEquals(1, row.getIntValue("SFNM"));
		// With no photos, PLTP is stored as an empty string rather than left out.
		assertEquals("", row.getString("PLTP"));
		// The order record itself now has SFPJ 1.
		assertEquals(1, stored("orders", "XFID", "DD0001").getIntValue("SFPJ"));

		// my orders take the result, reload and show the order reviewed
		shadowOf(bills).receiveResult(review.intent, Activity.RESULT_OK, null);
		// The list reloads after the result. The first row's review button going away is the sign
		// the reload has landed.
		waitFor(() -> row(bills.findViewById(R.id.goodList), 0).findViewById(R.id.btn_pingjia).getVisibility() == View.GONE);

		// the service's reviews show it first, anonymous
		Intent list = new Intent(RuntimeEnvironment.getApplication(), PL_ListActivity.class)
				.putExtra("SPLX", 2).putExtra("BH", "XM0002").putExtra("MDBH", "DM0001");
		// The review list is opened directly with SPLX 2 and the service and shop numbers of the
		// reviewed order.
		PL_ListActivity reviews = Robolectric.buildActivity(PL_ListActivity.class, list).setup().get();
		ListView reviewList = reviews.findViewById(R.id.list);
		// Two reviews of the service are listed, and the one just written is first.
		waitFor(() -> count(reviewList) == 2);
		assertEquals("烫得不错，就是等得有点久。", text(row(reviewList, 0), R.id.txt_content));
		assertEquals("匿名用户", text(row(reviewList, 0), R.id.txt_user_name));
	}

	@Test
	public void aReviewWithPhotosUploadsThemFirstAndTheyAreServed() throws Exception {
		PJ_Activity page = openFromMyOrders();
		File one = new File(RuntimeEnvironment.getApplication().getCacheDir(), "one.png");
		File two = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two.jpg");
		// Two small files with fixed bytes, so the served copies can be compared byte for byte.
		// Their names give one a png and one a jpg extension.
		Files.write(one.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		Files.write(two.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4, 5, 6});
		addPhoto(page, one);
		addPhoto(page, two);
		// Two photos plus the add tile make three cells.
		assertEquals(3, ((GridView) page.findViewById(R.id.img_file)).getAdapter().getCount());
		((EditText) page.findViewById(R.id.ed_content)).setText("效果很好，附上照片。");
		tap(page.findViewById(R.id.btn_pl));
		waitFor(page::isFinishing);
		assertEquals("评价完成，感谢您的评价！", latestToast());

		// PLTP holds one uploaded path per photo, joined by commas, in the order the photos were
		// added.
		String[] paths = reviewsOf("DD0001").get(0).getString("PLTP").split(",");
		assertEquals(2, paths.length);
		assertTrue(paths[0].startsWith("/UploadImg/PJ/") && paths[1].startsWith("/UploadImg/PJ/"));
		// Each stored path is relative and starts at the upload folder. It is fetched from the
		// image server to show the file was uploaded unchanged.
		assertArrayEquals(Files.readAllBytes(one.toPath()), new URL("http://203.0.113.10:8081" + paths[0]).openStream().readAllBytes());
		assertArrayEquals(Files.readAllBytes(two.toPath()), new URL("http://203.0.113.10:8081" + paths[1]).openStream().readAllBytes());
	}
}
