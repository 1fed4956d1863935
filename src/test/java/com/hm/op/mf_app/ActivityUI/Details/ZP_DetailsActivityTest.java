/*
 * Tests a technician's works and their comments. The first test goes from the technician profile
 * through the paged works list to one work, posts rated comments, and pages through all comments.
 * comment sets the rating and the text, then taps send, and it is used both logged in and logged
 * out. The second test opens a work directly and checks the two refusals. Without a log-in, send
 * starts LoginActivity. With only blank text, send shows a toast and stores nothing.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.hm.op.mf_app.ActivityUI.Category.TJ_TechnicianDetailsActivity;
import com.hm.op.mf_app.ActivityUI.LoginActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.JSZP_DetailsInfor;
import com.hm.op.mf_app.Bean.ZP_PJ_Info;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ZP_DetailsActivityTest extends AppTestCase {

	/**
	 * Fills in both inputs before tapping send; each caller checks what the screen does with them.
	 */
	private static void comment(ZP_DetailsActivity work, float stars, String text) throws Exception {
		((RatingBar) work.findViewById(R.id.ratingBar2)).setRating(stars);
		((EditText) work.findViewById(R.id.ed_content)).setText(text);
		tap(work.findViewById(R.id.img_btn_send));
	}

	@Test
	public void aTechniciansWorksOneWorkItsCommentsAndANewRatedComment() throws Exception {
		logIn();
		Intent profileIntent = new Intent(RuntimeEnvironment.getApplication(), TJ_TechnicianDetailsActivity.class)
				.putExtra("ygbh", "YG0008").putExtra("barber", "DM0003");
		TJ_TechnicianDetailsActivity profile = Robolectric.buildActivity(TJ_TechnicianDetailsActivity.class, profileIntent).setup().get();
		GridView strip = profile.findViewById(R.id.hlvCustomList);
		GridView reviews = profile.findViewById(R.id.mygridview);
		// The count label and the review grid load separately, so the wait covers both.
		waitFor(() -> "11".equals(text(profile, R.id.txt_fxs_num)) && reviews.getAdapter() != null);
		assertEquals(5, strip.getAdapter().getCount());
		assertEquals(1, reviews.getAdapter().getCount());

		tap(profile.findViewById(R.id.rl_more_zp));
		TechnicianZP_ListActivity works = Robolectric.buildActivity(TechnicianZP_ListActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		ListView workList = works.findViewById(R.id.list);
		waitFor(() -> count(workList) > 0);
		// The first page holds ten works. A footer tap loads the eleventh and hides the footer,
		// since nothing is left.
		assertEquals(10, count(workList));
		assertEquals("猫眼美甲", ((JSZP_DetailsInfor) rows(workList).getItem(0)).ZPMC);
		View footer = works.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		waitFor(() -> count(workList) == 11);
		assertEquals("法式美甲", ((JSZP_DetailsInfor) rows(workList).getItem(10)).ZPMC);
		assertEquals(View.GONE, footer.getVisibility());

		// The lp view in row 1 opens that work's details, built from the intent it starts.
		row(workList, 1).findViewById(R.id.lp).performClick();
		ZP_DetailsActivity work = Robolectric.buildActivity(ZP_DetailsActivity.class, shadowOf(works).getNextStartedActivity()).setup().get();
		ListView comments = work.findViewById(R.id.grid_pl);
		waitFor(() -> count(comments) == 1);
		assertEquals("星空美甲", text(work, R.id.txt_title_top));
		assertEquals("深蓝底色配细闪，星空效果。", text(work, R.id.txt_title));
		assertEquals(2, ((GridView) work.findViewById(R.id.grid_file)).getAdapter().getCount());
		assertEquals("颜色太美了", ((ZP_PJ_Info) rows(comments).getItem(0)).PJNR);

		comment(work, 4, "想做同款");
		waitFor(() -> count(comments) == 2);
		assertEquals("评论完成！", latestToast());
		// The new comment comes first, with the logged-in member's name and text. Its rating is
		// stored as a string that parses back to 4.
		ZP_PJ_Info mine = (ZP_PJ_Info) rows(comments).getItem(0);
		assertEquals("小张", mine.HYMC);
		assertEquals("想做同款", mine.PJNR);
		assertEquals(4f, Float.parseFloat(mine.PJXJ), 0f);
		// The box is emptied once the comment is stored.
		assertEquals("", text(work, R.id.ed_content));
		assertEquals("HY0001", stored("work_reviews", "PJNR", "想做同款").getString("HYBH"));

		for (int i = 3; i <= 11; i++) {
			// Copied into a final local so the lambda in waitFor can capture it.
			final int posted = i;
			comment(work, 5, "第" + i + "条");
			// the box empties when the comment is stored: the eleventh leaves the first page at ten
			waitFor(() -> text(work, R.id.ed_content).isEmpty() && count(comments) == Math.min(posted, 10));
		}
		tap(work.findViewById(R.id.txt_more));
		// The more link starts the full comment list, which is built from that intent.
		ZPPJ_ListActivity all = Robolectric.buildActivity(ZPPJ_ListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
		ListView allList = all.findViewById(R.id.list);
		waitFor(() -> count(allList) == 10);
		assertEquals("评价列表", text(all, R.id.txt_title_top));
		all.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> count(allList) == 11);
		// One earlier comment plus ten new ones make eleven, so the earlier one lands last, on the
		// second page.
		assertEquals("颜色太美了", ((ZP_PJ_Info) rows(allList).getItem(10)).PJNR);
		assertEquals(View.GONE, all.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	@Test
	public void aCommentWithoutTextIsRefusedAndALoggedOutTapAsksToLogIn() throws Exception {
		JSZP_DetailsInfor infor = new JSZP_DetailsInfor();
		infor.ZPBH = "ZP0001";
		infor.YGBH = "YG0001";
		infor.ZPMC = "韩式纹理烫";
		// Opened with a work object under obj and no log-in.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZP_DetailsActivity.class).putExtra("obj", infor);
		ZP_DetailsActivity work = Robolectric.buildActivity(ZP_DetailsActivity.class, intent).setup().get();
		// A non-null rows result means the comment list has its adapter, so loading is done.
		waitFor(() -> rows(work.findViewById(R.id.grid_pl)) != null);

		comment(work, 4, "好看");
		// Logged out, send starts LoginActivity for a result instead of posting.
		assertEquals(LoginActivity.class.getName(), shadowOf(work).getNextStartedActivityForResult().intent.getComponent().getClassName());

		logIn();
		// Whitespace-only text counts as empty: only the toast follows, nothing starts, and no
		// review with ID 5 is stored.
		comment(work, 4, "   ");
		assertEquals("请输入评价内容！", latestToast());
		assertNull(shadowOf(work).getNextStartedActivityForResult());
		assertNull(stored("work_reviews", "ID", 5));
	}
}
