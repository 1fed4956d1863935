/*
 * Shows a paged list of CZJL_Info records for one hykbh, loaded from a remote service as JSON. The
 * same request body (page number, page size, hykbh and SJH) is built by getData on first display,
 * by onRefresh for pull-to-refresh, and by onLoadMore for the next page. getData and onRefresh
 * both restart at page 1 and replace the list together with a new adapter, while onLoadMore
 * appends to the current list. pageIndex and czjl_Infos are shared by these callbacks, and
 * pull-to-load is switched on only while the server's PageCount is above the last page loaded.
 */
package com.hm.op.mf_app.ActivityUI.Mine.hyk;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.CZJL_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
import com.hm.op.mf_app.Bean.CZJL_Info;
import com.hm.op.mf_app.Bean.To.ToGetHYKCZJL;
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

public class CZJL_Fragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Host activity captured in onAttach; used for the adapter, connectivity checks and messages,
     * including inside the network callbacks.
     */
    private Activity context;
    @ViewInject(R.id.goodList)
    private XListView listView;
    /**
     * Last page loaded successfully, counted from 1; onLoadMore asks for pageIndex + 1 and raises
     * it only when that request succeeds, so a failed load retries the same page next time.
     */
    private int pageIndex = 1;
    /**
     * Starts empty so the adapter set in initData has a list before any response arrives; getData
     * and onRefresh swap in a new list, onLoadMore appends to the current one.
     */
    private List<CZJL_Info> czjl_Infos = new ArrayList<>();
    private CZJL_Adapter adapter;
    /**
     * Sent as HYKBH in every request; comes from the constructor or, after recreation through the
     * no-argument constructor, from the arguments bundle.
     */
    private String hykbh;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // The arguments bundle outlives the instance, so this restores hykbh when the system
        // recreates the fragment through the no-argument constructor and the field would otherwise
        // stay null.
        if (getArguments() != null) hykbh = getArguments().getString("hykbh");
    }

    /**
     * Keeps hykbh in the field and in the arguments bundle; the arguments are set here, before the
     * fragment is ever attached.
     */
    public CZJL_Fragment(String hykbh) {
        this.hykbh = hykbh;
        setArguments(new Bundle());
        getArguments().putString("hykbh", hykbh);//系统重建页面时，由此找回卡号
    }

    /**
     * Used when the system recreates the fragment; hykbh is then read back from the arguments in
     * onAttach.
     */
    public CZJL_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView registers the list listener, initData attaches an adapter, and
        // only then does getData start the first request, whose callback replaces that adapter.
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
        listView.setDividerHeight(0);
        // Load-more stays off until a response reports a PageCount above the current page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new CZJL_Adapter(context, czjl_Infos);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // The offline branch calls stopRefresh itself because no callback will run to close the
        // pull header.
        if(ToolsUtils.isConnectInternet(context)) {
            ToGetHYKCZJL to = new ToGetHYKCZJL();
            to.PageNo = 1;
            to.HYKBH=hykbh;
            to.PageSize=pageSize;
            // SJH is the stored USER_NAME only when the login flag is set; otherwise, and when
            // USER_NAME is absent, "0" is sent.
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                to.SJH = "0";
            }
            final String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求充值记录列表参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    arg0.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    // Called once the request ends after success or error, so the refresh header
                    // is closed either way.
                    listView.stopRefresh();
                }

                @Override
                public void onSuccess(String arg0) {
                    // The response is cleaned with removeAnyTypeStr first; an empty result after
                    // that counts as a data error, not as an empty list.
                    String result = StringUtils.removeAnyTypeStr(arg0);
                    ToolsUtils.showLog("获取充值记录列表返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // A refresh restarts paging: page 1 is now the last page loaded.
                            pageIndex = 1;
                            // czjl_Infos now points at a new list, so a new adapter is built
                            // around it below; onLoadMore appends to czjl_Infos and relies on the
                            // adapter having been built with that same list.
                            czjl_Infos = JSONArray.parseArray(jsonObject.getString("Result"), CZJL_Info.class);
                            // parseArray yields null when Result is missing or null; an empty list
                            // keeps size() and later appends from failing.
                            if (czjl_Infos == null) czjl_Infos = new ArrayList<>();
                            if(czjl_Infos.size()==0){
                                ToolsUtils.showMsg(context,"暂无信息！");
                            }
                            // Example: PageCount 3 with pageIndex 1 turns load-more on; a missing
                            // PageCount reads as 0 through getIntValue, so 1 >= 0 turns it off.
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter = new CZJL_Adapter(context, czjl_Infos);
                            listView.setAdapter(adapter);
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        }else{
            listView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onLoadMore() {
        if(ToolsUtils.isConnectInternet(context)) {
            ToGetHYKCZJL to = new ToGetHYKCZJL();
            // Asks for the page after the last one loaded; with pageIndex 2, page 3 is requested.
            to.PageNo = pageIndex + 1;
            to.HYKBH=hykbh;
            to.PageSize=pageSize;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                to.SJH = "0";
            }
            final String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求充值记录列表参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    arg0.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    listView.stopLoadMore();
                }

                @Override
                public void onSuccess(String arg0) {
                    String result = StringUtils.removeAnyTypeStr(arg0);
                    ToolsUtils.showLog("获取充值记录列表返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // Advanced before the PageCount check so the check compares the page
                            // just received: after page 3 of 3, 3 >= 3 turns load-more off.
                            pageIndex += 1;
                            List<CZJL_Info> infos = JSONArray.parseArray(jsonObject.getString("Result"), CZJL_Info.class);
                            if (infos == null) infos = new ArrayList<>();
                            // An empty page still advances pageIndex; the message tells the user
                            // nothing more came back.
                            if(infos.size()==0){
                                ToolsUtils.showMsg(context,"当前已是最后一页！");
                            }
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // Appends in place so the existing adapter sees the new rows, instead
                            // of rebuilding the adapter as refresh does.
                            for (CZJL_Info info : infos) {
                                czjl_Infos.add(info);
                            }
                            adapter.notifyDataSetChanged();
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        }else{
            // As in the refresh path, the footer is closed here because no callback follows.
            listView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            // The dialog is created once and reused on later calls; onFinished dismisses it
            // whether the request succeeded or failed.
            if (mLoadingDialog == null) mLoadingDialog = new MyLoadingDialog(context);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetHYKCZJL to = new ToGetHYKCZJL();
            to.PageNo = 1;
            to.HYKBH=hykbh;
            to.PageSize=pageSize;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                to.SJH = "0";
            }
            final String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求充值记录列表参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    arg0.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String arg0) {
                    String result = StringUtils.removeAnyTypeStr(arg0);
                    ToolsUtils.showLog("获取充值记录列表返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // Same handling as a successful refresh: back to page 1, a new list
                            // and a new adapter.
                            pageIndex = 1;
                            czjl_Infos = JSONArray.parseArray(jsonObject.getString("Result"), CZJL_Info.class);
                            if (czjl_Infos == null) czjl_Infos = new ArrayList<>();
                            if(czjl_Infos.size()==0){
                                ToolsUtils.showMsg(context,"暂无信息！");
                            }
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter = new CZJL_Adapter(context, czjl_Infos);
                            listView.setAdapter(adapter);
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            // No dialog was shown on this path, so nothing needs dismissing.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
