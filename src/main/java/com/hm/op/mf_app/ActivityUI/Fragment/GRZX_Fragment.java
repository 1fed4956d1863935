/*
 * Shows a screen whose only behaviour so far is setting its top title text. onCreateView inflates
 * the layout, and onActivityCreated then calls initView before initData, so the title is written
 * after the view hierarchy has been built.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.op.mf_app.BaseActivty.BaseFragment;
import com.hm.op.mf_app.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人中心界面
 */
public class GRZX_Fragment extends BaseFragment {

    private Context context;

    @ViewInject(R.id.txt_title_top)
    private TextView txtTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // txtTitle is filled by xUtils view injection, so it must not be touched before the layout
        // from onCreateView exists; that is why initView is driven from onActivityCreated.
        txtTitle.setText("个人中心");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onActivityCreated(
            Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.grzx_fragment, container, false);
    }

    @Event({
            R.id.img_btn_left, R.id.img_btn_right
    })
    public void onClickView(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
