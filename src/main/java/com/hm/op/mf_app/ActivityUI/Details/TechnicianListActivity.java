/*
 * Shows a paged list of technicians for one store, loaded from a remote service as JSON. init
 * reads the store, item and type values from the launching Intent, initView wires list taps and
 * the pull gestures, and initData binds the list to an adapter. getData, pull-to-refresh and
 * load-more all post the same request and differ only in the page asked for and how the result is
 * merged: page 1 replaces ygxxs and rebuilds the adapter, while later pages are appended to it.
 * The shared pageIndex records the last page loaded and decides whether load-more stays enabled.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Category.TJ_TechnicianDetailsActivity;
import com.hm.op.mf_app.Adapter.TechnicianListAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.BarberDetailsInfo.YGXX;
import com.hm.op.mf_app.Bean.To.ToGetDMJSList;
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

/**
 * 店面技师列表
 */
public class TechnicianListActivity extends BaseActivity {

    @ViewInject(R.id.txt_title_top)
    private TextView txtTitle;
    private String xmbh; // 项目编号
    private String lx; // 类型
    private String mdbh; // 店面编号

    @ViewInject(R.id.list)
    private XListView listView;
    /**
     * Created in initData; onCreate calls initData before any request, so load-more callbacks can
     * always call notifyDataSetChanged on it.
     */
    private TechnicianListAdapter adpater;
    private int pageIndex = 1;// 当前页码
    /**
     * Starts as an empty list so the first initData call binds an empty adapter. A refresh or
     * getData response replaces this reference, and load-more appends to it.
     */
    private List<YGXX> ygxxs = new ArrayList<>();
    /**
     * Holds the launching Intent until the first list tap, which overwrites it with the outgoing
     * Intent; init has already copied the extras it needs by then.
     */
    private Intent intent;
    private Context context;
    /**
     * Request code for detail screens opened from a tap; onActivityResult matches results against
     * it.
     */
    private final int requestCode = 11;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_technician_list;
    }

    /**
     * Order matters: init fills mdbh, xmbh and lx before getData builds its request, and initData
     * creates the adapter before any callback uses it.
     */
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
        // The three extras are read once here and reused unchanged by every request and by the tap
        // handler.
        mdbh = StringUtils.removeAnyTypeStr(intent
                .getStringExtra("barber"));
        xmbh = StringUtils.removeAnyTypeStr(intent
                .getStringExtra("xmbh"));
        lx = StringUtils.removeAnyTypeStr(intent.getStringExtra("LX"));
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("技师");

        listView.setDividerHeight(0);
        // Load-more stays off until a response reports more pages than pageIndex.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {

                // The item is read through the adapter rather than from ygxxs, so the position
                // maps to whatever list the current adapter was built with.
                YGXX ygxx = (YGXX) adapterView
                        .getAdapter().getItem(i);
                if (ygxx != null) {
                    // 有项目编号时进入技师详情，否则进入推荐技师详情
                    if (!"".equals(xmbh) ) {
                        // The new Intent is stored in the field, replacing the previous one, and
                        // carries the technician's YGBH and the store code in both branches.
                        intent = new Intent(context,TechnicianDetailsActivity.class);
                        intent.putExtra("xmbh", xmbh);
                    } else {
                        intent = new Intent(context,TJ_TechnicianDetailsActivity.class);
                    }
                    intent.putExtra("ygbh", ygxx.YGBH);
                    intent.putExtra("barber", mdbh);
                    // Started for a result so that a RESULT_OK from the detail screen also closes
                    // this list (see onActivityResult).
                    startActivityForResult(intent, requestCode);
                }
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Offline: the else branch stops the refresh header at once, because no request is
                // sent and onFinished will not run.
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMJSList toGetDMInfo = new ToGetDMJSList();
                    toGetDMInfo.DMBH = mdbh;
                    // Refresh always asks for page 1 with 10 rows, the same as getData, so its
                    // reply replaces the list instead of extending it.
                    toGetDMInfo.PageNo = 1;
                    toGetDMInfo.FWLX = lx;
                    toGetDMInfo.Action = "GetDMJSNewList";
                    toGetDMInfo.PageSize = 10;

                    // Logged-in users send the stored USER_NAME as SJH. Otherwise, or if that key
                    // is missing, SJH is "0".
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                        toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
                    } else {
                        toGetDMInfo.SJH = "0";
                    }

                    String toJson = JSONObject.toJSONString(toGetDMInfo);
                    ToolsUtils.showLog("请求获取店面项目列表参数", toJson);

                    RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
                    // The request is the ToGetDMJSList object serialized as one JSON string and
                    // sent as a form body parameter.
                    params.addBodyParameter("Content  ", toJson);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            String json = StringUtils
                                    .removeAnyTypeStr(s);
                            ToolsUtils.showLog("获取店面技师列表返回数据",
                                    json);
                            // An empty reply string is treated as bad data, and nothing in the
                            // list changes.
                            if ("".equals(json)) {
                                ToolsUtils.showMsg(context,
                                        R.string.err_data);
                            } else {
                                JSONObject jsonObj = JSONObject
                                        .parseObject(json);
                                // Status "Success" applies Result, "Fail" shows the server message
                                // in BZ, and any other status shows the generic data error.
                                if ("Success".equals(jsonObj
                                        .getString("Status"))) {

                                    pageIndex = 1;// 重置页码
                                    // Replaces ygxxs with a new list. If Result is missing and
                                    // parsing yields null, it falls back to an empty list so
                                    // size() and the adapter never see null.
                                    ygxxs = JSONArray.parseArray(jsonObj.getString("Result"), YGXX.class);// 初始化
                                    if (ygxxs == null) {
                                        ygxxs = new ArrayList<YGXX>();
                                    }
                                    if (ygxxs.size() == 0) {
                                        ToolsUtils.showMsg(context,
                                                "暂无数据！");
                                    }

                                    // With PageCount 3, pageIndex 1 is below it, so load-more is
                                    // enabled. A missing PageCount reads as 0 through getIntValue,
                                    // which disables it.
                                    if (pageIndex >= jsonObj
                                            .getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }

                                    // A new adapter is built because ygxxs now points to a
                                    // different list.
                                    initData();
                                } else if ("Fail".equals(jsonObj
                                        .getString("Status"))) {
                                    ToolsUtils.showMsg(context,
                                            jsonObj.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context,
                                            R.string.err_data);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            throwable.printStackTrace();
                            // Network or server errors leave the current list and pageIndex
                            // untouched.
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {
                            // Runs after success or error, so the refresh header always stops.
                            listView.stopRefresh();
                        }
                    });

                } else {
                    listView.stopRefresh();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMJSList toGetDMInfo = new ToGetDMJSList();
                    toGetDMInfo.DMBH = mdbh;
                    toGetDMInfo.FWLX = lx;
                    toGetDMInfo.Action = "GetDMJSNewList";
                    // Requests the page after the last one loaded. pageIndex itself is only
                    // advanced after a Success reply, so a failed request can be retried for the
                    // same page.
                    toGetDMInfo.PageNo = pageIndex + 1;
                    toGetDMInfo.PageSize = 10;

                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                        toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
                    } else {
                        toGetDMInfo.SJH = "0";
                    }

                    String toJson = JSONObject.toJSONString(toGetDMInfo);
                    ToolsUtils.showLog("请求获取店面技师列表参数", toJson);

                    RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", toJson);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            String json = StringUtils
                                    .removeAnyTypeStr(s);
                            ToolsUtils.showLog("获取店面项目列表返回数据",
                                    json);
                            if ("".equals(json)) {
                                ToolsUtils.showMsg(context,
                                        R.string.err_data);
                            } else {
                                JSONObject jsonObj = JSONObject
                                        .parseObject(json);
                                if ("Success".equals(jsonObj
                                        .getString("Status"))) {

                                    // Example with PageCount 3: loading page 2 sets pageIndex to
                                    // 2, and load-more stays on. Loading page 3 sets it to 3,
                                    // which reaches PageCount and turns load-more off.
                                    pageIndex++;
                                    List<YGXX> list = JSONArray
                                            .parseArray(jsonObj.getString(
                                                    "Result"), YGXX.class);// 初始化

                                    if (pageIndex >= jsonObj.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    // A null Result becomes an empty list, which produces the
                                    // last-page message and appends nothing.
                                    if (list == null) {
                                        list = new ArrayList<YGXX>();
                                    }
                                    if (list.size() == 0) {
                                        ToolsUtils.showMsg(context,
                                                "当前已是最后一页！");
                                    }
                                    // Appends to the list the current adapter was built from, so
                                    // notifyDataSetChanged is used instead of rebuilding the
                                    // adapter, and the scroll position is kept.
                                    for (YGXX ygxx : list) {
                                        ygxxs.add(ygxx);
                                    }
                                    adpater.notifyDataSetChanged();
                                } else if ("Fail".equals(jsonObj
                                        .getString("Status"))) {
                                    ToolsUtils.showMsg(context,
                                            jsonObj.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context,
                                            R.string.err_data);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            throwable.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {
                            // Always ends the load-more footer state, whatever the outcome.
                            listView.stopLoadMore();
                        }
                    });
                } else {
                    // No request is sent while offline, so the footer is stopped here directly.
                    listView.stopLoadMore();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // When ygxxs is non-null, a new adapter is created and set on every call, which resets the
        // list view to the given contents.
        if (ygxxs != null) {
            adpater = new TechnicianListAdapter(context,ygxxs);
            listView.setAdapter(adpater);
        }
    }


    /**
     * xUtils binds these two title-bar buttons to this handler: the left one closes the screen and
     * the right one reloads page 1.
     */
    @Event(value = {R.id.img_btn_left, R.id.img_btn_right})
    private void onClick(View v) {
        switch (v.getId()) {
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
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            // The dialog is created once and reused, so repeated reloads do not stack dialogs.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetDMJSList toGetDMInfo = new ToGetDMJSList();
            toGetDMInfo.DMBH = mdbh;
            toGetDMInfo.FWLX = lx;
            toGetDMInfo.Action = "GetDMJSNewList";
            toGetDMInfo.PageNo = 1;
            toGetDMInfo.PageSize = 10;

            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                toGetDMInfo.SJH = "0";
            }

            String toJson = JSONObject.toJSONString(toGetDMInfo);
            ToolsUtils.showLog("请求获取店面技师列表参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    String json = StringUtils
                            .removeAnyTypeStr(s);
                    ToolsUtils.showLog("获取店面技师列表返回数据",
                            json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context,
                                R.string.err_data);
                    } else {
                        JSONObject jsonObj = JSONObject
                                .parseObject(json);
                        if ("Success".equals(jsonObj
                                .getString("Status"))) {

                            pageIndex = 1;// 重置页码
                            // Same replace-and-rebuild path as refresh: page counter back to 1,
                            // null Result becomes an empty list, and initData binds a new adapter.
                            ygxxs = JSONArray.parseArray(jsonObj.getString("Result"), YGXX.class);// 初始化
                            if (ygxxs == null) {
                                ygxxs = new ArrayList<YGXX>();
                            }
                            if (ygxxs.size() == 0) {
                                ToolsUtils.showMsg(context,
                                        "暂无数据！");
                            }

                            // Enables load-more only when the server reports more than one page;
                            // PageCount 1 or a missing value keeps it off.
                            if (pageIndex >= jsonObj
                                    .getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            initData();
                        } else if ("Fail".equals(jsonObj
                                .getString("Status"))) {
                            ToolsUtils.showMsg(context,
                                    jsonObj.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context,
                                    R.string.err_data);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Dismisses the dialog after success or error. The null check guards the case
                    // where the dialog field was cleared elsewhere.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });

        } else {
            // When offline, no dialog is shown and the current list is kept.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter requestCode shadows the field, hence this.requestCode. Only a RESULT_OK
        // from a detail screen opened here is passed up to this screen's caller, and this screen
        // then closes. Other results leave the list open.
        if(requestCode == this.requestCode && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
