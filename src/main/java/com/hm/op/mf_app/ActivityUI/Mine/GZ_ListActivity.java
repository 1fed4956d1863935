/*
 * Lists the items the user follows in one category, chosen by the LX intent extra, and opens the
 * matching detail screen when an item is tapped. getData loads page 1 behind a loading dialog when
 * the screen opens, onRefresh reloads page 1 on pull-down, and onLoadMore fetches the next page.
 * All three post the same JSON request, built from the stored user name, LX, a page number and
 * pageSize. They read the same reply fields Status, Result, PageCount and BZ. pageIndex and the
 * lljl_Infos list, which the adapter also holds, carry the paging state from one call to the next.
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
import com.hm.op.mf_app.Bean.To.ToGetDMGZ;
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
 * 功能介绍：我的关注相关列表
 * 1.关注服务
 * 2.关注店面
 * 3.关注商品
 */
public class GZ_ListActivity extends BaseActivity implements XListView.IXListViewListener {

    private Context context;
    /**
     * Starts as the launching intent and is overwritten with a detail intent on each item click;
     * LX is read from it in init, before any such reuse.
     */
    private Intent intent;

    /**
     * Category code taken from the launching intent; it picks the title and is sent as the
     * request's LX field, and it is null if the extra is missing.
     */
    private String LX;

    /**
     * Injected by xUtils from goodList; its pull-down and load-more gestures call back into
     * onRefresh and onLoadMore of this class. pageIndex below holds the last page loaded
     * successfully, so the next page asked for is pageIndex + 1.
     */
    @ViewInject(R.id.goodList)
    private XListView listView;
    //适配器
    private LLJL_Adapter adapter;
    //页号
    private int pageIndex;
    //数据源
    private List<LLJL_Info> lljl_Infos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_list;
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
        LX = intent.getStringExtra("LX");
    }

    @Override
    protected void initView() {
        super.initView();

        // Only the codes FW, DM and CP set a title; any other value, null included, leaves the
        // title text unchanged.
        if ("FW".equals(LX))
            txtTtile.setText("关注的服务");
        else if ("DM".equals(LX))
            txtTtile.setText("关注的店面");
        else if ("CP".equals(LX))
            txtTtile.setText("关注的商品");

        ivRight.setVisibility(View.INVISIBLE);

        listView.setDividerHeight(0);
        // Load-more starts off and is turned on only once a reply reports a PageCount above the
        // loaded page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item is read from the parent's adapter rather than the field, so position
                // indexes the same adapter the ListView actually uses, including any header rows.
                LLJL_Info good = (LLJL_Info) parent.getAdapter().getItem(position);
                //传输到详情
                if ("DM".equals(StringUtils.removeAnyTypeStr(good.LB))) {
                    // Each category opens its own detail screen with its own extra keys: DM sends
                    // DMBH as obj, FW sends DMBH as mdbh and BH as obj, and CP sends BH as cpbh
                    // and DMBH as dmbh. An item whose LB matches none of these does nothing on
                    // tap.
                    intent = new Intent(context, BarberDetailsActivity.class);
                    intent.putExtra("obj", good.DMBH);
                    startActivity(intent);
                } else if ("FW".equals(StringUtils.removeAnyTypeStr(good.LB))) {
                    intent = new Intent(context, ProjectDetailsActivity.class);
                    //门店编号
                    intent.putExtra("mdbh", good.DMBH);
                    intent.putExtra("obj", good.BH);
                    startActivity(intent);
                } else if ("CP".equals(StringUtils.removeAnyTypeStr(good.LB))) {
                    intent = new Intent(context, GoodDetailsActivity.class);
                    intent.putExtra("cpbh", good.BH);
                    intent.putExtra("dmbh", good.DMBH);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter wraps the very list object the loaders work on. onLoadMore appends to
        // lljl_Infos and only calls notifyDataSetChanged, so whenever lljl_Infos is replaced by a
        // new list a new adapter must be set, as the page-1 loaders do.
        adapter = new LLJL_Adapter(context, lljl_Infos);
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

    @Override
    public void onRefresh() {
        // When offline, the refresh indicator is stopped in the else branch, because no request
        // runs and so onFinished never fires to stop it.
        if (ToolsUtils.isConnectInternet(context)) {
            //封装请求参数
            ToGetDMGZ obj = new ToGetDMGZ();
            //用户手机号
            obj.SJH = mSharedPreferences.getString("USER_NAME", "");
            //类型
            obj.LX = LX;
            //当前
            obj.PageNo = 1;
            // PageNo is fixed at 1 because a refresh restarts paging from the first page; pageSize
            // and mSharedPreferences are inherited.
            obj.PageSize = pageSize;

            String param = JSONObject.toJSONString(obj);
            ToolsUtils.showLog("请求获取我的关注参数", param);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            // The whole request goes to the server as one JSON string in a single body parameter.
            params.addBodyParameter("Content  ", param);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {

                    // An empty reply counts as a data error, and so does a reply without a Status
                    // key. Only Status Success changes the list; Fail shows the server's BZ text,
                    // and any other status shows the generic error.
                    String result = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("获取我的关注返回数据", result);
                    //返回为空
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject resultObj = JSONObject.parseObject(result);
                        if (resultObj.containsKey("Status")) {

                            if ("Success".equals(resultObj.getString("Status"))) {
                                pageIndex = 1;
                                // The parsed page replaces lljl_Infos instead of being appended,
                                // so a refresh drops every page loaded before it. A null parse
                                // becomes an empty list so that size and the adapter stay usable.
                                lljl_Infos = JSONArray.parseArray(resultObj.getString("Result"), LLJL_Info.class);
                                if (null == lljl_Infos) lljl_Infos = new ArrayList<>();
                                if (lljl_Infos.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }
                                // getIntValue gives 0 when PageCount is absent, which turns
                                // load-more off; with PageCount 3 and pageIndex 1 it stays on.
                                if (pageIndex >= resultObj.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                // A new adapter is needed because lljl_Infos now points to a list
                                // the old adapter does not hold.
                                adapter = new LLJL_Adapter(context, lljl_Infos);
                                listView.setAdapter(adapter);
                            } else {
                                if ("Fail".equals(resultObj.getString("Status"))){
                                    ToolsUtils.showMsg(context, resultObj.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }

                        else {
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
                    // onFinished runs after success, error or cancel alike, so the refresh
                    // indicator stops in every case.
                    listView.stopRefresh();
                }
            });


        } else {
            listView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onLoadMore() {
        if (ToolsUtils.isConnectInternet(context)) {
            //封装请求参数
            ToGetDMGZ obj = new ToGetDMGZ();
            //用户手机号
            obj.SJH = mSharedPreferences.getString("USER_NAME", "");
            //类型
            obj.LX = LX;
            //当前
            obj.PageNo = pageIndex + 1;
            obj.PageSize = pageSize;

            String param = JSONObject.toJSONString(obj);
            ToolsUtils.showLog("请求获取我的关注参数", param);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", param);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {

                    String result = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("获取我的关注返回数据", result);
                    //返回为空
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject resultObj = JSONObject.parseObject(result);
                        if (resultObj.containsKey("Status")) {

                            if ("Success".equals(resultObj.getString("Status"))) {
                                // Trace with PageCount 3: after page 1, pageIndex is 1 and
                                // load-more is on. A load asks for PageNo 2, and success sets
                                // pageIndex to 2, still below 3. The next load asks for 3,
                                // pageIndex becomes 3 and load-more turns off.
                                pageIndex++;
                                List<LLJL_Info> itemList = JSONArray.parseArray(resultObj.getString("Result"), LLJL_Info.class);
                                if (null == itemList) itemList = new ArrayList<>();
                                if (itemList.size() == 0) {
                                    // An empty page still advances pageIndex and only shows a
                                    // last-page notice.
                                    ToolsUtils.showMsg(context, "当前已是最后一页！");
                                }
                                if (pageIndex >= resultObj.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                // Items are added to the list the current adapter holds, and
                                // notifyDataSetChanged then redraws the rows without resetting the
                                // scroll position as setAdapter would.
                                for (LLJL_Info item : itemList) {
                                    lljl_Infos.add(item);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                if ("Fail".equals(resultObj.getString("Status"))){
                                    ToolsUtils.showMsg(context, resultObj.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }

                        else {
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
                    // Closes the load-more footer indicator whatever the outcome, matching
                    // stopRefresh in onRefresh.
                    listView.stopLoadMore();
                }
            });


        } else {
            // Offline, the footer indicator is stopped here, since no callback will run.
            listView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // This first load, made when the screen opens, shows a loading dialog instead of the
        // list's pull indicator; the dialog is created once and then reused on later calls.
        if (ToolsUtils.isConnectInternet(context)) {
            if (null == mLoadingDialog)
                mLoadingDialog = new MyLoadingDialog(context);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            //封装请求参数
            ToGetDMGZ obj = new ToGetDMGZ();
            //用户手机号
            obj.SJH = mSharedPreferences.getString("USER_NAME", "");
            //类型
            obj.LX = LX;
            //当前
            obj.PageNo = 1;
            // The request and the success handling below match onRefresh: the list and adapter are
            // replaced and pageIndex is reset to 1.
            obj.PageSize = pageSize;

            String param = JSONObject.toJSONString(obj);
            ToolsUtils.showLog("请求获取我的关注参数", param);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", param);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {

                    String result = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("获取我的关注返回数据", result);
                    //返回为空
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject resultObj = JSONObject.parseObject(result);
                        if (resultObj.containsKey("Status")) {

                            if ("Success".equals(resultObj.getString("Status"))) {
                                pageIndex = 1;
                                lljl_Infos = JSONArray.parseArray(resultObj.getString("Result"), LLJL_Info.class);
                                if (null == lljl_Infos) lljl_Infos = new ArrayList<>();
                                if (lljl_Infos.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }
                                if (pageIndex >= resultObj.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                adapter = new LLJL_Adapter(context, lljl_Infos);
                                listView.setAdapter(adapter);
                            } else {
                                if ("Fail".equals(resultObj.getString("Status"))){
                                    ToolsUtils.showMsg(context, resultObj.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }

                        else {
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
                    // The dialog is dismissed on success, error or cancel alike.
                    if (null != mLoadingDialog) mLoadingDialog.dismiss();
                }
            });


        } else {
            // Offline, only a network message is shown; no dialog was opened and the list stays as
            // it was.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
