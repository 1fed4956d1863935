/*
 * Follows the same path as the WeChat test but pays with Alipay. The package order is stored
 * unpaid at 310.4, the same amount the card screen shows before points, and the screen stays open
 * when payment does not complete.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;

import static com.hm.op.mf_app.ActivityUI.Details.BuySP_HYK_ActivityTest.buyFromItsPage;
import static com.hm.op.mf_app.ActivityUI.Details.BuySP_WXActivityTest.open;
import static com.hm.op.mf_app.ActivityUI.Details.BuySP_WXActivityTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BuySP_ZFBActivityTest extends AppTestCase {

	@Test
	public void buyingByAlipayCreatesTheOrderUnpaidAndAlipayLeavesItUnpaid() throws Exception {
		logIn();
		Intent intent = buyFromItsPage(TaoCanDetailsActivity.class, "TC0001", R.id.ll_zfb);
		assertEquals("ZFB", intent.getStringExtra("type"));
		assertEquals("TC_TC0001", intent.getStringExtra("bh"));
		BuySP_ZFBActivity page = open(BuySP_ZFBActivity.class, intent);
		assertEquals("支付宝支付", text(page, R.id.btn_xd));

		placeOrder(page);
		// Payment does not complete in the test environment, so the test waits for 支付未完成！ before
		// reading the order.
		waitFor(() -> "支付未完成！".equals(latestToast()));
		JSONObject order = stored("orders", "BH", "TC0001");
		assertEquals("ZFB", order.getString("ZFFF"));
		assertEquals("0", order.getString("ZFZT"));
		assertEquals(310.4, order.getDoubleValue("SSJE"), 0.001);
		assertFalse(page.isFinishing());
	}
}
