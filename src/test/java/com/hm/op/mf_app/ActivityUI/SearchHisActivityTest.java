/*
 * Drives the search-history screen. Each search is typed into ed_content and tapped, starts
 * SearchResultActivity with the key, and is added to the history. The test checks that the history
 * is listed newest first, that it is filtered by what is typed, that an entry searched again moves
 * to the top, and that it can be cleared. An empty key only shows a prompt and starts nothing.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.Bean.SearchHistory;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchHisActivityTest extends AppTestCase {

	/**
	 * Reads the names through rows, which unwraps the list's adapter, so index 0 is the first
	 * entry and not a header; it is empty while the list has no adapter.
	 */
	private static List<String> history(SearchHisActivity activity) {
		ListView list = activity.findViewById(R.id.list_search);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < count(list); i++) names.add(((SearchHistory) rows(list).getItem(i)).name);
		return names;
	}

	/** Types the key and taps 搜索. */
	private static String search(SearchHisActivity activity, String key) {
		((EditText) activity.findViewById(R.id.ed_content)).setText(key);
		// tap clears xUtils' click guard, so searches made back to back are not dropped.
		tap(activity.findViewById(R.id.img_btn_right));
		// getNextStartedActivity also removes the intent, so the next search in the test sees only
		// its own intent.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
		return started.getStringExtra("key");
	}

	@Test
	public void historyIsNewestFirstFilteredMovedToTopAndCleared() throws Exception {
		SearchHisActivity activity = Robolectric.buildActivity(SearchHisActivity.class).setup().get();
		assertEquals(List.of(), history(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_clear).getVisibility());
		tap(activity.findViewById(R.id.img_btn_right));
		assertEquals("请输入您要搜索的关键字！", latestToast());
		// An empty key ends at the toast: nothing was started.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		assertEquals("洗剪吹", search(activity, "洗剪吹"));
		assertEquals("丝语", search(activity, "丝语"));
		assertEquals("王磊", search(activity, "王磊"));

		EditText box = (EditText) activity.findViewById(R.id.ed_content);
		// The list follows the box as it changes, so the box is emptied to see the whole history.
		box.setText("");
		assertEquals(List.of("王磊", "丝语", "洗剪吹"), history(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_clear).getVisibility());
		box.setText("剪");
		assertEquals(List.of("洗剪吹"), history(activity));

		box.setText("");
		ListView list = (ListView) activity.findViewById(R.id.list_search);
		// Lets the list lay out its child views; without this, getChildAt would find no row to
		// click.
		shadowOf(Looper.getMainLooper()).idle();
		// Position 3 is the third entry only because one row sits ahead of the entries: history is
		// [王磊, 丝语, 洗剪吹] at adapter indices 0 to 2.
		list.performItemClick(list.getChildAt(3), 3, 3);// the oldest, 洗剪吹
		assertEquals("洗剪吹", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
		assertEquals("丝语", search(activity, "丝语"));
		box.setText("");
		// Trace: [王磊, 丝语, 洗剪吹]; opening 洗剪吹 moves it up, giving [洗剪吹, 王磊, 丝语]; searching 丝语 again
		// gives [丝语, 洗剪吹, 王磊], with no entry repeated.
		assertEquals(List.of("丝语", "洗剪吹", "王磊"), history(activity));

		tap(activity.findViewById(R.id.btn_clear));
		assertEquals(List.of(), history(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_clear).getVisibility());
	}
}
