/*
 * Shows the signed-in user's browsing history as a paged list with pull-to-refresh and pull-up
 * loading, fed by JSON POST requests made through xUtils. onCreate runs init, initView, initData
 * and then getData, which fetches page 1 behind a loading dialog. onRefresh refetches page 1, and
 * onLoadMore appends the next page. All three paths share pageIndex, the lljl_Infos list and the
 * adapter, and the PageCount in each reply decides whether loading more stays enabled. Tapping a
 * row opens a barber, service or product detail screen, chosen by the row's LB value.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.GoodDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.ProjectDetailsActivity;
import com.hm.op.mf_app.Adapter.LLJL_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.LLJL_Info;
import com.hm.op.mf_app.Bean.To.ToGetViewList;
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
 * 浏览记录 页面
 */
public class LLJL_ListActivity extends BaseActivity
        implements XListView.IXListViewListener {

    /**
     * Set to this activity in init. It is used as the Context for adapters, intents, toasts and
     * the loading dialog, so it must be set before initData runs.
     */
    private Context context;
    /**
     * Starts as the launching intent, but each row tap overwrites it with the detail-screen intent
     * it starts.
     */
    private Intent intent;
    /**
     * Number of the last page merged into the list. Every successful page-1 load sets it to 1, and
     * onLoadMore raises it by one only on success, so a failed load-more request asks for the same
     * page again next time.
     */
    private int pageIndex;
    /**
     * Must wrap the same list object that lljl_Infos points to. onLoadMore adds to lljl_Infos and
     * then calls notifyDataSetChanged on this adapter, so the two must never drift apart.
     */
    private LLJL_Adapter adapter;
    /**
     * Page 1 loads replace this reference with the parsed list, and load-more replies append to
     * it.
     */
    private List<LLJL_Info> lljl_Infos = new ArrayList<>();

    /**
     * Bound by xUtils view injection; initView relies on it already being set.
     */
    @ViewInject(R.id.goodList)
    private XListView listView;

    /**
     * Supplies the layout to the base activity. That layout must contain the goodList XListView
     * and the views the base class uses.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This order is required: init sets context, initView configures the list, initData
        // attaches an empty adapter, and only then does getData start the request that fills it.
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
    }

    @Override
    protected void initView() {
        super.initView();

        txtTtile.setText("浏览记录");
        ivRight.setVisibility(View.INVISIBLE);

        // Loading more starts disabled and is only turned on when a page-1 reply reports more than
        // one page.
        listView.setDividerHeight(0);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row is read back through the parent's adapter, so it is always the item the
                // current adapter holds at that position.
                LLJL_Info info = (LLJL_Info) parent.getAdapter().getItem(position);
                // Rows whose LB value is not DM, FW or CP are ignored on tap.
                if ("DM".equals(StringUtils.removeAnyTypeStr(info.LB))) {

                    // For DM, the row's DMBH goes to the barber screen as "obj".
                    intent = new Intent(context, BarberDetailsActivity.class);
                    intent.putExtra("obj", info.DMBH);
                    startActivity(intent);
                } else if ("FW".equals(StringUtils.removeAnyTypeStr(info.LB))) {

                    // For FW, the service screen needs both the DMBH (as "mdbh") and the row's own
                    // BH (as "obj").
                    intent = new Intent(context, ProjectDetailsActivity.class);
                    intent.putExtra("mdbh", info.DMBH);
                    intent.putExtra("obj", info.BH);
                    startActivity(intent);
                } else if ("CP".equals(StringUtils.removeAnyTypeStr(info.LB))) {

                    // For CP, the product screen takes the BH as "cpbh" and the DMBH as "dmbh".
                    intent = new Intent(context, GoodDetailsActivity.class);
                    intent.putExtra("cpbh", info.BH);
                    intent.putExtra("dmbh", info.DMBH);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // An empty adapter is attached first, so the list is valid before the first reply arrives.
        adapter = new LLJL_Adapter(context, lljl_Infos);
        listView.setAdapter(adapter);
    }

    /**
     * 事件监听
     */
    @Event(value = {R.id.img_btn_left})
    private void onViewClick(View v) {
        // Only the left title button is bound through the @Event annotation, and it closes the
        // screen.
        switch (v.getId()) {

            case R.id.img_btn_left:
                finish();
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // Without a connection, no request is sent, and the pull indicator is stopped right away
        // in the else branch.
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetViewList info = new ToGetViewList();
            // The user name saved in shared preferences is the account key. If none is saved, an
            // empty string is sent.
            info.SJH = mSharedPreferences.getString("USER_NAME", "");
            info.LX = "";
            // A refresh always restarts from page 1, whatever pageIndex currently holds.
            info.PageNo = 1;
            info.PageSize = pageSize;

            String toJson = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取我的浏览记录参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            // The whole request object is sent as JSON in a single form field.
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The cleaned-up body is compared with the empty string. An empty body is
                    // treated as bad data, before any parsing is tried.
                    String msg = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取我的浏览记录返回数据", msg);

                    if ("".equals(msg)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {

                        // A reply is handled as success, as a failure with a server message, or as
                        // bad data. The bad-data case covers any other Status and a missing Status
                        // key.
                        JSONObject jsonObject = JSONObject.parseObject(msg);
                        if (jsonObject.containsKey("Status")) {

                            if ("Success".equals(jsonObject.getString("Status"))) {

                                // A successful refresh resets paging to the first page.
                                pageIndex = 1;
                                // A missing or null Result parses to null, and the next check
                                // turns that into an empty list so the size check and the adapter
                                // never receive null.
                                lljl_Infos = JSONArray.parseArray(jsonObject.getString("Result"), LLJL_Info.class);
                                if (lljl_Infos == null) {
                                    lljl_Infos = new ArrayList<>();
                                }

                                if (lljl_Infos.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }

                                // Example: if PageCount is 3 and pageIndex is 1, loading more is
                                // enabled. If PageCount is missing, getIntValue gives 0, so 1 >= 0
                                // turns loading more off.
                                if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }

                                // A new adapter is built around the freshly parsed list, which
                                // keeps the adapter and lljl_Infos sharing one list for later
                                // load-more appends.
                                adapter = new LLJL_Adapter(context, lljl_Infos);
                                listView.setAdapter(adapter);
                            } else if ("Fail".equals(jsonObject.getString("Status"))) {
                                // On Fail, the server's BZ text is shown to the user.
                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {

                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network and parse errors from the request both end up here and show the
                    // generic data error.
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // onFinished runs after success or error, so the pull-down indicator always
                    // stops.
                    listView.stopRefresh();
                }
            });
        } else {
            // The indicator has to be stopped by hand here, because no callback will run.
            listView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {

        if (ToolsUtils.isConnectInternet(context)) {
            ToGetViewList info = new ToGetViewList();
            info.SJH = mSharedPreferences.getString("USER_NAME", "");
            info.LX = "";
            // Asks for the page after the last one merged. Example: after page 1 it requests page
            // 2.
            info.PageNo = pageIndex + 1;
            info.PageSize = pageSize;

            String toJson = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取我的浏览记录参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String msg = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取我的浏览记录返回数据", msg);

                    if ("".equals(msg)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {

                        JSONObject jsonObject = JSONObject.parseObject(msg);
                        if (jsonObject.containsKey("Status")) {

                            if ("Success".equals(jsonObject.getString("Status"))) {

                                // pageIndex advances only after the server accepts the request, so
                                // it always matches the number of pages already in the list.
                                pageIndex = pageIndex + 1;
                                // The new page goes into a separate list so the rows already shown
                                // stay in place.
                                List<LLJL_Info> lljls = JSONArray.parseArray(jsonObject.getString("Result"), LLJL_Info.class);
                                if (lljls == null) {
                                    lljls = new ArrayList<>();
                                }

                                // An empty page means the end of the data. A message is shown, and
                                // the PageCount check below decides whether loading more is turned
                                // off.
                                if (lljls.size() == 0) {
                                    ToolsUtils.showMsg(context, "当前已是最后一页！");
                                }

                                // Example: if PageCount is 2, after page 2 merges pageIndex is 2,
                                // so loading more is turned off.
                                if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }

                                // The rows are appended to the list the adapter already holds, and
                                // the notify call below redraws it without replacing the adapter.
                                for (LLJL_Info lljl : lljls) {
                                    lljl_Infos.add(lljl);
                                }
                                adapter.notifyDataSetChanged();
                            } else if ("Fail".equals(jsonObject.getString("Status"))) {
                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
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
                    // Always ends the pull-up loading state, whether the request succeeded or
                    // failed.
                    listView.stopLoadMore();
                }
            });
        } else {
            listView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * 请求第一页数据
     */
    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {

            // The dialog is created once and reused on later calls, since the field can already be
            // set.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            // Sends the same page-1 request as onRefresh. The only difference is that progress is
            // shown with a dialog instead of the pull-down indicator.
            ToGetViewList info = new ToGetViewList();
            info.SJH = mSharedPreferences.getString("USER_NAME", "");
            info.LX = "";
            info.PageNo = 1;
            info.PageSize = pageSize;

            String toJson = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取我的浏览记录参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String msg = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取我的浏览记录返回数据", msg);

                    if ("".equals(msg)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {

                        JSONObject jsonObject = JSONObject.parseObject(msg);
                        if (jsonObject.containsKey("Status")) {

                            if ("Success".equals(jsonObject.getString("Status"))) {

                                pageIndex = 1;
                                lljl_Infos = JSONArray.parseArray(jsonObject.getString("Result"), LLJL_Info.class);
                                if (lljl_Infos == null) {
                                    lljl_Infos = new ArrayList<>();
                                }

                                if (lljl_Infos.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }

                                if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }

                                adapter = new LLJL_Adapter(context, lljl_Infos);
                                listView.setAdapter(adapter);
                            } else if ("Fail".equals(jsonObject.getString("Status"))) {
                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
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
                    // Dismissed in onFinished, so the dialog closes after either success or error.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            // With no connection, no dialog is shown and the list keeps the empty adapter from
            // initData.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
