/*
 * Shows a paged list of packages for one store and package type, both taken from the launching
 * Intent as "mdbh" and "LX". onCreate reads the extras, sets up the list view and an empty
 * adapter, then calls getData for page one with a loading dialog. Pull-to-refresh reloads page one
 * and pull-up loads the next page. All three POST the same JSON request and share pageIndex and
 * detailsInfors. A full load replaces the list and rebuilds the adapter through initData, while
 * load-more appends to the current list and notifies the adapter. Tapping a row opens its details,
 * and the right title button opens the package search for the same store and type.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.TC_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.TC_DetailsInfor;
import com.hm.op.mf_app.Bean.To.ToGetDMTCList;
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
 * 套餐列表
 *
 */
public class ComboListActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.list)
    private XListView xListView;
    private TC_Adapter adapter;
    private Context context;
    /**
     * Holds the launching Intent only until init has read its extras; the item-click and search
     * handlers later overwrite it with the Intents they start.
     */
    private Intent intent;
    /**
     * Last page number successfully loaded. It is 1 after any full load, and load-more asks for
     * pageIndex + 1.
     */
    private int pageIndex = 1;
    /**
     * Current rows. A full load replaces this object, and load-more appends to whichever list
     * initData last handed to the adapter.
     */
    private List<TC_DetailsInfor> detailsInfors = new ArrayList<>();

    /**
     * Store number and package type from the launching Intent. They are sent as DMBH and TCLX and
     * passed on to the search screen.
     */
    private String mdbh, LX;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_combo_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first, because the request built in getData reads mdbh and LX and the
        // callbacks use context.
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

        txtTtile.setText("套餐列表");
        ivRight.setImageResource(R.drawable.ico_search);

        xListView.setDividerHeight(0);// 去掉ListView的线
        xListView.setXListViewListener(this);
        // Load-more stays off until a successful response reports more pages than pageIndex.
        xListView.setPullLoadEnable(false);// 隐藏加载更多
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row is read through the list view's own adapter rather than by indexing
                // detailsInfors, so the lookup follows whatever adapter the view presents. The
                // row's TCBH is sent as "cpbh" and its DMBH as "dmbh".
                TC_DetailsInfor infor = (TC_DetailsInfor) parent.getAdapter()
                        .getItem(position);
                intent = new Intent(context, TaoCanDetailsActivity.class);
                intent.putExtra("cpbh", infor.TCBH);
                intent.putExtra("dmbh", infor.DMBH);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        adapter = new TC_Adapter(context, detailsInfors);
        xListView.setAdapter(adapter);
    }

    /**
     * Handles the two title-bar buttons. Left closes the screen; right opens SearchTaoCanActivity
     * with the same store number and type.
     */
    @Event(value = {R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                intent = new Intent(context, SearchTaoCanActivity.class);
                intent.putExtra("mdbh", mdbh);
                intent.putExtra("LX", LX);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reloads page one without the loading dialog. The request and response handling match
     * getData; only the end-of-request step differs.
     */
    @Override
    public void onRefresh() {
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetDMTCList toGetDMInfo = new ToGetDMTCList();
            toGetDMInfo.DMBH = mdbh;
            toGetDMInfo.PageNo = 1;
            toGetDMInfo.TCLX = LX;
            toGetDMInfo.SearchStr = "";
            toGetDMInfo.PageSize = 10;
            // The phone field SJH is the stored USER_NAME when the login flag is set, with "0" if
            // that key is absent. It is "0" when not logged in.
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                toGetDMInfo.SJH = "0";
            }
            String toJson = JSONObject.toJSONString(toGetDMInfo);
            ToolsUtils.showLog("请求获取店面套餐列表参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String json) {
                    // The body is cleaned with StringUtils.removeAnyTypeStr before the empty check
                    // and JSON parsing, so a body that cleans down to "" is reported as a data
                    // error.
                    json = StringUtils.removeAnyTypeStr(json);

                    ToolsUtils.showLog("获取店面套餐列表返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject object = JSONObject.parseObject(json);

                        if ("Success".equals(object.getString("Status"))) {
                            // A full load always restarts paging at page one, whatever had been
                            // loaded before.
                            pageIndex = 1;
                            // A missing or null "Result" gives null here, so it is replaced with
                            // an empty list. That way the size check and the adapter never see
                            // null.
                            detailsInfors = JSONArray.parseArray(object.getString("Result"), TC_DetailsInfor.class);
                            if (detailsInfors == null)
                                detailsInfors = new ArrayList<>();

                            if (detailsInfors.size() == 0)
                                ToolsUtils.showMsg(context, "暂无套餐信息！");

                            // With PageCount 3, pageIndex 1 is below 3, so load-more is enabled.
                            // With PageCount 1, or a missing value read as 0, it is disabled.
                            if (pageIndex >= object.getIntValue("PageCount")) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                            // initData builds a new TC_Adapter around the newly parsed list, which
                            // is how the replaced rows reach the screen.
                            initData();
                        } else if ("Fail".equals(object.getString("Status"))) {
                            // A "Fail" status shows the server's BZ text. Any other status is
                            // treated as a data error.
                            ToolsUtils.showMsg(context, object.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

                @Override
                public void onFinished() {
                    // onFinished runs after success and after error, so the refresh header is
                    // always stopped.
                    xListView.stopRefresh();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }
            });
        } else {
            // No request is made offline and so no callback will fire, so the header is stopped
            // here directly.
            xListView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Requests the page after pageIndex and appends its rows. It does not rebuild the adapter.
     */
    @Override
    public void onLoadMore() {
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetDMTCList toGetDMInfo = new ToGetDMTCList();
            toGetDMInfo.DMBH = mdbh;
            toGetDMInfo.TCLX = LX;
            toGetDMInfo.SearchStr = "";
            // For example, after a full load pageIndex is 1, so this asks for page 2.
            toGetDMInfo.PageNo = pageIndex + 1;
            toGetDMInfo.PageSize = 10;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                toGetDMInfo.SJH = "0";
            }
            String toJson = JSONObject.toJSONString(toGetDMInfo);
            ToolsUtils.showLog("请求获取店面套餐列表参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String json) {
                    json = StringUtils.removeAnyTypeStr(json);

                    ToolsUtils.showLog("获取店面套餐列表返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject object = JSONObject.parseObject(json);

                        if ("Success".equals(object.getString("Status"))) {
                            // pageIndex only advances on a "Success" response, so a failed or
                            // offline attempt asks for the same page again next time.
                            pageIndex++;
                            List<TC_DetailsInfor> infors = JSONArray.parseArray(object.getString("Result"), TC_DetailsInfor.class);
                            if (infors == null)
                                infors = new ArrayList<>();

                            if (infors.size() == 0)
                                ToolsUtils.showMsg(context, "当前已是最后一页！");

                            // Continuing the example with PageCount 3: page 2 leaves 2 below 3, so
                            // load-more stays on, and page 3 makes 3 ≥ 3 and turns it off.
                            if (pageIndex >= object.getIntValue("PageCount")) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                            // The rows are appended to the same list object initData gave the
                            // adapter, then notifyDataSetChanged redraws it.
                            for (TC_DetailsInfor infor : infors)
                                detailsInfors.add(infor);
                            adapter.notifyDataSetChanged();
                        } else if ("Fail".equals(object.getString("Status"))) {
                            ToolsUtils.showMsg(context, object.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

                @Override
                public void onFinished() {
                    xListView.stopLoadMore();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }
            });
        } else {
            xListView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Performs the first load of page one, showing the loading dialog while the request runs. It
     * is otherwise the same as onRefresh.
     */
    @Override
    protected void getData() {
        super.getData();

        if (ToolsUtils.isConnectInternet(context)) {
            // The dialog is created once and reused for later calls.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetDMTCList toGetDMInfo = new ToGetDMTCList();
            toGetDMInfo.DMBH = mdbh;
            toGetDMInfo.PageNo = 1;
            toGetDMInfo.TCLX = LX;
            toGetDMInfo.SearchStr = "";
            toGetDMInfo.PageSize = 10;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                toGetDMInfo.SJH = "0";
            }
            String toJson = JSONObject.toJSONString(toGetDMInfo);
            ToolsUtils.showLog("请求获取店面套餐列表参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String json) {
                    json = StringUtils.removeAnyTypeStr(json);

                    ToolsUtils.showLog("获取店面套餐列表返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject object = JSONObject.parseObject(json);

                        if ("Success".equals(object.getString("Status"))) {
                            pageIndex = 1;
                            detailsInfors = JSONArray.parseArray(object.getString("Result"), TC_DetailsInfor.class);
                            if (detailsInfors == null)
                                detailsInfors = new ArrayList<>();

                            if (detailsInfors.size() == 0)
                                ToolsUtils.showMsg(context, "暂无套餐信息！");

                            if (pageIndex >= object.getIntValue("PageCount")) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                            initData();
                        } else if ("Fail".equals(object.getString("Status"))) {
                            ToolsUtils.showMsg(context, object.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

                @Override
                public void onFinished() {
                    // Dismissing here covers both success and error.
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

}
