/*
 * Shows a paged list of YZM_Info records fetched by HTTP POST and lets the user pull to refresh or
 * load more through XListView. getData runs once after the activity is created, shows a loading
 * dialog and fetches page 1. onRefresh also fetches page 1, and onLoadMore fetches the page after
 * pageIndex. A first-page response replaces infos and rebuilds the adapter through initData. A
 * further page is appended to infos and the existing adapter is notified. All three requests send
 * the same JSON body except PageNo and handle Status the same way. A "Fail" status shows the
 * server's BZ text, and any other status, an empty body or a transport error shows a generic error
 * message.
 */
package com.hm.op.mf_app.ActivityUI.Mine.yzm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.YZM_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
import com.hm.op.mf_app.Bean.To.ToGetSPGMList;
import com.hm.op.mf_app.Bean.YZM_Info;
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

public class WQ_Fragment extends BaseFragment implements XListView.IXListViewListener{

    /**
     * Set in onAttach and used as the Context for the adapter, dialog, toasts and connectivity
     * checks.
     */
    private Activity context;

    @ViewInject(R.id.lik)
    private XListView xListView;

    /**
     * Passed to YZM_Adapter, so this fragment's rows use adapter mode 0.
     */
    private final int type = 0;
    /**
     * Holds the last page number loaded successfully. It is reset to 1 by a first-page load and
     * incremented only when a further page succeeds.
     */
    private int pageIndex = 1;
    /**
     * Used as PageSize in requests and as the full-page size that onLoadMore compares against to
     * detect the last page.
     */
    private final int pageSize = 20;

    /**
     * Replaced by each first-page response and appended to by onLoadMore. It can therefore be null
     * only before initData first runs.
     */
    private List<YZM_Info> infos;
    private YZM_Adapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_m, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // xListView must be injected before initView uses it, and initData must create the adapter
        // before getData's response can call initData again.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initView() {
        super.initView();

        xListView.setDividerHeight(0);
        xListView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // On the first call this gives the adapter an empty list. Later calls come from the
        // responses, where infos already holds the newly parsed page.
        if(infos == null){
            infos = new ArrayList<YZM_Info>();
        }
        // A new adapter is built on every call so that it wraps the list object that infos now
        // refers to.
        adapter = new YZM_Adapter(context, infos, type);
        xListView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Without a connection no request is sent, so stopRefresh must be called here instead of
        // in onFinished.
        if(ToolsUtils.isConnectInternet(context)){

            ToGetSPGMList toGetSPGMList = new ToGetSPGMList();
            // A refresh always restarts from page 1, whatever pageIndex is.
            toGetSPGMList.PageNo = 1;
            toGetSPGMList.PageSize = pageSize;
            // The stored user name is sent as SJH, with "0" as the fallback when no user name is
            // stored.
            toGetSPGMList.SJH = mSharedPreferences.getString("USER_NAME", "0");
            toGetSPGMList.SPLX = "";
            toGetSPGMList.QHZT = "0";
            String toJson = JSONObject.toJSONString(toGetSPGMList);
            ToolsUtils.showLog("请求已领取验证码列表参数", toJson);

            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", toJson);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // onFinished still runs after this, so the refresh indicator is stopped on
                    // failure as well.
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    // This runs after success, error or cancel, so the pull-to-refresh header is
                    // never left spinning.
                    xListView.stopRefresh();
                }

                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取已领取验证码列表返回数据", json);

                    // The body is first passed through StringUtils.removeAnyTypeStr, and a result
                    // that is empty after that counts as an error.
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        String status = jsonObject.getString("Status");
                        if ("Success".equals(status)) {
                            // A new first page discards earlier paging, so a later onLoadMore asks
                            // for page 2.
                            pageIndex = 1;
                            infos = JSONArray.parseArray(jsonObject.getString("Result"), YZM_Info.class);
                            if (infos == null) {
                                infos = new ArrayList<YZM_Info>();
                            }
                            if(infos.size() == 0){
                                ToolsUtils.showMsg(context, "暂无未领取验证码信息！");
                            }
                            //根据PageCount隐藏加载更多和设置已加载所有数据
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                // For example, PageCount 3 gives 1 < 3, so load more stays
                                // enabled. A missing PageCount reads as 0 through getIntValue, and
                                // 1 >= 0 turns load more off.
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                            // The new list is not shown until initData rebinds it to a fresh
                            // adapter.
                            initData();
                        } else if ("Fail".equals(status)) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            xListView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onLoadMore() {
        if(ToolsUtils.isConnectInternet(context)){

            ToGetSPGMList toGetSPGMList = new ToGetSPGMList();
            // pageIndex is not advanced here. If the request fails, the next attempt asks for the
            // same page again.
            toGetSPGMList.PageNo = pageIndex + 1;
            toGetSPGMList.PageSize = pageSize;
            toGetSPGMList.SJH = mSharedPreferences.getString("USER_NAME", "0");
            toGetSPGMList.SPLX = "";
            toGetSPGMList.QHZT = "0";
            String toJson = JSONObject.toJSONString(toGetSPGMList);
            ToolsUtils.showLog("请求已领取验证码列表参数", toJson);

            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", toJson);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    // This runs after every outcome, so the footer's loading state always ends.
                    xListView.stopLoadMore();
                }

                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取已领取验证码列表返回数据", json);

                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        String status = jsonObject.getString("Status");
                        if ("Success".equals(status)) {
                            // Only a successful page advances the counter. For example, after
                            // pages 1 and 2, a third success makes it 3.
                            pageIndex++;
                            List<YZM_Info> moreInfos = JSONArray.parseArray(jsonObject.getString("Result"), YZM_Info.class);
                            if (moreInfos == null) {
                                moreInfos = new ArrayList<YZM_Info>();
                            }
                            // a page shorter than pageSize is the last one
                            if(moreInfos.size() < pageSize){
                                ToolsUtils.showMsg(context, "当前已是最后一页！");
                                // For example, with pageSize 20, a page of 7 rows disables loading
                                // more. A page of exactly 20 leaves it on, so one more request
                                // that returns 0 rows is needed to reach the end.
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                            // Rows are appended to the list that initData gave the current
                            // adapter, so notifying that adapter is enough and no rebuild is
                            // needed.
                            for (YZM_Info yzmInfo : moreInfos) {
                                infos.add(yzmInfo);
                            }
                            adapter.notifyDataSetChanged();
                        } else if ("Fail".equals(status)) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            // This matches the offline branch of onRefresh: no request means no onFinished call,
            // so the footer is stopped here.
            xListView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if(ToolsUtils.isConnectInternet(context)){

            // The dialog field comes from BaseFragment and is created lazily, then reused on later
            // calls.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetSPGMList toGetSPGMList = new ToGetSPGMList();
            // Same request body as onRefresh. Only the loading dialog differs, since the list's
            // own pull header is not involved here.
            toGetSPGMList.PageNo = 1;
            toGetSPGMList.PageSize = pageSize;
            toGetSPGMList.SJH = mSharedPreferences.getString("USER_NAME", "0");
            toGetSPGMList.SPLX = "";
            toGetSPGMList.QHZT = "0";
            String toJson = JSONObject.toJSONString(toGetSPGMList);
            ToolsUtils.showLog("请求已领取验证码列表参数", toJson);

            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", toJson);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    // onFinished follows success, error and cancel alike, so the dialog is
                    // dismissed on every outcome.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取已领取验证码列表返回数据", json);

                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        String status = jsonObject.getString("Status");
                        if ("Success".equals(status)) {
                            pageIndex = 1;
                            // This replaces any rows loaded earlier, including appended pages,
                            // with page 1 only.
                            infos = JSONArray.parseArray(jsonObject.getString("Result"), YZM_Info.class);
                            if (infos == null) {
                                infos = new ArrayList<YZM_Info>();
                            }
                            if(infos.size() == 0){
                                ToolsUtils.showMsg(context, "暂无未领取验证码信息！");
                            }
                            //根据PageCount隐藏加载更多和设置已加载所有数据
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                            // Rebinding through initData makes the adapter use the list just
                            // parsed.
                            initData();
                        } else if ("Fail".equals(status)) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            // Offline at startup, the list stays empty until the user pulls to refresh.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
