/*
 * Checks name search within the Hefei city. An empty box only raises a prompt toast and lists
 * nothing. 美甲 returns the two shops whose names contain it.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.widget.EditText;

import com.hm.op.mf_app.AppTestCase;
import com.hm.op.mf_app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.hm.op.mf_app.ActivityUI.Category.CategoryListActivityTest.names;
import static org.junit.Assert.assertEquals;

public class SearchCategoryActivityTest extends AppTestCase {

	@Test
	public void searchesTheCitysShopsByNameAndPromptsForAnEmptyBox() throws Exception {
		inHefei();
		final SearchCategoryActivity activity = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get();
		tap(activity.findViewById(R.id.img_btn_right));
		assertEquals("请输入您要搜索的店面名称！", latestToast());
		assertEquals(0, names(activity).size());

		((EditText) activity.findViewById(R.id.ed_content)).setText("美甲");
		// Typing alone does not search; this tap starts it.
		tap(activity.findViewById(R.id.img_btn_right));
		waitFor(() -> names(activity).size() > 0);
		assertEquals(List.of("指尖艺术美甲(万达店)", "蔻丹美甲工作室"), names(activity));
	}
}
