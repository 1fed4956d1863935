/*
 * Full-screen image viewer that takes an array of relative image paths and a start position from
 * the intent. Each page is loaded over HTTP through xUtils, and a one-based "n/total" counter
 * follows the pager. init must run before initView, because the adapter and the start position
 * both read imgs.
 */
package com.hm.op.mf_app.ActivityUI.Image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看大图：imgs 为图片相对路径，index 为开始显示的位置
 */
public class ShowImagesActivity extends BaseActivity {

    @ViewInject(R.id.home_page_show_gallery)
    private ViewPager viewPager;
    @ViewInject(R.id.tp)
    private TextView txtIndex;

    private String[] imgs;
    private ImageOptions imageOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    @Override
    protected void init() {
        super.init();
        imgs = getIntent().getStringArrayExtra("imgs");
        // A missing extra becomes an empty array, so the pager has no pages and the start-position
        // block is skipped.
        if (imgs == null) {
            imgs = new String[0];
        }
        // The same placeholder is used while loading and on failure. FIT_CENTER keeps the whole
        // image visible.
        imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.drawable.ic_att_picture).setFailureDrawableId(R.drawable.ic_att_picture).build();
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new ImageView, so destroyItem removes whatever object the pager
                // passes back.
                ImageView imageView = new ImageView(ShowImagesActivity.this);
                // The server base is prefixed here, so imgs must hold paths relative to it.
                x.image().bind(imageView, "http://203.0.113.10:8081" + StringUtils.removeAnyTypeStr(imgs[position]), imageOptions);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // This only runs with at least one image, since the modulo below would otherwise divide by
        // zero. An index of 7 with 3 images gives 7 % 3 = 1, shown as "2/3".
        if (imgs.length > 0) {
            // 循环轮播的图库传来的位置可能大于图片数
            int index = Math.abs(getIntent().getIntExtra("index", 0)) % imgs.length;
            viewPager.setCurrentItem(index, false);
            // The counter is set directly because starting on page 0 is not a page change, so
            // onPageSelected does not fire for it.
            showIndex(index);
        }
    }

    private void showIndex(int position) {
        // Positions are zero-based, so position 0 of 4 shows "1/4".
        txtIndex.setText((position + 1) + "/" + imgs.length);
    }
}
