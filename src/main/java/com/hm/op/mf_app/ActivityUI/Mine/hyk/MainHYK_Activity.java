/*
 * Hosts two fragments for one HYK_Info passed in the intent, an XFMX_Fragment and a CZJL_Fragment,
 * both built with its HYKBH, and switches between them with a radio group. Fragments are tagged
 * with their index ("0", "1") so instances the fragment manager restored are reused instead of
 * duplicated. Only the first is added up front; the second is added on its first selection, after
 * which switching only hides one and shows the other.
 */
package com.hm.op.mf_app.ActivityUI.Mine.hyk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.HYK_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MainHYK_Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private Context context;
    @ViewInject(R.id.rg_yjx)
    public RadioGroup group;
    private Fragment[] fragments;
    /**
     * Indexes into fragments; both start at 0, matching the fragment added in init.
     */
    private int oldSel, nowSel;
    private HYK_Info info;
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.my_hyk_info;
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
        // Requires a HYK_Info under "obj"; without it the HYKBH reads below fail.
        info = (HYK_Info) intent.getSerializableExtra("obj");
        XFMX_Fragment xfmxFragment = new XFMX_Fragment(info.HYKBH);
        CZJL_Fragment czjlFragment = new CZJL_Fragment(info.HYKBH);
        fragments = new Fragment[]{xfmxFragment, czjlFragment};
        for (int i = 0; i < fragments.length; i++) {//系统重建时，沿用它恢复的页面，不另加新的
            // Tags match the index used when adding, so a restored instance with tag i lands in
            // slot i.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
            if (restored != null) fragments[i] = restored;
        }
        // Skipped when fragment 0 was restored already attached, so it is not added a second time.
        if (!fragments[0].isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0], "0").show(fragments[0]).commit();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText(StringUtils.removeAnyTypeStr(info.HYKMC));
        ivRight.setVisibility(View.INVISIBLE);
        group.setOnCheckedChangeListener(this);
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
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.rd_dcl:
                // Index 0 is the XFMX_Fragment and index 1 the CZJL_Fragment, in the order the
                // array was built.
                nowSel = 0;
                break;
            case R.id.rd_ycl:
                nowSel = 1;
                break;
            default:
                break;
        }
        // A checked id outside the two buttons leaves nowSel unchanged, so this is false and no
        // transaction is committed.
        if (nowSel != oldSel) {
            trx.hide(fragments[oldSel]);
            if (!fragments[nowSel].isAdded()) {
                // Fragment 1 is first added here, tagged "1" so init can find it again after
                // recreation.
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
