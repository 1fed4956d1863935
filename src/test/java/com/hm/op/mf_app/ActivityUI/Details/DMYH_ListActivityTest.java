/*
 * Lists the shop offers and follows one to its web page and to the product it promotes. Each test
 * starts from openOffers, which waits until the list holds its five rows. The other checks cover
 * paging past the last page and row reuse when an offer has no picture.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.DMYH_Info;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DMYH_ListActivityTest extends AppTestCase {

	private static DMYH_ListActivity openOffers() throws Exception {
		DMYH_ListActivity offers = Robolectric.buildActivity(DMYH_ListActivity.class).setup().get();
		ListView list = offers.findViewById(R.id.goodList);
		// six offers are stored; the one that ended on 2026-10-31 is not listed
		waitFor(() -> count(list) == 5);
		return offers;
	}

	@Test
	public void anOfferOpensItsPageAndThePromotedProduct() throws Exception {
		DMYH_ListActivity offers = openOffers();
		ListView list = offers.findViewById(R.id.goodList);
		DMYH_Info newest = (DMYH_Info) rows(list).getItem(0);
		assertEquals("新街口店周年庆", newest.BT);
		// Position 1 is the first offer, because position 0 of the list is the header; id 0 is its
		// row index.
		list.performItemClick(null, 1, 0);

		Intent open = shadowOf(offers).getNextStartedActivity();
		DMYH_DetailsActivity page = Robolectric.buildActivity(DMYH_DetailsActivity.class, open).setup().get();
		assertEquals("新街口店周年庆", text(page, R.id.txt_title_top));
		// Robolectric's WebView records the URL it was asked to load but does not fetch it. The
		// page body is therefore fetched directly below and searched as text.
		String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertEquals("http://203.0.113.10:8085/3G/ShowHD.aspx?ID=5", url);
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html, html.contains("<h3>新街口店周年庆</h3>"));
		assertTrue(html, html.contains("专业洗发水98元，会员再享折扣。活动时间内到店或在线下单均可享受"));
		assertTrue(html, html.contains("优惠商品：专业洗发水 ￥98"));

		tap(page.findViewById(R.id.img_btn_right));
		Intent promoted = shadowOf(page).getNextStartedActivity();
		// The right button starts the product page with the offer's own cpbh and dmbh.
		assertEquals("CP0025", promoted.getStringExtra("cpbh"));
		assertEquals("DM0012", promoted.getStringExtra("dmbh"));
		GoodDetailsActivity product = Robolectric.buildActivity(GoodDetailsActivity.class, promoted).setup().get();
		waitFor(() -> "专业洗发水".equals(text(product, R.id.txt_title_top)));
	}

	@Test
	public void aPagePastTheLastReturnsNoRows() throws Exception {
		DMYH_ListActivity offers = openOffers();
		// onLoadMore is called directly to ask for the next page. All five rows came on the first
		// page, so nothing is added and the count stays at 5.
		offers.onLoadMore();
		waitFor(() -> "当前已是最后一页！".equals(latestToast()));
		assertEquals(5, count(offers.findViewById(R.id.goodList)));
	}

	@Test
	public void aRowReusedForAnOfferWithoutAPictureShowsNoOtherOffersPicture() throws Exception {
		ListView list = openOffers().findViewById(R.id.goodList);
		((DMYH_Info) rows(list).getItem(1)).PICURL = "";
		assertFalse(showsServed(reused(list, 0, 1, R.id.img_head)));
	}
}
