/*
 * Shows a paged list of recommended stylists fetched from a remote service, and opens a stylist's
 * detail screen when a row is tapped. getData loads page one behind a loading dialog.
 * Pull-to-refresh repeats that load without the dialog, and both replace the ygxxs list and
 * rebuild the adapter through initData. Load-more requests pageIndex + 1 and appends to that same
 * list. Every request posts a ToGetTJJSList as JSON, and pageIndex together with the server's
 * PageCount decides whether pulling up for more stays enabled.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.TechnicianListAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.BarberDetailsInfo.YGXX;
import com.hm.op.mf_app.Bean.To.ToGetTJJSList;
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

//推荐理发师
public class TJLFS_ListActivity extends BaseActivity {
    /**
     * Set to this activity in init; the listeners and network callbacks below read it, so init
     * must run before any request is made.
     */
    private Context context;
    @ViewInject(R.id.list)
    private XListView listView;
    /**
     * Rebuilt by initData each time a page-one load succeeds; load-more only notifies it, so it
     * must already wrap the current ygxxs list.
     */
    private TechnicianListAdapter adpater;//新的适配器
    /**
     * Holds the launching intent after init and is overwritten with the detail-screen intent on
     * each item tap.
     */
    private Intent intent;
    @ViewInject(R.id.txt_title_top)  //标题
    private TextView txtTitle;

    /**
     * Number of the last page merged into the list, counted from 1; reset to 1 by every page-one
     * load and raised by one per successful load-more.
     */
    private int pageIndex=1;
    /**
     * Backing list for the adapter: a page-one load replaces it with a newly parsed list, while
     * load-more appends to it in place.
     */
    private List<YGXX>ygxxs=new ArrayList<YGXX>();

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    private final int detailRequestCode=11;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_technician_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init sets context before initView installs the listeners that use it. initData then
        // attaches an adapter over the still-empty list, so the view has one before the first
        // response, and getData starts the page-one request.
        init();
        initView();
        initData();

        getData();

    }
    @Override
    protected void init() {
        super.init();
        context = this;
        intent=getIntent();
    }

    @Override
    protected void initView() {
        super.initView();

        txtTitle.setText("推荐发型师");
        ivRight.setVisibility(View.INVISIBLE);
        listView.setDividerHeight(0);
        // Stays off until a response reports more pages than pageIndex.
        listView.setPullLoadEnable(false);//默认上拉加载不可用
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter the list view currently holds; the null check skips
                // positions for which it returns no item.
                YGXX ygxx = (YGXX) parent.getAdapter().getItem(position);
                if (ygxx != null) {
                    intent = new Intent(context, TJ_TechnicianDetailsActivity.class);//跳转到发型师详情
                    // The detail screen receives the tapped item's YGBH under "ygbh" and its
                    // BusinessBH under "barber".
                    intent.putExtra("ygbh", ygxx.YGBH);
                    intent.putExtra("barber",ygxx.BusinessBH);
                    startActivityForResult(intent, detailRequestCode);//有回掉
                }
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the page-one request of getData without the loading
                // dialog; with no connection it stops the refresh indicator at once so it does not
                // keep spinning.
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetTJJSList toGetTJJSList = new ToGetTJJSList();// 请求类的实体
                    toGetTJJSList.PageNo = 1;
                    toGetTJJSList.PageSize = 10;
                    // Logged-in users send SJH as the stored USER_NAME ("0" if absent) with empty
                    // JD and WD; otherwise SJH is empty and JD and WD carry the stored Longitude
                    // and Latitude, or empty strings if none were saved.
                    if(mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {//判断是否登陆
                        toGetTJJSList.SJH = mSharedPreferences.getString("USER_NAME", "0");
                        toGetTJJSList.JD="";
                        toGetTJJSList.WD="";
                    }
                    else
                    {
                        toGetTJJSList.SJH="";
                        toGetTJJSList.JD = mSharedPreferences.getString("Longitude", "");
                        toGetTJJSList.WD = mSharedPreferences.getString("Latitude", "");
                    }
                    String toJson = JSONObject.toJSONString(toGetTJJSList);//把传进的参数转Json
                    ToolsUtils.showLog("请求获取推荐发型师列表参数", toJson);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", toJson);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            String json = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取店面技师列表返回数据", json);
                            // An empty processed response is reported as a data error and leaves
                            // the list untouched.
                            if ("".equals(json)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                 //外面对象,Status,Result中间嵌键值对
                                JSONObject jsonObject = JSONObject.parseObject(json);
                                if ("Success".equals(jsonObject.getString("Status"))) {
                                    // pageIndex returns to 1 so the next load-more asks for page
                                    // 2.
                                    pageIndex = 1;
                                    ygxxs = JSONArray.parseArray(jsonObject.getString("Result"), YGXX.class);
                                   //获取中间键值对Result
                                    if (ygxxs == null) {
                                        // A missing or null Result becomes an empty list, so
                                        // initData and later appends always have a list to work
                                        // on.
                                        ygxxs = new ArrayList<YGXX>();
                                    }
                                    if (ygxxs.size() == 0) {
                                        ToolsUtils.showMsg(context, "暂无数据！");
                                    }
                                    // Load-more stays enabled only while pages remain: PageCount 3
                                    // leaves it on, PageCount 1 turns it off, and a missing
                                    // PageCount reads as 0 and also turns it off.
                                    if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    // A fresh adapter is needed because the old one still wraps
                                    // the list that was just replaced.
                                    initData();
                                } else if ("Fail".equals(jsonObject.getString("Status"))) {
                                    //请求失败显示BZ
                                    ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            // Errors are logged and reported but leave the list and pageIndex
                            // unchanged.
                            throwable.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onCancelled(CancelledException e) {
                        }
                        @Override
                        public void onFinished() {
                            // onFinished runs after success, error or cancellation alike, so the
                            // refresh indicator always stops here.
                            listView.stopRefresh(); //下拉刷新停止
                        }
                    });
                } else {
                    listView.stopRefresh(); //下拉刷新停止
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetTJJSList toGetTJJSList = new ToGetTJJSList();// 请求类的实体
                    // Asks for the page after the last one merged; with pageIndex at 2 this
                    // requests page 3.
                    toGetTJJSList.PageNo = pageIndex + 1;
                    toGetTJJSList.PageSize = 10;
                    if(mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {//判断是否登陆
                        toGetTJJSList.SJH = mSharedPreferences.getString("USER_NAME", "0");
                        toGetTJJSList.JD="";
                        toGetTJJSList.WD="";
                    }
                    else
                    {
                        toGetTJJSList.SJH="";
                        toGetTJJSList.JD = mSharedPreferences.getString("Longitude", "");
                        toGetTJJSList.WD = mSharedPreferences.getString("Latitude", "");
                    }
                    String toJson = JSONObject.toJSONString(toGetTJJSList);
                    ToolsUtils.showLog("请求获取店面技师列表参数", toJson);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", toJson);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            String json = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取推荐发型师列表返回数据", json);
                            if ("".equals(json)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject jsonObject = JSONObject.parseObject(json);
                                if ("Success".equals(jsonObject.getString("Status"))) {
                                    // pageIndex advances only on Success, so a failed load-more
                                    // asks for the same page again next time. Tracing PageCount 3:
                                    // after page one pageIndex is 1 and load-more is on; this step
                                    // makes it 2, still on; the next makes it 3, which equals
                                    // PageCount and turns it off.
                                    pageIndex++;
                                    List<YGXX> list = JSONArray.parseArray(jsonObject.getString("Result"), YGXX.class);
                                    if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    if (list == null) {
                                        list = new ArrayList<YGXX>();
                                    }
                                    if (list.size() == 0) {
                                        ToolsUtils.showMsg(context, "当前已是最后一页！");
                                    }
                                    // Appending in place and notifying the existing adapter keeps
                                    // the rows already shown, instead of rebuilding the adapter as
                                    // page-one loads do.
                                    for (YGXX ygxx : list) {
                                        ygxxs.add(ygxx);
                                    }
                                    adpater.notifyDataSetChanged();
                                } else if ("Fail".equals(jsonObject.getString("Status"))) {
                                    ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            throwable.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                        @Override
                        public void onCancelled(CancelledException e) {
                        }
                        @Override
                        public void onFinished() {
                            // Stops the load-more footer whatever the outcome.
                            listView.stopLoadMore();
                        }
                    });
                } else {
                    listView.stopLoadMore();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // Called from onCreate and after each successful page-one load; each call replaces any
        // earlier adapter with a new one over the current ygxxs.
        if (ygxxs != null) {
            adpater = new TechnicianListAdapter(context, ygxxs);
            listView.setAdapter(adpater);
        }
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onClick(View view) {
        // The left title button closes the screen; the right one reruns the full page-one load
        // with the loading dialog.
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
            // One dialog instance is created lazily and reused by later reloads.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetTJJSList toGetTJJSList = new ToGetTJJSList();// 请求类的实体
            toGetTJJSList.PageNo = 1;
            toGetTJJSList.PageSize = 10;
            if(mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {//判断是否登陆
                toGetTJJSList.SJH = mSharedPreferences.getString("USER_NAME", "0");
                toGetTJJSList.JD="";
                toGetTJJSList.WD="";
            }
            else
            {
                toGetTJJSList.SJH="";
                toGetTJJSList.JD = mSharedPreferences.getString("Longitude", "");
                toGetTJJSList.WD = mSharedPreferences.getString("Latitude", "");
            }
            String toJson = JSONObject.toJSONString(toGetTJJSList);//把传进的参数转Json
            ToolsUtils.showLog("请求获取店面技师列表参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取店面技师列表返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                //外面对象,Status,Result中间嵌键值对
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            pageIndex = 1;
                            ygxxs = JSONArray.parseArray(jsonObject.getString("Result"), YGXX.class);
                        //获取中间键值对Result

                            if (ygxxs == null) {
                                ygxxs = new ArrayList<YGXX>();
                            }
                            if (ygxxs.size() == 0) {
                                ToolsUtils.showMsg(context, "暂无数据！");
                            }
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            initData();
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException e) {
                }
                @Override
                public void onFinished() {
                    // Dismissing in onFinished closes the dialog after success, error or
                    // cancellation.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            // With no connection no dialog is shown and the list keeps its current contents.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页返回RESULT_OK时，本页也返回RESULT_OK并关闭
        if (requestCode == detailRequestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
