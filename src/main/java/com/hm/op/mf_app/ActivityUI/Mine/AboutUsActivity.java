/*
 * Shows a static about page: initView sets the header title and hides the right icon. A tap on
 * img_btn_left closes the screen, and a tap on txt_wz opens a fixed web address in whichever app
 * handles ACTION_VIEW.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.R;

import org.xutils.view.annotation.Event;

/**
 * 功能介绍：关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The four setup steps run in this fixed order after super.onCreate; here initData and
        // getData only defer to the base class.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("关于我们");
        // INVISIBLE rather than GONE keeps the icon's space, so the rest of the header does not
        // shift.
        ivRight.setVisibility(View.INVISIBLE);
    }

    @Event(value = {R.id.txt_wz, R.id.img_btn_left})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;

            case R.id.txt_wz:

                Uri uri = Uri.parse("http://www.company.example/index.html");

                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(sendIntent);

                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void getData() {
        super.getData();
    }
}
