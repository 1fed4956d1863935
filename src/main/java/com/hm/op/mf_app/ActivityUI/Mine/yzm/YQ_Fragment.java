/*
 * Shows a paged list of YZM_Info records fetched from a remote service in a pull-to-refresh
 * XListView. getData loads page 1 behind a loading dialog, onRefresh reloads page 1 silently, and
 * onLoadMore appends the next page. All three post the same ToGetSPGMList JSON body and differ
 * only in page number and in how they merge the reply. pageIndex and infos are shared between the
 * callbacks: page-1 loads replace infos and rebuild the adapter through initData, while load-more
 * appends to infos and only notifies the adapter.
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

/**
 * 已领取
 */
public class YQ_Fragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Set in onAttach and used as the Context for network checks, messages, the dialog and the
     * adapter, so requests must not run before attach.
     */
    private Activity context;
    @ViewInject(R.id.lik)
    private XListView xListView;

    /**
     * Backing rows for the adapter; a page-1 load swaps in a new list, while load-more appends to
     * the current one.
     */
    private List<YZM_Info> infos;
    private YZM_Adapter adapter;
    /**
     * Read only when constructing YZM_Adapter, where it selects the adapter's mode.
     */
    private final int type=1; //1-已领取

    /**
     * Number of the last page merged into infos; load-more requests pageIndex + 1, and each page-1
     * load resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Used both as the requested page size and as the threshold in onLoadMore for deciding the
     * last page was reached.
     */
    private final int pageSize = 20;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_m, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initView configures xListView before initData attaches an adapter to it,
        // and getData then fills that adapter's list.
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
        // Routes the list's pull-down and pull-up gestures to onRefresh and onLoadMore.
        xListView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Only the first call finds infos null; later calls get the list already assigned by a
        // successful page-1 response.
        if (infos == null) {
            infos = new ArrayList<>();
        }
        // A fresh adapter is built on every call, so after a page-1 reload the list view is bound
        // to the newly parsed infos instead of the old list.
        adapter=new YZM_Adapter(context,infos,type);
        xListView.setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        if (ToolsUtils.isConnectInternet(context)) {

            // Page-1 request identical to getData's; SPLX is sent empty and QHZT as "1" in all
            // three requests.
            ToGetSPGMList togetspgmlist = new ToGetSPGMList();
            togetspgmlist.PageNo = 1;
            togetspgmlist.PageSize = pageSize;
            // The user key comes from the inherited preferences, falling back to "0" when
            // USER_NAME is absent.
            togetspgmlist.SJH = mSharedPreferences.getString("USER_NAME", "0");
            togetspgmlist.SPLX = "";
            togetspgmlist.QHZT = "1";
            String content = JSONObject.toJSONString(togetspgmlist);
            ToolsUtils.showLog("请求已领取验证码列表参数", content);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", content);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String arg0) {

                    String result = StringUtils.removeAnyTypeStr(arg0);
                    ToolsUtils.showLog("获取已领取验证码列表返回数据", result);

                    if ("".equals(result)){
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }else {
                        JSONObject obj = JSONObject.parseObject(result);

                        if ("Success".equals(obj.getString("Status"))) {

                            // Resetting to 1 keeps a later load-more from skipping pages after
                            // earlier appends.
                            pageIndex=1;
                            infos = JSONArray.parseArray(obj.getString("Result"), YZM_Info.class);
                            if (infos == null) {
                                infos = new ArrayList<>();
                            }
                            if (infos.size()==0){
                                ToolsUtils.showMsg(context,"暂无已领取验证码信息！");
                            }
                            // getIntValue yields 0 when PageCount is missing, so paging is
                            // disabled; e.g. PageCount 3 with pageIndex 1 enables pull-up,
                            // PageCount 1 disables it.
                            if (pageIndex >= obj.getIntValue("PageCount")) {
                                //隐藏上拉加载
                                xListView.setPullLoadEnable(false);
                            } else {
                                //显示上拉加载
                                xListView.setPullLoadEnable(true);
                            }

                            // Rebinds the list to the replaced infos, since the adapter still
                            // holds the previous list.
                            initData();

                        } else if ("Fail".equals(obj.getString("Status"))) {
                            // A "Fail" status shows the server's BZ text; any other status falls
                            // through to the generic data error.
                            ToolsUtils.showMsg(context, obj.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // Network or parse errors only show a message; infos and pageIndex stay
                    // unchanged.
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onFinished() {
                    // Runs after success and error alike, so the pull-down header is always
                    // stopped once the request ends.
                    xListView.stopRefresh();
                }
            });


        }else {
            // Without this the refresh header would stay active, because no request is made and
            // onFinished never runs.
            xListView.stopRefresh();

            ToolsUtils.showMsg(context,R.string.err_network);
        }
    }

    @Override
    public void onLoadMore() {
        if (ToolsUtils.isConnectInternet(context)) {

            ToGetSPGMList togetspgmlist = new ToGetSPGMList();
            // E.g. with pageIndex 2 this asks for page 3; pageIndex itself advances only on a
            // Success reply, so a failed load retries the same page.
            togetspgmlist.PageNo = pageIndex + 1;
            togetspgmlist.PageSize = pageSize;
            togetspgmlist.SJH = mSharedPreferences.getString("USER_NAME", "0");
            togetspgmlist.SPLX = "";
            togetspgmlist.QHZT = "1";
            String content = JSONObject.toJSONString(togetspgmlist);
            ToolsUtils.showLog("请求已领取验证码列表参数", content);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", content);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String arg0) {

                    String result = StringUtils.removeAnyTypeStr(arg0);
                    ToolsUtils.showLog("获取已领取验证码列表返回数据", result);

                    if ("".equals(result)){
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }else {
                        JSONObject obj = JSONObject.parseObject(result);

                        if ("Success".equals(obj.getString("Status"))) {

                            // Advanced before checking the rows, so even an empty Success page
                            // counts as loaded.
                            pageIndex += 1;
                            List<YZM_Info> lst = JSONArray.parseArray(obj.getString("Result"), YZM_Info.class);
                            if (lst == null) {
                                lst = new ArrayList<>();
                            }
                            // Unlike page-1 loads, the end is detected from row count: 20 rows
                            // keeps pull-up enabled, while 7 rows (or none) marks the last page
                            // and disables it.
                            if (lst.size()<pageSize){
                                ToolsUtils.showMsg(context,"当前已是最后一页！");
                                xListView.setPullLoadEnable(false);
                            }else {
                                xListView.setPullLoadEnable(true);
                            }
                            // Appends into the same infos list that the current adapter was built
                            // with.
                            for (YZM_Info info : lst) {
                                infos.add(info);
                            }
                            // Only notifies the existing adapter, keeping the user's scroll
                            // position rather than rebuilding as initData does.
                            adapter.notifyDataSetChanged();
                        } else if ("Fail".equals(obj.getString("Status"))) {
                            ToolsUtils.showMsg(context, obj.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onFinished() {
                    // Always ends the footer's loading state, whatever the outcome.
                    xListView.stopLoadMore();
                }
            });

        }else {
            xListView.stopLoadMore();

            ToolsUtils.showMsg(context,R.string.err_network);
        }
    }

    @Override
    protected void getData() {
        super.getData();

        if (ToolsUtils.isConnectInternet(context)) {
            // The dialog is created lazily and reused across calls, since mLoadingDialog is
            // inherited and may already exist.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetSPGMList togetspgmlist = new ToGetSPGMList();
            togetspgmlist.PageNo = 1;
            togetspgmlist.PageSize = pageSize;
            togetspgmlist.SJH = mSharedPreferences.getString("USER_NAME", "0");
            togetspgmlist.SPLX = "";
            togetspgmlist.QHZT = "1";
            String content = JSONObject.toJSONString(togetspgmlist);
            ToolsUtils.showLog("请求已领取验证码列表参数", content);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", content);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String arg0) {

                    String result = StringUtils.removeAnyTypeStr(arg0);
                    ToolsUtils.showLog("获取已领取验证码列表返回数据", result);

                    if ("".equals(result)){
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }else {
                        JSONObject obj = JSONObject.parseObject(result);

                        if ("Success".equals(obj.getString("Status"))) {

                            // Same page-1 handling as onRefresh; the first load also decides
                            // through PageCount whether pull-up is offered at all.
                            pageIndex=1;
                            infos = JSONArray.parseArray(obj.getString("Result"), YZM_Info.class);
                            if (infos == null) {
                                infos = new ArrayList<>();
                            }
                            if (infos.size()==0){
                                ToolsUtils.showMsg(context,"暂无已领取验证码信息！");
                            }
                            if (pageIndex >= obj.getIntValue("PageCount")) {
                                //隐藏上拉加载
                                xListView.setPullLoadEnable(false);
                            } else {
                                //显示上拉加载
                                xListView.setPullLoadEnable(true);
                            }

                            initData();

                        } else if ("Fail".equals(obj.getString("Status"))) {
                            ToolsUtils.showMsg(context, obj.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onFinished() {
                    // Dismissed in onFinished so the dialog closes after success, server failure
                    // or network error alike.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });


        }else {
            // Offline, no dialog is shown and the list stays empty until a pull-down refresh
            // succeeds.
            ToolsUtils.showMsg(context,R.string.err_network);
        }
    }
}
