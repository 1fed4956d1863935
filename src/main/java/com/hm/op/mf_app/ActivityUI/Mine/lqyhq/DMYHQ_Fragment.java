/*
 * Shows the shop's coupons ("DM") in a pull-to-refresh list and lets the user claim one. On
 * creation, getData posts a page-1 query; the first-page results replace infors, and a new adapter
 * is built on that list. onRefresh does the same fetch without a loading dialog, and onLoadMore
 * requests the next page and appends it to infors. The adapter calls back into LQ when a coupon is
 * claimed, and a successful claim reloads page one. All requests send the JSON body to the same
 * service, and the phone field comes from the login state kept in mSharedPreferences.
 */
package com.hm.op.mf_app.ActivityUI.Mine.lqyhq;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.YHQ_ListAdapter;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
import com.hm.op.mf_app.Bean.To.ToGetDMYHQ;
import com.hm.op.mf_app.Bean.To.ToSetYHQLY;
import com.hm.op.mf_app.Bean.YHQ_Infor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.List.XListView;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：店面优惠券
 */
public class DMYHQ_Fragment extends BaseFragment implements XListView.IXListViewListener, YHQ_ListAdapter.YHQ {

    @ViewInject(R.id.goodList)
    private XListView listView;
    /**
     * Rebuilt on every first-page load, so that it always wraps the list object that infors
     * currently refers to.
     */
    private YHQ_ListAdapter adapter;
    /**
     * Holds this fragment as the claim callback; it is set in init and must be non-null before
     * initData builds the first adapter.
     */
    private YHQ_ListAdapter.YHQ yhq;
    /**
     * Starts empty so the adapter built in initData has something to show before the first
     * response. First-page loads replace this reference instead of clearing it.
     */
    private List<YHQ_Infor> infors = new ArrayList<YHQ_Infor>();
    private Activity context;
    /**
     * The last page appended to infors. First-page loads reset it to 1, and each successful
     * load-more adds 1.
     */
    private int pageIndex = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Activity because the dialog, the toasts and every adapter built here need
        // it. Callbacks that arrive after the fragment detaches still use this reference.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: init sets yhq, initView wires the list, initData creates the adapter
        // with yhq, and getData then fills it.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        yhq = this;
    }

    @Override
    protected void initView() {
        super.initView();
        listView.setDividerHeight(0);
        // Loading more stays off until a first-page response reports more than one page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new YHQ_ListAdapter(context, infors, yhq);
        listView.setAdapter(adapter);
    }

    @Override
    public void LQ(YHQ_Infor infor) {
        // Offline, no request is sent and only the network error is shown.
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("领取中...");
            mLoadingDialog.show();
            ToSetYHQLY to = new ToSetYHQLY();
            // Logged-in users are identified by the saved user name, and anyone else is sent as
            // "0". A logged-in user with no saved name is also sent as "0".
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                to.SJH = "0";
            }
            to.YHQBH = infor.YHQBH;
            // The "DM" type marks the claim as a shop coupon.
            to.YHQLX = "DM";
            String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求领取优惠券参数", toJson);
            RequestParams params = new RequestParams(
                    "http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Strips the wrapper around the response before parsing. An empty result
                    // counts as bad data, not as an empty list.
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("领取优惠券返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject
                                .getString("Status"))) {
                            // A successful claim reloads page one so the list shows the coupon's
                            // new state. Any pages loaded by scrolling are dropped.
                            getData();
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
                    // Runs after success, error or cancel, so the dialog shown above is always
                    // dismissed.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Same page-1 query and result handling as getData, but driven by the pull gesture. It shows
     * no loading dialog and ends the pull indicator instead.
     */
    @Override
    public void onRefresh() {
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetDMYHQ to = new ToGetDMYHQ();
            to.PageNo = 1;
            to.PageSize = pageSize;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                to.SJH = "0";
            }
            String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求平台优惠券列表参数", toJson);
            RequestParams params = new RequestParams(
                    "http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取平台优惠券列表返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject
                                .getString("Status"))) {
                            // Resets paging so that the next load-more asks for page 2.
                            pageIndex = 1;
                            infors = JSONArray.parseArray(
                                    jsonObject.getString("Result"),
                                    YHQ_Infor.class);
                            // A missing or null Result parses to null. An empty list keeps the
                            // adapter and later appends working.
                            if (infors == null) {
                                infors = new ArrayList<YHQ_Infor>();
                            }
                            if (infors.size() == 0) {
                                ToolsUtils.showMsg(context, "暂无优惠券信息！");
                            }
                            // Example: if PageCount is 3, 1 >= 3 is false and loading more stays
                            // on. If PageCount is missing, getIntValue gives 0 and loading more is
                            // turned off.
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // A new adapter is needed because infors now points to a new list that
                            // the old adapter was not built on.
                            adapter = new YHQ_ListAdapter(context, infors, yhq);
                            listView.setAdapter(adapter);
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
                    // Stopping the refresh here covers success, failure and error alike.
                    listView.stopRefresh();
                }

            });
        } else {
            // Offline, the pull indicator must still be stopped or it would keep spinning.
            listView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Fetches the page after pageIndex and appends it. It depends on getData or onRefresh having
     * built the current adapter from the current infors.
     */
    @Override
    public void onLoadMore() {
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetDMYHQ to = new ToGetDMYHQ();
            // With pageIndex at 2, this asks for page 3. pageIndex is only moved on success, so a
            // failed request retries the same page.
            to.PageNo = pageIndex + 1;
            to.PageSize = pageSize;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                to.SJH = "0";
            }
            String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求平台优惠券列表参数", toJson);
            RequestParams params = new RequestParams(
                    "http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取平台优惠券列表返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject
                                .getString("Status"))) {
                            // Example: with PageCount 3, pageIndex goes from 2 to 3, and the check
                            // below then turns loading more off.
                            pageIndex += 1;
                            List<YHQ_Infor> list = JSONArray.parseArray(
                                    jsonObject.getString("Result"),
                                    YHQ_Infor.class);
                            if (list == null) {
                                list = new ArrayList<YHQ_Infor>();
                            }
                            // An empty page still advances pageIndex.
                            if (list.size() == 0) {
                                ToolsUtils.showMsg(context, "当前已是最后一页！");
                            }
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // Appends to the list the current adapter was built on, so notifying
                            // is enough and no new adapter is needed.
                            for (YHQ_Infor bean : list) {
                                infors.add(bean);
                            }
                            adapter.notifyDataSetChanged();
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
                    listView.stopLoadMore();
                }

            });
        } else {
            // Offline, this stops the footer indicator, which onFinished would otherwise stop.
            listView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Loads page one with a blocking dialog. It runs when the view is created and again after a
     * successful claim.
     */
    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetDMYHQ to = new ToGetDMYHQ();
            to.PageNo = 1;
            to.PageSize = pageSize;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                to.SJH = "0";
            }
            String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求店面优惠券列表参数", toJson);
            RequestParams params = new RequestParams(
                    "http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取店面优惠券列表返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject
                                .getString("Status"))) {
                            // Resets paging to page one, as onRefresh does.
                            pageIndex = 1;
                            infors = JSONArray.parseArray(
                                    jsonObject.getString("Result"),
                                    YHQ_Infor.class);
                            if (infors == null) {
                                infors = new ArrayList<YHQ_Infor>();
                            }
                            if (infors.size() == 0) {
                                ToolsUtils.showMsg(context, "暂无优惠券信息！");
                            }
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // Replaces the adapter built in initData, which still wraps the
                            // earlier infors list.
                            adapter = new YHQ_ListAdapter(context, infors, yhq);
                            listView.setAdapter(adapter);
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
                    // The dialog may also have been shown by LQ, since both use the one shared
                    // instance.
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
