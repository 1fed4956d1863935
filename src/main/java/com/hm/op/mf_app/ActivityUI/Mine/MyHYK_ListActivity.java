/*
 * Shows the current user's HYK_Info entries from a single unpaged request. getData posts a
 * ToGetHYK whose SJH is the stored USER_NAME preference, then on success replaces infos and
 * installs a new HYK_Adapter around it. onCreate, the right title button and onNewIntent all run
 * that same load. Both pull gestures are turned off and no list listener is set, so the right
 * button is the only way to reload from within the screen.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.HYK_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.HYK_Info;
import com.hm.op.mf_app.Bean.To.ToGetHYK;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.List.XListView;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
* 我的会员卡列表
* */
public class MyHYK_ListActivity extends BaseActivity {

    private Context context;
    private HYK_Adapter adapter;

    @ViewInject(R.id.goodList)
    private XListView xListView;

    /**
     * Starts empty so the list has an adapter before data arrives; a success reassigns it to the
     * parsed list.
     */
    private List<HYK_Info> infos = new ArrayList<HYK_Info>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must set context before initData and getData use it.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
    }


    /**
     * When the activity receives a new intent it resets the list setup and empty adapter, then
     * refetches; the new intent's extras are not read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("我的会员卡");
        ivRight.setImageResource(R.drawable.wihte_menu_refresh);
        xListView.setDividerHeight(0);
        xListView.setPullLoadEnable(false);
        // With both gestures off, no XListView listener is needed.
        xListView.setPullRefreshEnable(false);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new HYK_Adapter(context, infos);
        xListView.setAdapter(adapter);
    }

    @Event(value = {R.id.img_btn_right, R.id.img_btn_left})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // Reruns the full load, replacing the current entries.
                getData();
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetHYK toGetHYK = new ToGetHYK();
            // With no stored USER_NAME, SJH is the default empty string and the request is still
            // sent.
            toGetHYK.SJH = mSharedPreferences.getString("USER_NAME", "");

            String contentStr = JSONObject.toJSONString(toGetHYK);
            ToolsUtils.showLog("请求获取我的会员卡参数", contentStr);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", contentStr);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String resultJsonStr = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取我的会员卡返回数据", resultJsonStr);
                    if (!"".equals(resultJsonStr)) {

                        JSONObject jsonObject = JSONObject.parseObject(resultJsonStr);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // parseArray can return null when Result is absent, hence the
                                // fallback below.
                                infos = JSONArray.parseArray(jsonObject.getString("Result"), HYK_Info.class);

                                if (infos == null) {
                                    infos = new ArrayList<HYK_Info>();
                                }
                                if (infos.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }

                                // A new adapter is needed because infos now refers to a different
                                // list than the one the previous adapter wraps.
                                adapter = new HYK_Adapter(context, infos);
                                xListView.setAdapter(adapter);

                            } else if ("Fail".equals(jsonObject.getString("Status"))) {
                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    } else {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Closes the dialog after success and error alike.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
