/*
 * Covers a circle post's page: its text, pictures and newest replies, replying as a logged-in
 * member, replying before login, and paging through all replies. open builds the post object the
 * circle tab would pass and waits until ten replies have arrived, so every test begins from the
 * same state. reply writes into ed_content and sends with img_btn_send.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hm.op.mf_app.ActivityUI.LoginActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.QZ_Infor;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FT_DetailsActivityTest extends AppTestCase {

	/** Opens post TZ0001 as the circle tab's row does (extra "obj", the post as GetQZTZ sends it). */
	private FT_DetailsActivity open() throws Exception {
		QZ_Infor post = new QZ_Infor();
		post.TZBH = "TZ0001";
		post.BT = "夏天剪短发的请进";
		post.FBR = "小张";
		post.FBSJ = "/Date(1463707800000+0800)/";
		post.NR = "天气热了，刚剪了个齐耳短发，清爽多了，大家看看效果怎么样？";
		// These are three comma-separated paths, and the page shows them as the three cells of
		// grid_file.
		post.PICURL = "/UploadImg/QZ/TZ0001_1.jpg,/UploadImg/QZ/TZ0001_2.jpg,/UploadImg/QZ/TZ0001_3.jpg";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FT_DetailsActivity.class).putExtra("obj", post);
		FT_DetailsActivity activity = Robolectric.buildActivity(FT_DetailsActivity.class, intent).setup().get();
		// Ten of the post's thirteen replies show here, and waiting for exactly ten means the
		// reply list has loaded.
		waitFor(() -> replies(activity).getCount() == 10);
		return activity;
	}

	private static ListView replies(Activity activity) {
		return (ListView) activity.findViewById(R.id.grid_pl);
	}

	private static String firstReply(Activity activity) {
		// Child 0 is the newest reply, and a new reply takes its place at the top.
		return text(replies(activity).getChildAt(0), R.id.txt_content);
	}

	private static void reply(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.ed_content)).setText(text);
		tap(activity.findViewById(R.id.img_btn_send));
	}

	@Test
	public void showsThePostAndItsNewestRepliesAndAReplyIsStoredAndShown() throws Exception {
		// Logs in by writing USER_IS_LOGIN and USER_NAME into the preferences directly, instead of
		// calling logIn.
		prefs().edit().putBoolean("USER_IS_LOGIN", true).putString("USER_NAME", "13800000002").commit();
		FT_DetailsActivity activity = open();
		assertEquals("夏天剪短发的请进", text(activity, R.id.txt_title_top));
		assertEquals("天气热了，刚剪了个齐耳短发，清爽多了，大家看看效果怎么样？", text(activity, R.id.txt_title));
		assertEquals("2016-05-20 09:30:00", text(activity, R.id.txt_fbsj));
		assertEquals(3, ((android.widget.GridView) activity.findViewById(R.id.grid_file)).getAdapter().getCount());
		assertEquals("第13楼：短发很清爽，好看！", firstReply(activity));

		reply(activity, "我也想剪短发");
		// The toast and the new top row are awaited together, because together they show that the
		// reply was stored and that the list was reloaded.
		waitFor(() -> "回复成功！".equals(latestToast()) && "我也想剪短发".equals(firstReply(activity)));
		assertEquals("丽丽：", text(replies(activity).getChildAt(0), R.id.txt_user_name));
		assertEquals("", text(activity, R.id.ed_content));
	}

	@Test
	public void replyingLoggedOutAsksForLoginAndRepliesAfterIt() throws Exception {
		FT_DetailsActivity activity = open();
		reply(activity, "登录后再回复");
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// No reply is sent before login, so the top row is still the old newest one.
		assertEquals("第13楼：短发很清爽，好看！", firstReply(activity));

		// LoginActivity stores the member and answers RESULT_OK
		logIn();
		// The result is delivered only after logIn has stored the member, so the pending reply can
		// be sent once RESULT_OK arrives.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		waitFor(() -> "登录后再回复".equals(firstReply(activity)));
	}

	@Test
	public void allRepliesArePaged() throws Exception {
		FT_DetailsActivity activity = open();
		tap(activity.findViewById(R.id.txt_more));
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals("TZ0001", more.getStringExtra("TZBH"));

		QZ_PL_ListActivity list = Robolectric.buildActivity(QZ_PL_ListActivity.class, more).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.list);
		waitFor(() -> count(listView) == 10);
		// Ten of thirteen rows leaves more to load, so the footer shows. After one more page all
		// thirteen rows are listed and the footer is gone.
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_content).getVisibility());

		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> count(listView) == 13);
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
	}
}
