/*
 * Shows four introduction pages in a swipeable pager with a row of page dots, and opens
 * MainActivity from a button on the last page. initView inflates every page up front into views;
 * the adapter hands out those same objects, and the page listener keeps the dots in step with the
 * pager.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 首次启动的引导页，最后一页进入主界面
 */
public class GuideActivity extends BaseActivity {

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.lk)
    private LinearLayout layoutDots;// 页码圆点

    private List<View> views = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Array order is page order. The last layout must contain iv_start_weibo, because that
        // view is looked up on the last page below.
        int[] pages = {R.layout.what_new_one, R.layout.what_new_two, R.layout.what_new_three, R.layout.what_new_four};
        for (int page : pages) {
            // The page is not attached here; the adapter adds it to the pager when the page is
            // shown.
            views.add(getLayoutInflater().inflate(page, viewPager, false));
            ImageView dot = new ImageView(this);
            dot.setPadding(8, 0, 8, 0);
            // views.size() is 1 only on the first pass, since the page was just added above, so
            // only the first dot starts filled.
            dot.setImageResource(views.size() == 1 ? R.drawable.dot : R.drawable.point);
            layoutDots.addView(dot);
        }
        views.get(pages.length - 1).findViewById(R.id.iv_start_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing here keeps the back button from returning to the guide.
                finish();
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This only detaches the view. It stays in views and is reattached when the page
                // comes back.
                container.removeView(views.get(position));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is repainted, so no previous position needs remembering. At position 2
                // the third dot gets dot and the rest get point.
                for (int i = 0; i < layoutDots.getChildCount(); i++) {
                    ((ImageView) layoutDots.getChildAt(i)).setImageResource(i == position ? R.drawable.dot : R.drawable.point);
                }
            }
        });
    }
}
