/*
 * Shows a paged list of projects for the store given by the mdbh extra, filtered by the LX extra,
 * and opens ProjectDetailsActivity for a tapped row. onCreate reads the extras, wires the list,
 * binds an empty adapter and then calls getData. getData posts a request for the first page as
 * JSON and, on a Success status, replaces xmxxs and rebuilds the adapter through initData.
 * Pull-to-refresh sends the same first-page request without the loading dialog, while load-more
 * asks for page pageIndex + 1 and appends to xmxxs in place. pageIndex and xmxxs are the state
 * these three paths share.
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
import com.hm.op.mf_app.Adapter.ProjectListViewAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.ProjectInfor.ProjectIntro;
import com.hm.op.mf_app.Bean.To.ToGetDMFWList;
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

public class ProjectListActivity extends BaseActivity {
    @ViewInject(R.id.txt_title_top)
    private TextView txtTitle;
    @ViewInject(R.id.list)
    private XListView listView;
    /**
     * Holds the launching intent at first; each row tap later overwrites it with the intent for
     * the detail screen.
     */
    private Intent intent;
    private Context context;
    /**
     * Both are read once from the launching intent and sent as DMBH and FWLX on every request;
     * either is null if its extra is absent.
     */
    private String mdbh, LX;
    /**
     * Backing list of the adapter: replaced by first-page loads, appended to by load-more.
     */
    private List<ProjectIntro> xmxxs;
    private ProjectListViewAdpater adpater;
    /**
     * Number of the last page loaded, starting at 1; compared with the server's PageCount to
     * decide whether load-more stays enabled.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because the listeners and getData read context, mdbh and LX;
        // initData binds an empty list so the screen has an adapter before any reply arrives.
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
        mdbh = intent.getStringExtra("mdbh");
        LX = intent.getStringExtra("LX");
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("项目列表");
        listView.setDividerHeight(0);
        // Load-more stays off until a first-page reply reports more pages than pageIndex.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is read through the adapter, which wraps the current xmxxs.
                ProjectIntro entity = (ProjectIntro) adapterView.getAdapter().getItem(i);
                // Overwriting the field is harmless here because init has already read the extras
                // it needed from the launching intent.
                intent = new Intent(context, ProjectDetailsActivity.class);
                intent.putExtra("mdbh", mdbh);
                intent.putExtra("obj", entity.XMBH);
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMFWList toGetDMInfo = new ToGetDMFWList();
                    toGetDMInfo.DMBH = mdbh;
                    toGetDMInfo.Action = "GetDMFWNewList";
                    toGetDMInfo.FWLX = LX;
                    // Refresh always asks for page 1 with 10 rows, the same request as getData but
                    // without the loading dialog.
                    toGetDMInfo.PageNo = 1;
                    toGetDMInfo.PageSize = 10;
                    // A logged-in user sends the stored USER_NAME as SJH; otherwise, or when no
                    // name is stored, "0" is sent.
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                        toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
                    } else {
                        toGetDMInfo.SJH = "0";
                    }
                    toGetDMInfo.PXLX = "";
                    String content = JSONObject.toJSONString(toGetDMInfo);
                    ToolsUtils.showLog("请求获取店面项目列表参数", content);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", content);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The reply is passed through removeAnyTypeStr before parsing; an
                            // empty string after that is reported as a data error.
                            String r = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取店面项目列表返回数据", r);
                            if ("".equals(r)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject jo = JSONObject.parseObject(r);
                                if ("Success".equals(jo.getString("Status"))) {
                                    // Resets paging so the next load-more asks for page 2.
                                    pageIndex = 1;
                                    xmxxs = JSONArray.parseArray(jo.getString("Result"), ProjectIntro.class);
                                    if (xmxxs == null) {
                                        xmxxs = new ArrayList<ProjectIntro>();
                                    }
                                    if (xmxxs.size() == 0) {
                                        ToolsUtils.showMsg(context, "暂无数据！");
                                    }
                                    // With a PageCount of 3, pageIndex 1 is below it, so load-more
                                    // is enabled; a PageCount of 1 or 0 disables it.
                                    if (pageIndex >= jo.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    // A new adapter is built rather than notifying the old one,
                                    // because xmxxs now refers to a different list object.
                                    initData();
                                } else if ("Fail".equals(jo.getString("Status"))) {
                                    ToolsUtils.showMsg(context, jo.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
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
                            // Runs after success, error or cancel, so the refresh indicator stops
                            // once a request has been sent.
                            listView.stopRefresh();
                        }
                    });
                } else {
                    // No request is made offline, so onFinished never runs and the indicator has
                    // to be stopped here.
                    listView.stopRefresh();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMFWList toGetDMInfo = new ToGetDMFWList();
                    toGetDMInfo.DMBH = mdbh;
                    // Asks for the page after the last one loaded; pageIndex itself only advances
                    // on a Success reply, so a failed load-more retries the same page next time.
                    toGetDMInfo.PageNo = pageIndex + 1;
                    toGetDMInfo.Action = "GetDMFWNewList";
                    toGetDMInfo.FWLX = LX;
                    toGetDMInfo.PageSize = 10;
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                        toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
                    } else {
                        toGetDMInfo.SJH = "0";
                    }
                    toGetDMInfo.PXLX = "";
                    String content = JSONObject.toJSONString(toGetDMInfo);
                    ToolsUtils.showLog("请求获取店面项目列表参数", content);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", content);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            String r = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取店面项目列表返回数据", r);
                            if ("".equals(r)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject jo = JSONObject.parseObject(r);
                                if ("Success".equals(jo.getString("Status"))) {
                                    // Example with PageCount 3: after the first page pageIndex is
                                    // 1; this load makes it 2, which is still below 3, so
                                    // load-more stays on; the next load makes it 3 and turns
                                    // load-more off.
                                    pageIndex++;
                                    List<ProjectIntro> newXmxx = JSONArray.parseArray(jo.getString("Result"), ProjectIntro.class);
                                    if (pageIndex >= jo.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    if (newXmxx == null) {
                                        newXmxx = new ArrayList<ProjectIntro>();
                                    }
                                    if (newXmxx.size() == 0) {
                                        ToolsUtils.showMsg(context, "当前已是最后一页！");
                                    }
                                    // Appends in place to the list the current adapter wraps, so
                                    // notifyDataSetChanged is enough; an empty page appends
                                    // nothing but has still advanced pageIndex.
                                    for (ProjectIntro entity : newXmxx) {
                                        xmxxs.add(entity);
                                    }
                                    adpater.notifyDataSetChanged();
                                } else if ("Fail".equals(jo.getString("Status"))) {
                                    ToolsUtils.showMsg(context, jo.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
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
                            // Stops the load-more indicator whatever the outcome of the request.
                            listView.stopLoadMore();
                        }
                    });
                } else {
                    // Offline, no request is sent, so the indicator is stopped here instead of in
                    // onFinished.
                    listView.stopLoadMore();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // On the first call from onCreate xmxxs is still null, so an empty list is bound.
        if (xmxxs == null) {
            xmxxs = new ArrayList<ProjectIntro>();
        }
        // Also called after every successful first-page load, each time creating a fresh adapter
        // over the current xmxxs.
        adpater = new ProjectListViewAdpater(context, xmxxs);
        listView.setAdapter(adpater);
    }

    /**
     * The left button closes the screen; the right button reloads the first page with the loading
     * dialog.
     */
    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                getData();
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetDMFWList toGetDMInfo = new ToGetDMFWList();
            toGetDMInfo.DMBH = mdbh;
            toGetDMInfo.PageNo = 1;
            toGetDMInfo.PageSize = 10;
            toGetDMInfo.Action = "GetDMFWNewList";
            toGetDMInfo.FWLX = LX;
            toGetDMInfo.PXLX = "";
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                toGetDMInfo.SJH = "0";
            }
            // The dialog is created on first use and reused by later reloads.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            String content = JSONObject.toJSONString(toGetDMInfo);
            ToolsUtils.showLog("请求获取店面项目列表参数", content);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", content);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String r = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取店面项目列表返回数据", r);
                    if ("".equals(r)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jo = JSONObject.parseObject(r);
                        if ("Success".equals(jo.getString("Status"))) {
                            // Same first-page handling as onRefresh: reset paging, replace the
                            // list, set load-more from PageCount and rebuild the adapter.
                            pageIndex = 1;
                            xmxxs = JSONArray.parseArray(jo.getString("Result"), ProjectIntro.class);
                            if (xmxxs == null) {
                                xmxxs = new ArrayList<ProjectIntro>();
                            }
                            if (xmxxs.size() == 0) {
                                ToolsUtils.showMsg(context, "暂无項目信息！");
                            }

                            if (pageIndex >= jo.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            initData();
                        } else if ("Fail".equals(jo.getString("Status"))) {
                            ToolsUtils.showMsg(context, jo.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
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
                    // Dismisses the dialog after any outcome; when offline the dialog is never
                    // shown, so the else branch needs no dismissal.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            // Nothing is shown or sent when offline, and the current list is left as it was.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
