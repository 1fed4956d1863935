/*
 * Shows a list of HYK_Info records for the signed-in user and then reports taskId back to the same
 * service as read. onCreate and onNewIntent both run initView, initData and getData, in that
 * order. getData posts a ToGetHYK built from the stored USER_NAME, parses the Result array,
 * attaches a new HYK_Adapter and then calls toSetMsgRed with taskId. Both requests share the
 * lazily created mLoadingDialog, which is shown before posting and dismissed in onFinished.
 * Tapping a row opens MainHYK_Activity with the chosen HYK_Info, and the right toolbar button
 * simply repeats getData.
 */
package com.hm.op.mf_app.ActivityUI.Mine.hyk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.HYK_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.HYK_Info;
import com.hm.op.mf_app.Bean.To.ToGetHYK;
import com.hm.op.mf_app.Bean.To.ToSetMsgRed;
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

public class MyHYK_ListActivity extends BaseActivity {

    private Context                 context;
    @ViewInject(R.id.goodList)
    private XListView               xListView;
    /**
     * getData replaces this reference with the parsed list and builds a new HYK_Adapter around it,
     * so after the first successful load the adapter made in initData is no longer attached.
     */
    private List<HYK_Info>      infos   = new ArrayList<>();
    private HYK_Adapter adapter;
    private Intent intent;
    /**
     * Read from the "taskId" extra in init and again in onNewIntent, and null when that extra is
     * absent; it is sent unchanged as TaskID after every successful list load.
     */
    private String taskId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_list;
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
        taskId = intent.getStringExtra("taskId");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The instance is being reused, and getIntent() would still return the original intent, so
        // taskId must come from the incoming one; the intent field itself is not updated.
        taskId = intent.getStringExtra("taskId");

        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("我的会员卡");
        ivRight.setImageResource(R.drawable.wihte_menu_refresh);

        // getData sends no page number, so both paging gestures are turned off and reloading goes
        // through the right toolbar button instead.
        xListView.setDividerHeight(0);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from whichever adapter is attached when the tap happens, so it
                // reflects the latest getData result; putExtra only compiles if HYK_Info is
                // Serializable or Parcelable.
                HYK_Info info = (HYK_Info) parent.getAdapter().getItem(position);

                Intent intent = new Intent(context,MainHYK_Activity.class);
                intent.putExtra("obj",info);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter starts on the empty infos list so the list view has one before the first
        // response arrives.
        adapter = new HYK_Adapter(context,infos);
        xListView.setAdapter(adapter);
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                getData();
                break;
        }
    }

    //请求设置标示消息已读
    private void toSetMsgRed(final String id) {

        // A "Success" status gives no visible feedback, "Fail" shows the server's BZ text, and any
        // other status or an empty body shows err_data; when offline, nothing is sent and
        // err_network is shown.
        if (ToolsUtils.isConnectInternet(context)) {
            // Created once and reused by both requests; the callbacks only ever dismiss it and
            // never discard it.
            if (mLoadingDialog == null)
                mLoadingDialog = new MyLoadingDialog(context);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToSetMsgRed toSetMsgRed = new ToSetMsgRed();
            toSetMsgRed.TaskID = id;

            String toJson = JSONObject.toJSONString(toSetMsgRed);
            ToolsUtils.showLog("请求标示消息已读参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {

                }

                @Override
                public void onError(Throwable throwable, boolean arg1) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    // The raw body goes through StringUtils.removeAnyTypeStr before it is checked,
                    // and an empty result is reported as an error rather than parsed.
                    response = StringUtils.removeAnyTypeStr(response);
                    ToolsUtils.showLog("标示消息已读返回数据", response);
                    if ("".equals(response)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject json = JSONObject.parseObject(response);
                        if (!"Success".equals(json.getString("Status"))) {
                            if ("Fail".equals(json.getString("Status"))) {
                                ToolsUtils.showMsg(context, json.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        }
                    }
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void getData() {
        super.getData();

        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null)
                mLoadingDialog = new MyLoadingDialog(context);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetHYK info = new ToGetHYK();
            // SJH is the stored USER_NAME, or an empty string when that preference is missing.
            info.SJH = mSharedPreferences.getString("USER_NAME","");

            String toJson = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取我的会员卡参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {

                }

                @Override
                public void onError(Throwable throwable, boolean arg1) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String response) {

                    response = StringUtils.removeAnyTypeStr(response);

                    ToolsUtils.showLog("获取我的会员卡返回数据", response);
                    if ("".equals(response)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject json = JSONObject.parseObject(response);
                        // A body without Status, a "Fail" status (which shows BZ) and any other
                        // status all leave the current list and adapter as they are.
                        if (json.containsKey("Status")) {
                            if ("Success".equals(json.getString("Status"))) {
                                // parseArray returns null when Result is missing, so infos is
                                // reset to an empty list to keep it non-null for the adapter.
                                infos = JSONArray.parseArray(json.getString("Result"), HYK_Info.class);
                                if (infos == null)
                                    infos = new ArrayList<>();
                                if (infos.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }
                                // A fresh adapter is needed because infos now refers to a new list
                                // object.
                                adapter = new HYK_Adapter(context,infos);
                                xListView.setAdapter(adapter);
                                // Reached only on success, so the read mark goes out after the
                                // list is shown; it is sent again on every reload, including
                                // refresh-button taps.
                                toSetMsgRed(taskId);
                            } else if ("Fail".equals(json.getString("Status"))) {
                                ToolsUtils.showMsg(context, json.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
