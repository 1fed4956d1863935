/*
 * Shows a paged list of service items for one shop, fetched from a remote service as JSON.
 * onCreate reads the shop code and a JS_DetailsInfor from the launching intent, wires up the
 * XListView, installs an empty adapter and then calls getData for page 1. getData, pull-to-refresh
 * and load-more all post the same ToGetDMFWList request and differ only in PageNo and in how the
 * reply is applied: the first two replace xmxxs and rebuild the adapter, while load-more appends
 * to it. pageIndex is the page cursor they share, and the PageCount in each reply decides whether
 * pull-to-load stays on. Tapping an item opens YYActivity, and an OK result from it closes this
 * screen with OK too.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.YYActivity;
import com.hm.op.mf_app.Adapter.ProjectListViewAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.JS_DetailsInfor;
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

/**
 * Screen logic on top of BaseActivity, which supplies the layout hook, mSharedPreferences and
 * mLoadingDialog used below.
 */
public class TJ_ProjectListActivity extends BaseActivity{
    private Context context;
    private Intent intent;

    @ViewInject(R.id.txt_title_top)
    private TextView txtTitle;

    @ViewInject(R.id.list)
    private XListView listView;
    private ProjectListViewAdpater adpater;

    /**
     * Shop code from the launching intent; it is sent as DMBH in every request and passed on to
     * YYActivity as the barber extra.
     */
    private String mdbh;
    /**
     * Items currently shown; a page-1 reply replaces it and load-more extends it, and it is never
     * left null once initData has run.
     */
    private List<ProjectIntro>  xmxxs;
    /**
     * Launch object whose FWLX is sent with every request and which is forwarded unchanged to
     * YYActivity; the requests read FWLX directly, so callers must pass it.
     */
    private JS_DetailsInfor detailsInfor;

    /**
     * Request code for YYActivity, matched in onActivityResult.
     */
    private final int YY = 11;
    /**
     * Last page merged into xmxxs, counting from 1. Every page-1 reply resets it to 1, and only a
     * successful load-more advances it, so a failed load-more asks for the same page again.
     */
    private int pageIndex=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_list;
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
        mdbh = intent.getStringExtra("mdbh");
        detailsInfor = (JS_DetailsInfor) intent.getSerializableExtra("obj");
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("项目列表");
        listView.setDividerHeight(0);
        // Pull-to-load stays off until a reply reports more pages than pageIndex.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped row's item through the adapter; only its XMBH is sent on.
                ProjectIntro projectIntro = (ProjectIntro) parent.getAdapter().getItem(position);
                // Reusing the intent field causes no harm here, because init has already copied
                // the launch extras into fields.
                intent = new Intent(context, YYActivity.class);
                intent.putExtra("obj", detailsInfor);
                intent.putExtra("barber",mdbh);
                intent.putExtra("xmbh", projectIntro.XMBH);
                // Started for a result so that a RESULT_OK from YYActivity can close this list
                // too; see onActivityResult.
                startActivityForResult(intent, YY);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (ToolsUtils.isConnectInternet(context)) {
                    final ToGetDMFWList toGetDMFWList = new ToGetDMFWList();
                    toGetDMFWList.DMBH = mdbh;
                    toGetDMFWList.Action = "GetDMFWNewList";
                    toGetDMFWList.FWLX = detailsInfor.FWLX;
                    // Same query as getData: always page 1 with 10 rows.
                    toGetDMFWList.PageNo = 1;
                    toGetDMFWList.PageSize = 10;
                    // SJH carries the stored USER_NAME only when the login flag is set; otherwise,
                    // or if no name is stored, it is "0".
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                        toGetDMFWList.SJH = mSharedPreferences.getString("USER_NAME", "0");
                    }else {
                        toGetDMFWList.SJH = "0";
                    }
                    toGetDMFWList.PXLX = "";
                    String requestData = JSONObject.toJSONString(toGetDMFWList);

                    ToolsUtils.showLog("请求获取店面项目列表参数", requestData);

                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", requestData);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The body passes through removeAnyTypeStr before the empty check and
                            // the parse, so an empty string after that step is reported as a data
                            // error.
                            result = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取店面项目列表返回数据", result);
                            if ("".equals(result)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject object = JSONObject.parseObject(result);
                                if ("Success".equals(object.getString("Status"))) {
                                    // A fresh page 1 resets the cursor before the page-count test.
                                    // For example, PageCount 3 gives 1 < 3, so pull-to-load turns
                                    // on; a missing PageCount reads as 0 and turns it off.
                                    pageIndex = 1;
                                    xmxxs = JSONArray.parseArray(object.getString("Result"), ProjectIntro.class);
                                    if (xmxxs == null) {
                                        xmxxs = new ArrayList<ProjectIntro>();
                                    }
                                    if (xmxxs.size() == 0) {
                                        ToolsUtils.showMsg(context, "暂无数据！");
                                    }
                                    if (pageIndex >= object.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    // Rebuilds the adapter, since xmxxs now refers to a different
                                    // list object from the one the old adapter was given.
                                    initData();
                                } else if ("Fail".equals(object.getString("Status"))) {
                                    ToolsUtils.showMsg(context, object.getString("BZ"));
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
                        public void onCancelled(CancelledException cex) {
                        }
                        @Override
                        public void onFinished() {
                            // Runs after success, error or cancel, so the refresh header is always
                            // released.
                            listView.stopRefresh();
                        }
                    });
                }else {
                    listView.stopRefresh();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {
                if (ToolsUtils.isConnectInternet(context)) {
                    final ToGetDMFWList toGetDMFWList = new ToGetDMFWList();
                    toGetDMFWList.DMBH = mdbh;
                    toGetDMFWList.Action = "GetDMFWNewList";
                    toGetDMFWList.FWLX = detailsInfor.FWLX;
                    // With pageIndex at 1 this asks for page 2.
                    toGetDMFWList.PageNo = pageIndex + 1;
                    toGetDMFWList.PageSize = 10;
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                        toGetDMFWList.SJH = mSharedPreferences.getString("USER_NAME", "0");
                    }else {
                        toGetDMFWList.SJH = "0";
                    }
                    toGetDMFWList.PXLX = "";
                    String requestData = JSONObject.toJSONString(toGetDMFWList);

                    ToolsUtils.showLog("请求获取店面项目列表参数", requestData);

                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", requestData);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            result = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取店面项目列表返回数据", result);
                            if ("".equals(result)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject object = JSONObject.parseObject(result);
                                if ("Success".equals(object.getString("Status"))) {
                                    // Advanced only on success. Traced with PageCount 3: the
                                    // replies for pages 2 and 3 move pageIndex to 2 (2 < 3,
                                    // loading stays on) and then to 3 (3 >= 3, loading turns off).
                                    pageIndex++;
                                    List<ProjectIntro> list = JSONArray.parseArray(object.getString("Result"), ProjectIntro.class);
                                    if (pageIndex >= object.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    if (list == null) {
                                        list = new ArrayList<ProjectIntro>();
                                    }
                                    // An empty page still advances pageIndex and only shows a
                                    // last-page notice.
                                    if (list.size() == 0) {
                                        ToolsUtils.showMsg(context, "当前已是最后一页！");
                                    }
                                    for (ProjectIntro projectIntro :  list) {
                                        xmxxs.add(projectIntro);
                                    }
                                    // The new items are added to xmxxs and the existing adapter is
                                    // notified, instead of calling initData, which would replace
                                    // the adapter.
                                    adpater.notifyDataSetChanged();
                                } else if ("Fail".equals(object.getString("Status"))) {
                                    ToolsUtils.showMsg(context, object.getString("BZ"));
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
                        public void onCancelled(CancelledException cex) {
                        }
                        @Override
                        public void onFinished() {
                            // Always releases the load-more footer, whatever the outcome.
                            listView.stopLoadMore();
                        }
                    });
                }else {
                    listView.stopLoadMore();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (xmxxs == null) {
            xmxxs = new ArrayList<>();
        }
        adpater = new ProjectListViewAdpater(context, xmxxs);
        listView.setAdapter(adpater);
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                getData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == YY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            final ToGetDMFWList toGetDMFWList = new ToGetDMFWList();
            toGetDMFWList.DMBH = mdbh;
            toGetDMFWList.PageNo = 1;
            toGetDMFWList.PageSize = 10;
            toGetDMFWList.PXLX = "";
            toGetDMFWList.Action = "GetDMFWNewList";
            toGetDMFWList.FWLX = detailsInfor.FWLX;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetDMFWList.SJH = mSharedPreferences.getString("USER_NAME", "0");
            }else {
                toGetDMFWList.SJH = "0";
            }
            // The dialog is created once and reused for later reloads.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            String requestData = JSONObject.toJSONString(toGetDMFWList);

            ToolsUtils.showLog("请求获取店面项目列表参数", requestData);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", requestData);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取店面项目列表返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject object = JSONObject.parseObject(result);
                        if ("Success".equals(object.getString("Status"))) {
                            // Resets the cursor so that a later load-more asks for page 2 again.
                            pageIndex = 1;
                            xmxxs = JSONArray.parseArray(object.getString("Result"), ProjectIntro.class);
                            if (xmxxs == null) {
                                xmxxs = new ArrayList<ProjectIntro>();
                            }
                            if (xmxxs.size() == 0) {
                                ToolsUtils.showMsg(context, "暂无項目信息！");
                            }
                            if (pageIndex >= object.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // Rebuilds the adapter on the newly parsed list.
                            initData();
                        } else if ("Fail".equals(object.getString("Status"))) {
                            ToolsUtils.showMsg(context, object.getString("BZ"));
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
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {
                    // Dismissed after every outcome, so an error or a cancel does not leave the
                    // dialog on screen.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }else {
            // When offline, nothing is sent and no dialog is shown.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
