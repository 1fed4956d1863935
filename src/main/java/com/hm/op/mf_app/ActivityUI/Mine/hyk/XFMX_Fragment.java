/*
 * Shows pages of XFMX_Info rows for hykbh and routes row actions from XFMX_Adapter to detail
 * screens. getData runs once the view is created and uses the loading dialog; onRefresh runs on
 * pull-down and uses the list's header instead. Both request page 1, replace xfmx_Infos and attach
 * a new adapter. onLoadMore requests pageIndex+1 and appends into the same list, so it depends on
 * the adapter built by the last full load. Every request is a ToGetHYKDD with PageSize from
 * pageSize and SJH from USER_NAME, or "0" when logged out, and each response's PageCount decides
 * whether load-more stays enabled.
 */
package com.hm.op.mf_app.ActivityUI.Mine.hyk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.GoodDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.ProjectDetailsActivity;
import com.hm.op.mf_app.Adapter.XFMX_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
import com.hm.op.mf_app.Bean.To.ToGetHYKDD;
import com.hm.op.mf_app.Bean.XFMX_Info;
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

public class XFMX_Fragment extends BaseFragment implements XFMX_Adapter.XFMXInterface,XListView.IXListViewListener {

    private Activity context;
    @ViewInject(R.id.goodList)
    private XListView listView;
    private XFMX_Adapter adapter;

    /**
     * Holds the last page loaded successfully: full loads reset it to 1, and it is incremented
     * only when a load-more succeeds, so a failed load-more asks for the same page next time.
     */
    private int                 pageIndex      = 1;
    /**
     * Shared by the current adapter and onLoadMore. Full loads replace it with a new list and a
     * new adapter, while load-more appends in place, which is only visible because the adapter was
     * built on this exact list.
     */
    private List<XFMX_Info> xfmx_Infos = new ArrayList<>();

    private String hykbh;//会员卡编号

    /**
     * Set to this fragment in init and passed to every XFMX_Adapter, so row actions arrive at
     * dmDetails, billDetails and pj here.
     */
    private XFMX_Adapter.XFMXInterface billInterface;

    public XFMX_Fragment(String hykbh) {
        this.hykbh = hykbh;
        setArguments(new Bundle());
        getArguments().putString("hykbh", hykbh);//系统重建页面时，由此找回卡号
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // After recreation through the no-argument constructor hykbh is null until this line. It
        // runs before onViewCreated starts any request, so ToGetHYKDD always gets the restored
        // value.
        if (getArguments() != null) hykbh = getArguments().getString("hykbh");
    }

    /**
     * The framework needs this constructor to re-instantiate the fragment; hykbh is then recovered
     * from the arguments bundle in onAttach.
     */
    public XFMX_Fragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run before initData, or the first adapter would be built with a null
        // billInterface.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void init() {
        super.init();
        billInterface = this;
    }

    @Override
    protected void initView() {
        super.initView();
        listView.setDividerHeight(0);

        // Load-more starts disabled and is enabled only by a response whose PageCount exceeds
        // pageIndex; pull-to-refresh is not disabled, so onRefresh can fire.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter starts on the empty xfmx_Infos so the list has one before the first response
        // arrives.
        adapter = new XFMX_Adapter(context,xfmx_Infos,billInterface);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Sends the same page-1 request as getData but without the loading dialog; the refresh
        // header is closed in onFinished, or directly when offline.
        if (ToolsUtils.isConnectInternet(context)) {

            ToGetHYKDD to = new ToGetHYKDD();
            to.PageNo = 1;
            to.HYKBH = hykbh;
            to.PageSize = pageSize;

            // A logged-in user with no stored USER_NAME also falls back to SJH "0".
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            }else{
                to.SJH = "0";
            }

            String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求消费明细列表参数", toJson);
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
                    // Runs after success, error and failure statuses alike, so the refresh header
                    // always closes once a request was sent.
                    listView.stopRefresh();
                }

                @Override
                public void onSuccess(String response) {
                    response = StringUtils.removeAnyTypeStr(response);
                    ToolsUtils.showLog("获取消费明细列表返回数据", response);
                    if ("".equals(response)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject json = JSONObject.parseObject(response);

                        // A missing Status is neither "Success" nor "Fail", so it falls through to
                        // err_data.
                        if ("Success".equals(json.getString("Status"))) {
                            // pageIndex is reset only on success, so a failed refresh keeps paging
                            // in step with the rows still shown.
                            pageIndex = 1;
                            xfmx_Infos = JSONArray.parseArray(json.getString("Result"), XFMX_Info.class);
                            if (xfmx_Infos == null)
                                xfmx_Infos = new ArrayList<>();
                            if (xfmx_Infos.size() == 0) {
                                ToolsUtils.showMsg(context, "暂无信息！");
                            }

                            // Example: with PageCount 3, load-more stays on after page 1;
                            // PageCount 1, 0 or a missing value (getIntValue gives 0) turns it
                            // off.
                            if (pageIndex >= json.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            // A new adapter is required because xfmx_Infos now points to a new
                            // list, and later load-more appends go into that list.
                            adapter = new XFMX_Adapter(context,xfmx_Infos,billInterface);
                            listView.setAdapter(adapter);
                        } else if ("Fail".equals(json.getString("Status"))) {
                            ToolsUtils.showMsg(context, json.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            // No callback will run when offline, so the refresh header has to be stopped here.
            listView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onLoadMore() {
        if (ToolsUtils.isConnectInternet(context)) {

            ToGetHYKDD to = new ToGetHYKDD();
            // Asks for the page after the last one loaded; for example, pageIndex 2 requests page
            // 3.
            to.PageNo = pageIndex+1;
            to.HYKBH = hykbh;
            to.PageSize = pageSize;

            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            }else{
                to.SJH = "0";
            }

            String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求消费明细列表参数", toJson);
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
                    // Closes the load-more footer whether the request succeeded or failed.
                    listView.stopLoadMore();
                }

                @Override
                public void onSuccess(String response) {
                    response = StringUtils.removeAnyTypeStr(response);
                    ToolsUtils.showLog("获取消费明细列表返回数据", response);
                    if ("".equals(response)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject json = JSONObject.parseObject(response);

                        if ("Success".equals(json.getString("Status"))) {
                            // Incremented before the PageCount check so the comparison uses the
                            // page just received: with PageCount 3, loading page 3 sets pageIndex
                            // to 3 and disables load-more.
                            pageIndex++;

                            List<XFMX_Info> moreInfos = JSONArray.parseArray(json.getString("Result"), XFMX_Info.class);
                            if (moreInfos == null)
                                moreInfos = new ArrayList<>();
                            if (moreInfos.size() == 0) {
                                // An empty page still advances pageIndex and is still checked
                                // against PageCount.
                                ToolsUtils.showMsg(context, "当前已是最后一页！");
                            }
                            if (pageIndex >= json.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            // Rows are appended into the list the current adapter was built on, so
                            // notifyDataSetChanged is enough to show them.
                            for (XFMX_Info xfmx_Info :moreInfos) {
                                xfmx_Infos.add(xfmx_Info);
                            }
                            adapter.notifyDataSetChanged();

                        } else if ("Fail".equals(json.getString("Status"))) {
                            ToolsUtils.showMsg(context, json.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            // Offline, no request or callback runs, so the footer is stopped here and pageIndex is
            // unchanged.
            listView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void dmDetails(XFMX_Info billInfo) {
        Intent intent = new Intent(context,BarberDetailsActivity.class);
        intent.putExtra("obj",billInfo.DMBH);
        startActivity(intent);
    }

    @Override
    public void billDetails(XFMX_Info billInfo) {
        // LB is compared after StringUtils.removeAnyTypeStr. "FW" passes DMBH as "mdbh" and BH as
        // "obj", "CP" passes BH as "cpbh" and DMBH as "dmbh", and any other LB does nothing.
        if ("FW".equals(StringUtils.removeAnyTypeStr(billInfo.LB))){
            //服务

            Intent intent = new Intent(context,ProjectDetailsActivity.class);
            intent.putExtra("mdbh",billInfo.DMBH);
            intent.putExtra("obj",billInfo.BH);
            startActivity(intent);

        }else if ("CP".equals(StringUtils.removeAnyTypeStr(billInfo.LB))){
            //产品

            Intent intent = new Intent(context,GoodDetailsActivity.class);
            intent.putExtra("cpbh",billInfo.BH);
            intent.putExtra("dmbh",billInfo.DMBH);
            startActivity(intent);
        }
    }

    @Override
    public void pj(XFMX_Info billInfo) {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void getData() {
        super.getData();

        // The initial load; its success handling matches onRefresh, resetting pageIndex to 1 and
        // attaching a new adapter, but it shows and dismisses the shared loading dialog.
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null)
                mLoadingDialog = new MyLoadingDialog(context);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetHYKDD to = new ToGetHYKDD();
            to.PageNo = 1;
            to.HYKBH = hykbh;
            to.PageSize = pageSize;


            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                to.SJH = "0";
            }

            String toJson = JSONObject.toJSONString(to);

            ToolsUtils.showLog("请求消费明细列表参数", toJson);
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
                    ToolsUtils.showLog("获取消费明细列表返回数据", response);
                    if ("".equals(response)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject json = JSONObject.parseObject(response);

                        if ("Success".equals(json.getString("Status"))) {
                            pageIndex = 1;
                            // A null parse result becomes an empty list so onLoadMore can always
                            // append to xfmx_Infos.
                            xfmx_Infos = JSONArray.parseArray(json.getString("Result"), XFMX_Info.class);
                            if (xfmx_Infos == null)
                                xfmx_Infos = new ArrayList<>();
                            if (xfmx_Infos.size() == 0) {
                                ToolsUtils.showMsg(context, "暂无信息！");
                            }

                            // Recomputed on every full load, so load-more comes back on whenever a
                            // later PageCount is above 1.
                            if (pageIndex >= json.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            adapter = new XFMX_Adapter(context,xfmx_Infos,billInterface);
                            listView.setAdapter(adapter);
                        } else if ("Fail".equals(json.getString("Status"))) {
                            ToolsUtils.showMsg(context, json.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            // Offline, nothing is requested and the list keeps whatever rows it already shows.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
