/*
 * Hosts the two coupon-list fragments in one container and switches between them from a
 * RadioGroup: DSY_YHQ_Fragment at index 0 and YSY_YHQ_Fragment at index 1. Each fragment is added
 * with its index as its tag, so init can reuse instances the FragmentManager restored. Only the
 * first fragment is added up front. The second is added the first time it is selected, and after
 * that both are only hidden and shown.
 */
package com.hm.op.mf_app.ActivityUI.Mine.myYhq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyYHQ_ListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private Context context;
    private Intent intent;

    private Fragment[] fragments;
    @ViewInject(R.id.rg_yjx)
    public RadioGroup group;
    /**
     * Indexes into fragments; both start at 0, matching the fragment that init adds and shows.
     */
    private int oldSel, nowSel;

    @Override
    protected int getLayoutId() {
        return R.layout.list_top;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        intent = getIntent();
        DSY_YHQ_Fragment dsyFragment = new DSY_YHQ_Fragment();
        YSY_YHQ_Fragment ysyFragment = new YSY_YHQ_Fragment();
        fragments = new Fragment[]{dsyFragment, ysyFragment};
        for (int i = 0; i < fragments.length; i++) {//系统重建时，沿用它恢复的页面，不另加新的
            Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
            if (restored != null) fragments[i] = restored;
        }
        // Skips the add when a restored fragment 0 is already attached; adding it again would put
        // a second copy in the container.
        if (!fragments[0].isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0], "0").show(fragments[0]).commit();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("我的优惠券");
        ivRight.setVisibility(View.INVISIBLE);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeated launch reruns initView, which resets the title and registers this activity as
        // the group's listener again.
        initView();
        initData();
        getData();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // getData here only calls the base method, so this class adds nothing to the right
                // button's action.
                getData();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.rd_dcl:
                nowSel = 0;
                break;
            case R.id.rd_ycl:
                nowSel = 1;
                break;
        }
        // Example: the first time rd_ycl is checked, fragment 0 is hidden and fragment 1 is added
        // with tag "1" and shown. A checkedId outside the two cases leaves nowSel unchanged, so
        // nothing happens.
        if (nowSel != oldSel) {
            trx.hide(fragments[oldSel]);
            if (!fragments[nowSel].isAdded()) {
                trx.add(R.id.fragment_container, fragments[nowSel], "" + nowSel);
            }
            trx.show(fragments[nowSel]).commit();
            oldSel = nowSel;
        }
    }

    @Override
    protected void getData() {
        super.getData();
    }
}
