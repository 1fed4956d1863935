/*
 * Lets the user pick coupons from two groups passed in by the launching screen as JSON arrays
 * under the extras "obj_DM" and "obj_PT", shown in a grid and in a list. onCreate runs init,
 * initView and initData in that order, because the views and adapters read the lists that init
 * fills. Each group keeps its own status flags and its currently chosen item: init preselects the
 * first entry, and taps toggle the selection so at most one item per group is chosen. The confirm
 * button sends the chosen items back to the caller as a result, and the back button closes the
 * screen without one.
 */
package com.hm.op.mf_app.ActivityUI.Bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.hm.op.mf_app.Adapter.SelFKYHQ_ListAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.SelYHQ;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyGridView;
import com.hm.op.mf_app.View.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SelYHQ_Activity extends BaseActivity {
    private Context context;
    private Intent intent;
    @ViewInject(R.id.list_yhq)
    private MyListView listViewPT;
    @ViewInject(R.id.grid_yhq)
    private MyGridView gridViewDM;
    private SelFKYHQ_ListAdapter adapterPT;
    private SelFKYHQ_ListAdapter adapterDM;

    private List<SelYHQ> inforsDM = new ArrayList<SelYHQ>();
    private List<SelYHQ> inforsPT = new ArrayList<SelYHQ>();
    //当前选中的优惠券
    private SelYHQ yhqDM;
    private SelYHQ yhqPT;

    @ViewInject(R.id.txt_no_dmyhq)
    private TextView txtNoDMYHQ;
    @ViewInject(R.id.txt_no_ptyhq)
    private TextView txtNoPTYHQ;

    @Override
    protected int getLayoutId() {
        return R.layout.sel_yhq;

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
        //获取启动Activity的intent
        intent = getIntent();
        String jsonDM = intent.getStringExtra("obj_DM");
        // Replaces the field's initial empty list with the parsed result, which may be null.
        inforsDM = JSONArray.parseArray(jsonDM, SelYHQ.class);
        String jsonPT = intent.getStringExtra("obj_PT");
        inforsPT = JSONArray.parseArray(jsonPT, SelYHQ.class);

        // Turns a null parse result into an empty list, so the size checks here, in initView and
        // in the adapters do not throw.
        if (inforsDM == null) inforsDM = new ArrayList<SelYHQ>();
        if (inforsPT == null) inforsPT = new ArrayList<SelYHQ>();

        // Preselects the first coupon, so the screen opens with one item per non-empty group
        // already chosen.
        if (inforsDM.size() > 0) {
            inforsDM.get(0).status = 1;
            yhqDM = inforsDM.get(0);
        }
        if (inforsPT.size() > 0) {
            inforsPT.get(0).status = 1;
            yhqPT = inforsPT.get(0);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        txtTtile.setText("优惠券选择");
        listViewPT.setDividerHeight(0);
        ivRight.setImageResource(R.drawable.white_menu_ok);

        if (inforsDM.size() == 0) {
            txtNoDMYHQ.setVisibility(View.VISIBLE);
        } else {
            txtNoDMYHQ.setVisibility(View.GONE);
        }
        if (inforsPT.size() == 0) {
            txtNoPTYHQ.setVisibility(View.VISIBLE);
        } else {
            txtNoPTYHQ.setVisibility(View.GONE);
        }

        gridViewDM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelYHQ itemBean = (SelYHQ) parent.getAdapter().getItem(position);
                // Entries match by YHQBH, not by identity. The tapped entry toggles and every
                // other entry is cleared. For example, if A is chosen and B is tapped, A becomes 0
                // and B becomes 1. Tapping B again sets it to 0, so the group ends with nothing
                // chosen.
                for (SelYHQ bean : inforsDM) {
                    if (itemBean.YHQBH.equals(bean.YHQBH)) {
                        if (bean.status == 1) {
                            bean.status = 0;
                        } else {
                            bean.status = 1;
                        }
                    } else {
                        bean.status = 0;
                    }
                }
                // Recomputes the selection from the flags. If several entries shared the tapped
                // YHQBH, all of them toggle and the last flagged one wins.
                yhqDM = null;
                for (SelYHQ bean : inforsDM) {
                    if (bean.status == 1) {
                        yhqDM = bean;
                    }
                }
                // The adapter holds the same list, so a refresh redraws the changed status flags.
                adapterDM.notifyDataSetChanged();
            }
        });

        listViewPT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelYHQ itemBean = (SelYHQ) parent.getAdapter().getItem(position);
                // Applies the same single-selection toggle as the grid, but to the other group and
                // its own fields.
                for (SelYHQ bean : inforsPT) {
                    if (itemBean.YHQBH.equals(bean.YHQBH)) {
                        if (bean.status == 1) {
                            bean.status = 0;
                        } else {
                            bean.status = 1;
                        }
                    } else {
                        bean.status = 0;
                    }
                }
                yhqPT = null;
                for (SelYHQ bean : inforsPT) {
                    if (bean.status == 1) {
                        yhqPT = bean;
                    }
                }
                adapterPT.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        adapterDM = new SelFKYHQ_ListAdapter(context, inforsDM);
        gridViewDM.setAdapter(adapterDM);
        adapterPT = new SelFKYHQ_ListAdapter(context, inforsPT);
        listViewPT.setAdapter(adapterPT);
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // Refuses to confirm when both groups are empty or deselected. Otherwise a group
                // with nothing chosen is returned as a null extra.
                if (yhqDM == null && yhqPT == null) {
                    ToolsUtils.showMsg(context, "请至少选择一张优惠券！");
                } else {
                    // Builds a fresh result intent instead of reusing the launching one, so the
                    // incoming JSON extras are not sent back.
                    intent = new Intent();
                    intent.putExtra("obj_DM", yhqDM);
                    intent.putExtra("obj_PT", yhqPT);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        // Nothing is fetched here; the coupons come only from the launching intent.
        super.getData();

    }
}
