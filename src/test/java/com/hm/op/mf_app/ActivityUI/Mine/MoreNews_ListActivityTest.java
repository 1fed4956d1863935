/*
 * Checks the article list for one category. The screen is started with a category bean under obj
 * and shows ten articles. It grows to twelve after one more page, and a further page adds nothing
 * but a last-page toast. A tapped article opens the details screen, whose web view is given the
 * article's address. That page is then fetched directly to check its content.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.Details.SQSD_DetailsActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.NewsInfo;
import com.hm.op.mf_app.Bean.SSZX_LB;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreNews_ListActivityTest extends AppTestCase {

	@Test
	public void aCategorysArticlesArePagedAndOneOpensItsPage() throws Exception {
		SSZX_LB lb = new SSZX_LB();// as GetSSZXLB gives it to the home tab's first 商情速递 menu
		// Only ID and LX are set, and LX becomes the screen title.
		lb.ID = 1;
		lb.LX = "美容美发";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MoreNews_ListActivity.class).putExtra("obj", lb);
		MoreNews_ListActivity page = Robolectric.buildActivity(MoreNews_ListActivity.class, start).setup().get();
		ListView list = page.findViewById(R.id.goodList);
		waitFor(() -> count(list) == 10);
		assertEquals("美容美发", text(page, R.id.txt_title_top));
		View newest = row(list, 0);
		assertEquals("冬季护发小贴士：告别干枯毛躁", text(newest, R.id.txt_name));
		assertEquals("天气干燥，头发更需要补水，这几招简单有效。", text(newest, R.id.txt_dsc));
		assertEquals("2026-01-02 09:00:00", text(newest, R.id.txt_time));

		// onLoadMore is called on the activity directly instead of through the footer view.
		page.onLoadMore();
		waitFor(() -> count(list) == 12);
		page.onLoadMore();// a page past the last has no rows
		// The toast is the only sign of the empty page. The count must still be twelve, so an
		// empty page leaves the rows already shown.
		waitFor(() -> "当前已是最后一页！".equals(latestToast()));
		assertEquals(12, count(list));

		// Position 12 with twelve articles means the list counts one header row before the data,
		// so this picks the last article, id 12.
		list.performItemClick(null, 12, 0);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(12, ((NewsInfo) open.getSerializableExtra("obj")).id);
		// The details screen takes the NewsInfo bean, using its title for the bar and its id in
		// the page address.
		SQSD_DetailsActivity article = Robolectric.buildActivity(SQSD_DetailsActivity.class, open).setup().get();
		assertEquals("洗发水该怎么选", text(article, R.id.txt_title_top));
		String url = shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals("http://203.0.113.1:8085/3G/ShowSQSD.aspx?ID=12", url);
		String html;
		// Robolectric's web view only records the address it was given, so the page is read over
		// the network as UTF-8 to check what it serves.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html, html.contains("<h3>洗发水该怎么选</h3>"));
		assertTrue(html, html.contains("<p>油性发质选择清爽控油型，干性发质选择滋润修护型。</p>"));
	}
}
