/*
 * Exercises the shop details page end to end. It covers the header fields, the browse history the
 * visit records, the picture gallery's timer and drag handling, the four catalogue tiles with
 * their lists and searches, rows with blanked fields, and following. Pages are built through
 * shopPage, which waits for the shop's status text, and through next, which takes the intent a
 * page last started and builds the matching activity. Some checks send actions to the server
 * directly through post, so that the counts and histories the app writes can be read back without
 * a screen.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Image.ShowImagesActivity;
import com.hm.op.mf_app.ActivityUI.Map.DH.CompanyRouteActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.BarberDetailsInfo.YGXX;
import com.hm.op.mf_app.Bean.Good.SP_Infor;
import com.hm.op.mf_app.Bean.ProjectInfor.ProjectIntro;
import com.hm.op.mf_app.Bean.TC_DetailsInfor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.View.Gallery.GalleryHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BarberDetailsActivityTest extends AppTestCase {

	private static BarberDetailsActivity openShop(String dmbh) throws Exception {
		return shopPage(dmbh).get();
	}

	private static ActivityController<BarberDetailsActivity> shopPage(String dmbh) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarberDetailsActivity.class)
				.putExtra("obj", dmbh).putExtra("LX", "美发");
		ActivityController<BarberDetailsActivity> page = Robolectric.buildActivity(BarberDetailsActivity.class, intent).setup();
		// Waiting until txt_status has text lets every caller read the other header fields without
		// polling each one.
		waitFor(() -> !text(page.get(), R.id.txt_status).isEmpty());
		return page;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so a check that needs the
		// intent's extras must peek before calling next.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The test fails at this point if the page started a different screen, instead of going on
		// to build the wrong activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void viewAShopThenItsGalleryCallAndRoute() throws Exception {
		logIn();
		BarberDetailsActivity shop = openShop("DM0001");
		assertEquals("丝语美发(三孝口店)", text(shop, R.id.txt_title_top));
		assertEquals("09:00-21:00", text(shop, R.id.txt_opne_time));
		assertEquals("正常营业", text(shop, R.id.txt_status));
		assertEquals("96.0%好评", text(shop, R.id.txt_haoping));
		assertEquals("地址：合肥市庐阳区长江中路188号", text(shop, R.id.txt_address));
		// the visit heads the member's browse history
		JSONObject history = JSONObject.parseObject(post("{\"Action\":\"GetViewList\",\"SJH\":\"13800000001\",\"LX\":\"\",\"PageNo\":1,\"PageSize\":10}"));
		assertEquals("DM0001", history.getJSONArray("Result").getJSONObject(0).getString("BH"));

		// the second picture of the gallery opens the viewer on that picture
		GalleryHolder gallery = shop.findViewById(R.id.home_page_show_gallery);
		// The gallery's current selection need not be 0, so the second picture is taken as one
		// past it. The viewer then shows 2/3 of the three paths passed in imgs.
		int second = gallery.gallery.getSelectedItemPosition() + 1;
		gallery.gallery.performItemClick(null, second, second);
		// peek leaves the intent queued, so next can still build the viewer from it below.
		Intent images = shadowOf(shop).peekNextStartedActivity();
		assertArrayEquals(new String[]{"/UploadImg/DM/DM0001_1.jpg", "/UploadImg/DM/DM0001_2.jpg",
				"/UploadImg/DM/DM0001_3.jpg"}, images.getStringArrayExtra("imgs"));
		assertEquals("2/3", text(next(shop, ShowImagesActivity.class), R.id.tp));

		tap(shop.findViewById(R.id.img_btn_call));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the dialog's click left queued, so the call intent
		// is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:0551-62881001"), call.getData());

		tap(shop.findViewById(R.id.txt_address));
		// The intent is peeked for the same reason as the gallery intent: next, below, consumes
		// it.
		Intent route = shadowOf(shop).peekNextStartedActivity();
		assertEquals("31.8245", route.getStringExtra("latitude"));
		assertEquals("117.23", route.getStringExtra("longitude"));
		assertEquals("丝语美发(三孝口店)", route.getStringExtra("dmmc"));
		next(shop, CompanyRouteActivity.class);
	}

	@Test
	public void theGalleryShowsItsPicturesInTurnUntilTheShopCloses() throws Exception {
		ActivityController<BarberDetailsActivity> page = shopPage("DM0001");
		GalleryHolder gallery = page.get().findViewById(R.id.home_page_show_gallery);
		int first = gallery.gallery.getSelectedItemPosition();
		// The step is 1000 ms, so idling 2500 ms lets the gallery move twice, at 1000 and at 2000
		// ms. The selection therefore ends at first + 2.
		gallery.setShowParams(true, true, 1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(first + 2, gallery.gallery.getSelectedItemPosition());
		assertEquals(2, gallery.getCurrentItemIndex());// the third dot is lit

		// Once the activity is destroyed, another 2500 ms must leave the selection where it was,
		// so the timer must no longer move it.
		page.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(first + 2, gallery.gallery.getSelectedItemPosition());
	}

	@Test
	public void aLoopingGalleryOfOnePictureShowsItOnceWhileDragged() throws Exception {
		BarberDetailsActivity shop = openShop("DM0001");
		GalleryHolder gallery = shop.findViewById(R.id.home_page_show_gallery);
		// The gallery is given new show settings and then a single picture view before the drag.
		gallery.setShowParams(true, false, 1000);
		gallery.setItems(Collections.singletonList(shop.getLayoutInflater().inflate(R.layout.my_img, null)));
		// Idling lets the new item be laid out, so the width and height used for the touch
		// positions below are real.
		shadowOf(Looper.getMainLooper()).idle();

		// the finger goes down near the right edge and moves most of the width to the left
		View pictures = gallery.gallery;
		float y = pictures.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		pictures.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pictures.getWidth() * 0.9f, y, 0));
		// Four moves 20 ms apart take the finger from 0.9 of the width to 0.7, 0.5, 0.3 and 0.1, a
		// drag across 80% of the width.
		for (int i = 1; i <= 4; i++) {
			pictures.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, pictures.getWidth() * (0.9f - i * 0.2f), y, 0));
		}
		// One child after the drag means the single picture was never drawn a second time to fill
		// the space the drag opened.
		assertEquals(1, gallery.gallery.getChildCount());
	}

	@Test
	public void browseTheCatalogueFromTheTilesAndSearchByName() throws Exception {
		BarberDetailsActivity shop = openShop("DM0001");

		tap(shop.findViewById(R.id.rl_one_one));
		ComboListActivity packages = next(shop, ComboListActivity.class);
		ListView list = packages.findViewById(R.id.list);
		waitFor(() -> count(list) == 2);
		assertEquals("烫染护理套餐", ((TC_DetailsInfor) rows(list).getItem(1)).TCMC);
		tap(packages.findViewById(R.id.img_btn_right));
		SearchTaoCanActivity searchPackages = next(packages, SearchTaoCanActivity.class);
		((TextView) searchPackages.findViewById(R.id.ed_content)).setText("烫染");
		tap(searchPackages.findViewById(R.id.img_btn_right));
		ListView found = searchPackages.findViewById(R.id.list);
		waitFor(() -> count(found) == 1);
		assertEquals("TC0002", ((TC_DetailsInfor) rows(found).getItem(0)).TCBH);

		tap(shop.findViewById(R.id.rl_one_two));
		ListView services = next(shop, ProjectListActivity.class).findViewById(R.id.list);
		waitFor(() -> count(services) == 5);
		assertEquals("精致洗剪吹", ((ProjectIntro) rows(services).getItem(0)).XMMC);

		// eleven products: ten, then the last one on the second page
		tap(shop.findViewById(R.id.rl_one_three));
		GoodListActivity goods = next(shop, GoodListActivity.class);
		ListView products = goods.findViewById(R.id.goodList);
		waitFor(() -> count(products) == 10);
		loadMore(products);
		waitFor(() -> count(products) == 11);
		assertEquals("CP0011", ((SP_Infor) rows(products).getItem(10)).CPBH);
		tap(goods.findViewById(R.id.img_btn_right));
		SearchGoodsActivity searchGoods = next(goods, SearchGoodsActivity.class);
		((TextView) searchGoods.findViewById(R.id.ed_content)).setText("护发");
		tap(searchGoods.findViewById(R.id.img_btn_right));
		ListView hits = searchGoods.findViewById(R.id.list);
		// Both products that match the search text come back, in the order asserted.
		waitFor(() -> count(hits) == 2);
		assertEquals("丝语修护护发素", ((SP_Infor) rows(hits).getItem(0)).CPMC);
		assertEquals("摩洛哥护发精油", ((SP_Infor) rows(hits).getItem(1)).CPMC);

		tap(shop.findViewById(R.id.rl_two_one));
		ListView technicians = next(shop, TechnicianListActivity.class).findViewById(R.id.list);
		waitFor(() -> count(technicians) == 4);
		assertEquals("王磊", ((YGXX) rows(technicians).getItem(0)).YGXM);
	}

	@Test
	public void theShopsListsDrawRowsWithoutAPictureOrANumericPrice() throws Exception {
		BarberDetailsActivity shop = openShop("DM0001");
		tap(shop.findViewById(R.id.rl_one_two));
		ListView services = next(shop, ProjectListActivity.class).findViewById(R.id.list);
		waitFor(() -> count(services) == 5);
		((ProjectIntro) rows(services).getItem(0)).DJ = "";
		assertEquals("￥48.0", text(row(services, 0), R.id.txt_xianjia));

		tap(shop.findViewById(R.id.rl_one_three));
		ListView products = next(shop, GoodListActivity.class).findViewById(R.id.goodList);
		waitFor(() -> count(products) == 10);
		SP_Infor bare = (SP_Infor) rows(products).getItem(1);
		bare.CPTP = "";
		bare.XSJG = "";
		// Row 1, with its picture and price blanked, is drawn in a view first used for row 0. A
		// served picture left over from row 0 would fail the check.
		assertFalse(showsServed(reused(products, 0, 1, R.id.img_head)));

		tap(shop.findViewById(R.id.rl_two_one));
		ListView technicians = next(shop, TechnicianListActivity.class).findViewById(R.id.list);
		waitFor(() -> count(technicians) == 4);
		((YGXX) rows(technicians).getItem(1)).YGTP = "";
		// The same reuse check is run for a technician row whose YGTP is blanked.
		assertFalse(showsServed(reused(technicians, 0, 1, R.id.img_head)));
	}

	@Test
	public void followingTwiceFromTwoPagesCountsOnce() throws Exception {
		logIn();
		// The count is read before any page opens, so the checks compare differences and hold
		// whatever count the shop starts with.
		int before = followCount("DM0002");
		BarberDetailsActivity first = openShop("DM0002");
		// Both pages are opened before either one follows, so each page still shows the
		// not-followed state when it is tapped. The server must count only one follow.
		BarberDetailsActivity second = openShop("DM0002");

		tap(first.findViewById(R.id.txt_gz_status));
		waitFor(() -> "已关注".equals(text(first, R.id.txt_gz_status)));
		tap(second.findViewById(R.id.txt_gz_status));
		waitFor(() -> "已关注".equals(text(second, R.id.txt_gz_status)));
		assertEquals(before + 1, followCount("DM0002"));

		// A fresh page reads the follow state again. Tapping it there unfollows and brings the
		// count back to its starting value.
		BarberDetailsActivity again = openShop("DM0002");
		assertEquals("已关注", text(again, R.id.txt_gz_status));
		tap(again.findViewById(R.id.txt_gz_status));
		waitFor(() -> "关注".equals(text(again, R.id.txt_gz_status)));
		assertEquals("关注", text(openShop("DM0002"), R.id.txt_gz_status));
		assertEquals(before, followCount("DM0002"));
	}

	/** The XListView's "load more" footer, as the user taps it. */
	private static void loadMore(ListView list) {
		// The footer is the adapter's last position, count - 1. Its content area is the view that
		// takes the tap.
		ListAdapter all = list.getAdapter();
		View footer = all.getView(all.getCount() - 1, null, list);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** An action posted to the server as the app posts it; its JSON answer. */
	private static String post(String content) throws Exception {
		// setDoOutput makes the connection send a body. The body is a form field, Content=,
		// followed by the JSON URL-encoded as UTF-8.
		HttpURLConnection http = (HttpURLConnection) new URL("http://203.0.113.10:8085/3G/Services.aspx").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("Content=" + URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// Reading the input stream completes the request, and the whole answer is decoded as UTF-8
		// text.
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The shop's follow count GZCS as the server keeps it. */
	private static int followCount(String dmbh) throws Exception {
		String content = "{\"Action\":\"GetDMNewInfo\",\"DMBH\":\"" + dmbh + "\",\"SJH\":\"0\"}";
		// The count comes from the first DMXX entry of the answer. If that entry is missing, the
		// test fails with an exception rather than reading 0.
		return JSONObject.parseObject(post(content)).getJSONArray("DMXX").getJSONObject(0).getIntValue("GZCS");
	}
}
