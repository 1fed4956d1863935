/*
 * Shows the signed-in user's orders in a paged pull-to-refresh list, and sends taps on an order to
 * BarberDetailsActivity, BillDetailsActivity or PJ_Activity. onCreate runs init, initView,
 * initData and getData in that order. The adapter is first bound to an empty list, then getData
 * fetches page 1 behind a loading dialog. onRefresh reloads page 1 and onLoadMore requests page
 * pageIndex + 1; all three post the same JSON request. pageIndex, billInfos and adapter are shared
 * state: page-1 responses replace the list and the adapter, while load-more appends to the current
 * list and notifies the adapter. A RESULT_OK return from PJ_Activity reloads page 1.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Bill.BillDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.Adapter.BillsAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.BillInfo;
import com.hm.op.mf_app.Bean.To.ToGetYHDD;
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
 * 全部订单界面
 */
public class MineAllBillsActivity extends BaseActivity implements BillsAdpater.BillInterface, XListView.IXListViewListener {

    /**
     * Pull-to-load stays off until a page-1 response reports more pages than the one loaded.
     */
    @ViewInject(R.id.goodList)
    private XListView listView;
    private Context context;
    private Intent intent;
    private BillsAdpater adapter;
    /**
     * Holds this activity so the adapters built inside the anonymous network callbacks get the
     * activity as their click handler; there, "this" would be the callback.
     */
    private BillsAdpater.BillInterface billInterface;
    /**
     * The adapter must always wrap the current reference. Page-1 responses replace this list and
     * rebuild the adapter, while load-more adds to it in place.
     */
    private List<BillInfo> billInfos = new ArrayList<BillInfo>();
    /**
     * Last page loaded, counted from 1. It is 0 until the first successful page-1 response and is
     * compared with the server's PageCount to decide whether pull-to-load stays on.
     */
    private int pageIndex;

    @Override
    public void dmDetails(BillInfo billInfo) {

        // Reuses the intent field and passes only the order's DMBH value, unlike billDetails and
        // pj, which pass the whole BillInfo.
        intent = new Intent(context, BarberDetailsActivity.class);
        intent.putExtra("obj", billInfo.DMBH);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: init sets context and billInterface, which initData needs for the
        // adapter and getData needs for the connectivity check and dialog.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        billInterface = this;
        // The launching intent stored here is not read again in this class; dmDetails and pj
        // overwrite the field.
        intent = getIntent();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("我的订单");
        ivRight.setVisibility(View.INVISIBLE);
        listView.setDividerHeight(0);
        // Kept off at start so onLoadMore cannot fire before a page-1 response has set pageIndex
        // and PageCount has been checked.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Binds an empty list so the view has an adapter before any response arrives; page-1
        // responses later swap in a new adapter.
        adapter = new BillsAdpater(context, billInfos, billInterface);
        listView.setAdapter(adapter);
    }

    @Event(value = {R.id.img_btn_left})
    private void onViewClick(View view) {
        switch (view.getId()) {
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
        // Sends the same request as getData but without the loading dialog. The pull header is
        // closed in onFinished, or directly below when offline, because then no callback runs.
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetYHDD info = new ToGetYHDD();
            // The value stored under USER_NAME is sent as SJH; if nothing is stored, an empty
            // string is sent.
            info.SJH = mSharedPreferences.getString("USER_NAME", "");
            info.PageNo = 1;
            // pageSize is not declared in this class. The same value is used by getData and
            // onLoadMore, so page numbers line up across the three requests.
            info.PageSize = pageSize;
            final String jsoninfo = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取我的订单参数", jsoninfo);
            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            // The whole request JSON travels in one body parameter. Its name, trailing spaces
            // included, is the same in every request in this class.
            requestParams.addBodyParameter("Content  ", jsoninfo);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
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
                    // Runs after onSuccess, onError or onCancelled, so the refresh header closes
                    // whichever way the request ends.
                    listView.stopRefresh();
                }

                @Override
                public void onSuccess(String result) {
                    String s = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取我的订单返回数据", s);
                    // An empty cleaned response shows the data error and leaves the current list
                    // and pageIndex untouched.
                    if ("".equals(s)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                        return;
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        // A response without Status, or with a status other than Success or Fail,
                        // shows the generic data error; Fail shows the server's BZ text.
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // Reset to 1 because this response is page 1, even if earlier
                                // load-mores had advanced it to, say, 4.
                                pageIndex = 1;
                                // Replaces the reference instead of clearing the list, so the old
                                // adapter no longer sees this data and a new adapter is bound
                                // below. A missing Result parses to null, hence the fallback to an
                                // empty list.
                                billInfos = JSONArray.parseArray(jsonObject.getString("Result"), BillInfo.class);
                                if (billInfos == null) {
                                    billInfos = new ArrayList<BillInfo>();
                                }
                                if (billInfos.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }
                                // Example: PageCount 3 leaves load-more on; PageCount 1, or a
                                // missing PageCount read as 0, turns it off.
                                if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                adapter = new BillsAdpater(context, billInfos, billInterface);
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
            });
        } else {
            // Offline, no callback will fire, so the header must be closed here or it stays
            // spinning.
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
            ToGetYHDD info = new ToGetYHDD();
            info.SJH = mSharedPreferences.getString("USER_NAME", "");
            // Asks for the page after the last one loaded, e.g. page 3 when pageIndex is 2.
            // pageIndex itself only advances after a Success response.
            info.PageNo = pageIndex + 1;
            info.PageSize = pageSize;
            final String jsoninfo = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取我的订单参数", jsoninfo);
            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", jsoninfo);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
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
                    // Closes the load-more footer on every outcome, including errors and
                    // cancellation.
                    listView.stopLoadMore();
                }

                @Override
                public void onSuccess(String result) {
                    String s = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取我的订单返回数据", s);
                    if ("".equals(s)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                        return;
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // Advanced before the list is checked, so a Success page with no
                                // items still counts as loaded.
                                pageIndex++;
                                List<BillInfo> list = JSONArray.parseArray(jsonObject.getString("Result"), BillInfo.class);
                                if (list == null) {
                                    list = new ArrayList<BillInfo>();
                                }
                                if (list.size() == 0) {
                                    ToolsUtils.showMsg(context, "当前已是最后一页！");
                                }
                                // Example: after loading page 3 of 3, 3 >= 3 disables further
                                // load-more.
                                if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                // Appends into the same list the current adapter wraps, so
                                // notifyDataSetChanged is enough and no new adapter is needed.
                                for (BillInfo info : list) {
                                    billInfos.add(info);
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
            });

        } else {
            // Offline, no callback runs, so the footer is stopped here.
            listView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * 获取数据
     */
    @Override
    protected void getData() {
        super.getData();
        // Used for the first load and for the reload after PJ_Activity. Unlike onRefresh, it shows
        // a modal loading dialog and does not touch the pull header.
        if (ToolsUtils.isConnectInternet(context)) {
            // Created on first use and reused by later calls; onFinished dismisses it whatever the
            // outcome.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetYHDD info = new ToGetYHDD();
            info.SJH = mSharedPreferences.getString("USER_NAME", "");
            info.PageNo = 1;
            info.PageSize = pageSize;
            final String jsoninfo = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取我的订单参数", jsoninfo);
            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", jsoninfo);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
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
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    String s = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取我的订单返回数据", s);
                    if ("".equals(s)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                        return;
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // Same page-1 handling as onRefresh: reset pageIndex, replace
                                // billInfos, set pull-to-load from PageCount and bind a fresh
                                // adapter.
                                pageIndex = 1;
                                billInfos = JSONArray.parseArray(jsonObject.getString("Result"), BillInfo.class);
                                if (billInfos == null) {
                                    billInfos = new ArrayList<BillInfo>();
                                }
                                if (billInfos.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }
                                if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                adapter = new BillsAdpater(context, billInfos, billInterface);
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
            });

        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void billDetails(BillInfo billInfo) {
        // A local intent shadows the field here. Passing the whole BillInfo as an extra requires
        // it to be Serializable or Parcelable.
        Intent intent = new Intent(context, BillDetailsActivity.class);
        intent.putExtra("obj", billInfo);
        startActivity(intent);
    }

    @Override
    public void pj(BillInfo billInfo) {
        // Started with request code 1, which onActivityResult matches to reload the list.
        intent = new Intent(context, PJ_Activity.class);
        intent.putExtra("obj", billInfo);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 1 reloads page 1; any other result leaves the
        // list as it is.
        if (1 == requestCode) {
            if (RESULT_OK == resultCode) {
                getData();
            }
        }
    }
}
