/*
 * Shows a paged list of PL_Infor records fetched as JSON from a remote HTTP service, using the BH,
 * MDBH and SPLX values passed in the launching Intent. onCreate reads those extras, wires the
 * XListView's pull-to-refresh and load-more listeners, binds an empty adapter and then calls
 * getData for the first page. getData and onRefresh both fetch page 1 and replace pl_Infors,
 * rebuilding the adapter through initData. onLoadMore fetches the page after pageIndex and appends
 * to the existing list. All three share pageIndex, pl_Infors and adpater, and each turns load-more
 * on or off by comparing pageIndex with the server's PageCount.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.PingLunGridViewAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.PL_Infor;
import com.hm.op.mf_app.Bean.To.ToGetPJList;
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
 * 评论列表
 */

public class PL_ListActivity extends BaseActivity {

    private Context context;
    private Intent intent;


    /**
     * Taken from the "SPLX" extra, defaulting to 1, and sent as LX in every list request.
     */
    private int SPLX;

    /**
     * Taken from the "BH" extra and sent unchanged as BH in every list request; may be null if the
     * extra is absent.
     */
    private String bh;

    @ViewInject(R.id.list)
    private XListView listView;


    /**
     * The single list the adapter displays; load-more appends to it in place, while page-1 loads
     * replace it and so need a new adapter.
     */
    private List<PL_Infor> pl_Infors;

    /**
     * Number of the last page loaded successfully; page-1 loads reset it to 1 and a successful
     * load-more adds 1.
     */
    private int pageIndex = 1;

    /**
     * Must exist before onLoadMore succeeds, because that path only calls notifyDataSetChanged on
     * it; initData creates it in onCreate.
     */
    private PingLunGridViewAdpater adpater;


    /**
     * Taken from the "MDBH" extra but sent under the request field DMBH.
     */
    private String mdbh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first so the extras are in place before getData builds its request;
        // initData binds an empty adapter so the list is usable before the first response arrives.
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

        // The Intent is read once here, so later changes to it are not seen by the requests.
        SPLX = intent.getIntExtra("SPLX", 1);
        bh = intent.getStringExtra("BH");

        mdbh = intent.getStringExtra("MDBH");

    }

    @Override
    protected void initView() {
        super.initView();

        txtTtile.setText("评价列表");

        // The right-hand icon is hidden, although onClick still handles its id by reloading.
        ivRight.setVisibility(View.INVISIBLE);


        listView.setDividerHeight(0);
        // Load-more stays off until a response reports more than one page, so the user cannot ask
        // for page 2 before page 1 arrives.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // Without a connection, no request is made; the refresh indicator is stopped at
                // once so it does not keep spinning.
                if (ToolsUtils.isConnectInternet(context)) {

                    ToGetPJList toGetPJList = new ToGetPJList();

                    toGetPJList.DMBH = mdbh;
                    // Pull-to-refresh always restarts from page 1 with 10 items per page, whatever
                    // was loaded before.
                    toGetPJList.PageNo = 1;
                    toGetPJList.PageSize = 10;


                    // A logged-in user is identified by the stored USER_NAME, sent as SJH;
                    // otherwise SJH is "0".
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {

                        toGetPJList.SJH = mSharedPreferences.getString("USER_NAME", "");

                    } else {

                        toGetPJList.SJH = "0";

                    }


                    toGetPJList.BH = bh;
                    toGetPJList.LX = SPLX;


                    String toJson = JSONObject.toJSONString(toGetPJList);


                    ToolsUtils.showLog("请求获取评价列表参数", toJson);
                    RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");

                    // The whole request object goes to the server as one JSON string in a single
                    // form field.
                    requestParams.addBodyParameter("Content  ", toJson);
                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            s = StringUtils.removeAnyTypeStr(s);
                            ToolsUtils.showLog("获取评价列表返回数据", s);
                            // An empty body after StringUtils.removeAnyTypeStr counts as bad data
                            // and leaves the current list untouched.
                            if ("".equals(s)) {
                                ToolsUtils.showMsg(context, R.string.err_data);

                            } else {

                                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);

                                String status = jsonObject.getString("Status");
                                if ("Success".equals(status)) {
                                    // Reset before PageCount is compared, so a refresh after
                                    // several load-mores starts counting again from 1.
                                    pageIndex = 1;
                                    pl_Infors = JSONArray.parseArray(jsonObject.getString("Result"), PL_Infor.class);

                                    if (pl_Infors == null) {

                                        pl_Infors = new ArrayList<>();
                                    }

                                    if (pl_Infors.size() == 0) {

                                        ToolsUtils.showMsg(context, "暂无数据！");
                                    }

                                    // With pageIndex 1 and PageCount 3, load-more is turned on;
                                    // with PageCount 1, or 0 when the field is missing, it is
                                    // turned off.
                                    if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }

                                    // Because pl_Infors now refers to a new list, the old adapter
                                    // would still show the old one, so initData binds a fresh
                                    // adapter to it.
                                    initData();
                                } else if ("Fail".equals(status)) {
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
                        public void onCancelled(Callback.CancelledException e) {

                        }

                        @Override
                        public void onFinished() {

                            // onFinished runs after success, error or cancel, so the refresh
                            // indicator is always stopped once the request ends.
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


                    ToGetPJList toGetPJList = new ToGetPJList();

                    toGetPJList.DMBH = mdbh;
                    // Asks for the page after the last one loaded: with pageIndex 2 the request
                    // carries PageNo 3.
                    toGetPJList.PageNo = pageIndex + 1;
                    toGetPJList.PageSize = 10;

                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {

                        toGetPJList.SJH = mSharedPreferences.getString("USER_NAME", "");

                    } else {

                        toGetPJList.SJH = "0";

                    }


                    toGetPJList.BH = bh;

                    toGetPJList.LX = SPLX;


                    String toJson = JSONObject.toJSONString(toGetPJList);


                    ToolsUtils.showLog("请求获取评价列表参数", toJson);
                    RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");

                    requestParams.addBodyParameter("Content  ", toJson);
                    x.http().post(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            s = StringUtils.removeAnyTypeStr(s);
                            ToolsUtils.showLog("获取评价列表返回数据", s);
                            if ("".equals(s)) {
                                ToolsUtils.showMsg(context, R.string.err_data);

                            } else {

                                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);

                                String status = jsonObject.getString("Status");
                                if ("Success".equals(status)) {
                                    // pageIndex moves forward only on Success, so after an error
                                    // or Fail the next load-more asks for the same page again.
                                    pageIndex = pageIndex + 1;
                                    List<PL_Infor> list = JSONArray.parseArray(jsonObject.getString("Result"), PL_Infor.class);

                                    // Compared after the increment: loading page 3 of 3 makes 3 >=
                                    // 3 and turns load-more off.
                                    if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }

                                    if (list == null) {
                                        list = new ArrayList<>();
                                    }

                                    // An empty page still counts as loaded, since pageIndex was
                                    // already incremented above.
                                    if (list.size() == 0) {
                                        ToolsUtils.showMsg(context, "当前已是最后一页！");
                                    }

                                    // Items are added to the same list object the adapter holds,
                                    // so notifyDataSetChanged is enough and the scroll position is
                                    // kept.
                                    for (PL_Infor item : list) {
                                        pl_Infors.add(item);
                                    }
                                    adpater.notifyDataSetChanged();
                                } else if ("Fail".equals(status)) {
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
                        public void onCancelled(Callback.CancelledException e) {

                        }

                        @Override
                        public void onFinished() {
                            // Stops the load-more footer whatever the outcome of the request.
                            listView.stopLoadMore();
                        }
                    });
                } else {
                    // Offline load-more leaves pageIndex and the list unchanged.
                    listView.stopLoadMore();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Guards the first call from onCreate, when no response has arrived yet, and any page-1
        // response whose Result could not be parsed into a list.
        if (pl_Infors == null) {
            pl_Infors = new ArrayList<>();
        }
        // A new adapter is made on every call, so the data shown always matches the current
        // pl_Infors reference.
        adpater = new PingLunGridViewAdpater(context, pl_Infors);
        listView.setAdapter(adpater);
    }


    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                // The left button closes this screen.
                finish();
                break;
            case R.id.img_btn_right:

                // Reloads page 1 with the loading dialog, the same way as on first entry.
                getData();
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // Offline, only a message is shown; the list and pageIndex keep their current values.
        if (ToolsUtils.isConnectInternet(context)) {


            ToGetPJList toGetPJList = new ToGetPJList();

            toGetPJList.DMBH = mdbh;
            toGetPJList.PageNo = 1;
            toGetPJList.PageSize = 10;
            // Same SJH rule as refresh and load-more: USER_NAME when logged in, otherwise "0".
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {

                toGetPJList.SJH = mSharedPreferences.getString("USER_NAME", "");

            } else {

                toGetPJList.SJH = "0";

            }

            toGetPJList.BH = bh;

            toGetPJList.LX = SPLX;

            // The dialog is created once and reused by later reloads from the right button.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }

            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            String toJson = JSONObject.toJSONString(toGetPJList);


            ToolsUtils.showLog("请求获取评价列表参数", toJson);
            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");

            requestParams.addBodyParameter("Content  ", toJson);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    s = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("获取评价列表返回数据", s);
                    if ("".equals(s)) {
                        ToolsUtils.showMsg(context, R.string.err_data);

                    } else {

                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(s);

                        String status = jsonObject.getString("Status");
                        if ("Success".equals(status)) {
                            // Like refresh, the first load resets pageIndex and replaces the list
                            // instead of appending to it.
                            pageIndex = 1;
                            pl_Infors = JSONArray.parseArray(jsonObject.getString("Result"), PL_Infor.class);

                            if (pl_Infors == null) {

                                pl_Infors = new ArrayList<>();
                            }

                            if (pl_Infors.size() == 0) {

                                // The empty-list message differs in wording from the one refresh
                                // shows.
                                ToolsUtils.showMsg(context, "暂无评论信息！");
                            }

                            // Sets the starting state of load-more from the first response; for
                            // example, PageCount 2 turns it on so page 2 can be pulled.
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            initData();
                        } else if ("Fail".equals(status)) {
                            // On Fail, the server's BZ text is shown as is and the previous list
                            // stays on screen.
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
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                    // Dismissed in onFinished so the dialog closes after success, error or cancel
                    // alike.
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
