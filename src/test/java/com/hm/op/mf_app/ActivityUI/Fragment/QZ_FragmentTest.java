/*
 * Tests the circle tab. It covers the themes grid, the hot topics ordered by replies, and the
 * posts with nested replies and images. It also checks that a tapped image opens the viewer with
 * every path and the tapped index, and that a reused post row shows no other member's avatar. The
 * tall screen qualifier lays out many rows at once. row only searches drawn children, not adapter
 * items, so it finds only rows that are laid out.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.op.mf_app.ActivityUI.Image.ShowImagesActivity;
import com.hm.op.mf_app.ActivityUI.MainActivity;
import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h2000dp")
public class QZ_FragmentTest extends AppTestCase {

	/** The shown row of a list whose view with that id has that text. */
	private static View row(ViewGroup list, int id, String shown) {
		// Returns null when no drawn row shows the text, and the wait below relies on that to keep
		// polling.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v instanceof TextView && shown.equals(((TextView) v).getText().toString())) return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void showsThemesHotTopicsAndPostsAndATappedImageOpensTheViewer() throws Exception {
		// No log-in is needed for this tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		QZ_Fragment fragment = showTab(main, R.id.rb_qz);
		assertTrue(fragment.isVisible());
		ViewGroup themes = (ViewGroup) fragment.getView().findViewById(R.id.grid_fl);
		ViewGroup hot = (ViewGroup) fragment.getView().findViewById(R.id.list_grid);
		ViewGroup posts = (ViewGroup) fragment.getView().findViewById(R.id.e_list);
		String firstPost = "天气热了，刚剪了个齐耳短发，清爽多了，大家看看效果怎么样？";
		// The three sections load separately, and the wait ends only when all are drawn.
		waitFor(() -> themes.getChildCount() == 7 && hot.getChildCount() == 5 && row(posts, R.id.txt_title, firstPost) != null);

		assertEquals("发型分享", text(themes.getChildAt(0), R.id.txt_name));
		assertEquals("店铺推荐", text(themes.getChildAt(6), R.id.txt_name));
		// most replies first
		assertEquals("夏天剪短发的请进", text(hot.getChildAt(0), R.id.txt_name));
		assertEquals("分叉发尾怎么护理", text(hot.getChildAt(1), R.id.txt_name));

		View post = row(posts, R.id.txt_title, firstPost);
		assertEquals("小张", text(post, R.id.txt_user_name));
		assertEquals("2016-05-20 09:30:00", text(post, R.id.txt_fbsj));
		ViewGroup replies = (ViewGroup) post.findViewById(R.id.grid_pl);
		// Each post nests its own reply and image groups, three of each here.
		assertEquals(3, replies.getChildCount());
		assertEquals("第13楼：短发很清爽，好看！", text(replies.getChildAt(0), R.id.txt_content));
		ViewGroup images = (ViewGroup) post.findViewById(R.id.grid_file);
		assertEquals(3, images.getChildCount());

		// Tapping image 1 must start the viewer with all three paths in order and index 1.
		images.getChildAt(1).findViewById(R.id.img).performClick();
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertNotNull(viewer);
		assertEquals(ShowImagesActivity.class.getName(), viewer.getComponent().getClassName());
		assertArrayEquals(new String[]{"/UploadImg/QZ/TZ0001_1.jpg", "/UploadImg/QZ/TZ0001_2.jpg", "/UploadImg/QZ/TZ0001_3.jpg"},
				viewer.getStringArrayExtra("imgs"));
		assertEquals(1, viewer.getIntExtra("index", -1));
	}

	@Test
	public void aPostRowReusedBeforeItsAvatarCameShowsNoOtherMembersAvatar() throws Exception {
		QZ_Fragment fragment = showTab(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.rb_qz);
		ListView posts = fragment.getView().findViewById(R.id.e_list);
		// At least two rows are needed so row 0's view can be reused for row 1.
		waitFor(() -> count(posts) > 1);
		// the newest post is 小张's with his avatar, the next 丽丽's with none
		assertFalse(showsServed(reusedWhileLoading(posts, 0, 1, R.id.img_user)));
	}
}
