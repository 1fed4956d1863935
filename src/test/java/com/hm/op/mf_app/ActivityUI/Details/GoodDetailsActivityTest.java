/*
 * Checks the product, package and service detail pages with their reviews, the follow flow that
 * asks for login first, and review rows drawn in reused views. open builds any of these pages from
 * key and value extras. It then waits until the review list in mygridview_pingjia has rows, a list
 * all three page types share.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.LoginActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class GoodDetailsActivityTest extends AppTestCase {

	private static <T extends Activity> T open(Class<T> type, String... extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// extras are read two at a time as key, value pairs. An odd count would read past the end
		// of the array and throw.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		T page = Robolectric.buildActivity(type, intent).setup().get();
		// Waiting for at least one review row keeps callers from reading the page before its
		// answers have arrived.
		waitFor(() -> count(page.findViewById(R.id.mygridview_pingjia)) > 0);
		return page;
	}

	private static GoodDetailsActivity product() throws Exception {
		return open(GoodDetailsActivity.class, "cpbh", "CP0001", "dmbh", "DM0001");
	}

	/** What the user reads in a review row: name and text. */
	private static String review(ListView list, int index) {
		View row = row(list, index);
		// The name and text are joined with a full-width colon, the form the assertions compare
		// against.
		return text(row, R.id.txt_user_name) + "：" + text(row, R.id.txt_content);
	}

	@Test
	public void viewAProductAPackageAndAServiceWithTheirReviews() throws Exception {
		GoodDetailsActivity product = product();
		assertEquals("丝语氨基酸洗发水", text(product, R.id.txt_title_top));
		assertEquals("￥79.0", text(product, R.id.txt_xianjia));
		assertEquals("￥98.0", text(product, R.id.txt_yuanjia));
		assertEquals("4.8分", text(product, R.id.txt_pf));
		assertEquals("已售209", text(product, R.id.txt_ygm_num));
		assertEquals("丝语美发(三孝口店)", text(product, R.id.txt_barber_name));
		ListView first = product.findViewById(R.id.mygridview_pingjia);
		assertEquals(2, count(first));
		assertEquals("丽丽：一般，价格有点贵。", review(first, 0));

		tap(product.findViewById(R.id.pl_right));
		Intent all = shadowOf(product).getNextStartedActivity();
		// The full review list is started with SPLX 1 for this product page.
		assertEquals(1, all.getIntExtra("SPLX", 0));
		PL_ListActivity reviews = Robolectric.buildActivity(PL_ListActivity.class, all).setup().get();
		ListView list = reviews.findViewById(R.id.list);
		waitFor(() -> count(list) == 2);
		assertEquals("小张：洗发水味道很好闻，洗完很顺。", review(list, 1));

		TaoCanDetailsActivity pack = open(TaoCanDetailsActivity.class, "cpbh", "TC0001", "dmbh", "DM0001");
		assertEquals("洗剪吹10次卡", text(pack, R.id.txt_title_top));
		assertEquals("￥388", text(pack, R.id.txt_xianjia));
		assertEquals("小张：次卡很划算，推荐。", review(pack.findViewById(R.id.mygridview_pingjia), 0));

		// The service page takes the shop under mdbh and the service under obj, not under the cpbh
		// and dmbh the other two pages use.
		ProjectDetailsActivity service = open(ProjectDetailsActivity.class, "mdbh", "DM0001", "obj", "XM0001");
		assertEquals("精致洗剪吹", text(service, R.id.txt_title_top));
		assertEquals("￥48.0", text(service, R.id.txt_xianjia));
		assertEquals("我要预约", text(service, R.id.btn_goumai));
		ListView serviceReviews = service.findViewById(R.id.mygridview_pingjia);
		assertEquals(2, count(serviceReviews));
		assertEquals("匿名用户：环境不错，就是等了一会儿。", review(serviceReviews, 0));
	}

	@Test
	public void followAskingForLoginFirstThenUnfollowStateComesBack() throws Exception {
		GoodDetailsActivity product = product();
		tap(product.findViewById(R.id.txt_gz_status));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未登录，是否马上登录？", shadowOf(ask).getMessage().toString());
		// On this dialog the negative button is the one that leads to login, and it starts login
		// with request code 1.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult asked = shadowOf(product).getNextStartedActivityForResult();
		assertEquals(1, asked.requestCode);
		Intent login = asked.intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		LoginActivity loginPage = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		// Logs in through the real login screen and waits for that screen to finish, then hands
		// its RESULT_OK back by hand.
		logIn(loginPage, "13800000001", "123456");
		waitFor(loginPage::isFinishing);
		shadowOf(product).receiveResult(login, Activity.RESULT_OK, null);

		// A second tap is needed to follow, because the first tap only led to the login prompt.
		tap(product.findViewById(R.id.txt_gz_status));
		waitFor(() -> "已关注".equals(text(product, R.id.txt_gz_status)));
		// A fresh page reading 已关注 shows that the follow lasted beyond the page that made it.
		GoodDetailsActivity again = product();
		assertEquals("已关注", text(again, R.id.txt_gz_status));

		tap(again.findViewById(R.id.txt_gz_status));
		waitFor(() -> "关注".equals(text(again, R.id.txt_gz_status)));
		// Unfollowing is checked the same way, from yet another fresh page.
		assertEquals("关注", text(product(), R.id.txt_gz_status));
	}

	@Test
	public void aReviewRowReusedBeforeItsAvatarCameShowsNoOtherMembersAvatar() throws Exception {
		ListView reviews = product().findViewById(R.id.mygridview_pingjia);
		// row 1 is 小张's review with his avatar, row 0 丽丽's with none
		assertFalse(showsServed(reusedWhileLoading(reviews, 1, 0, R.id.img_head)));
	}
}
