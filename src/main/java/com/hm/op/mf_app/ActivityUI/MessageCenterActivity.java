/*
 * Shows the logged-in member's message list and opens a matching screen when a message is tapped.
 * getData and onRefresh fetch page 1, replace infors and rebuild the adapter through initData.
 * onLoadMore fetches page pageIndex + 1 and appends it to the list the adapter already holds. Each
 * request posts a request object as JSON and reads the reply's Status, showing BZ on Fail. Tapping
 * a row parses its MsgContent, picks a target from Action and marks the row read locally; only
 * SPGM also posts the read mark.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.YY_DetailsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.hyk.MyHYK_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.lqyhq.LQ_YHQ_ListActivity;
import com.hm.op.mf_app.Adapter.MsgCenterAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.MsgInfor;
import com.hm.op.mf_app.Bean.To.ToGetMsgCenter;
import com.hm.op.mf_app.Bean.To.ToSetMsgRed;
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
 * Implements the XListView listener so that pulling down calls onRefresh and pulling up calls
 * onLoadMore.
 */
public class MessageCenterActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Set to this in init and used by the listeners and callbacks for toasts, intents and the
     * dialog, so init has to run before them.
     */
    private Context context;

    /**
     * Backing list for the adapter. getData and onRefresh assign a new list object, so initData
     * must build a new adapter afterwards; onLoadMore appends to this same object and only
     * notifies.
     */
    private List<MsgInfor> infors;
    private MsgCenterAdapter msgCenterAdapter;


    /**
     * Injected by id, so the layout returned by getLayoutId must contain a view with
     * R.id.list_view.
     */
    @ViewInject(R.id.list_view)
    private XListView xListView;


    /**
     * Number of the last page loaded, counting from 1. It is reset to 1 on each first-page load
     * and raised by one per successful load-more, so after getData and two load-mores it is 3 and
     * the next request asks for page 4.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.grzx_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init sets context, initView wires the list, initData attaches an
        // adapter over an empty list, and only then does getData start the first request whose
        // result replaces that list.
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
    }

    @Override
    protected void initView() {
        super.initView();

        txtTtile.setText("消息中心");

        xListView.setDividerHeight(0);
        // Pull-up loading stays off until a first-page response reports a PageCount above 1.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row is read through the list view's own adapter at position, while infors is
                // indexed with position - 1 below, so the two indexes differ by one.
                final MsgInfor msgInfor = (MsgInfor) adapterView.getAdapter().getItem(position);

                if (msgInfor != null) {
                    // MsgContent is parsed as a JSON object holding an Action string and an Info
                    // object; MsgID becomes the taskId extra that most targets receive.
                    String content = StringUtils.removeAnyTypeStr(msgInfor.MsgContent);
                    String msgID = StringUtils.removeAnyTypeStr(msgInfor.MsgID);

                    JSONObject intentObj = JSONObject.parseObject(content);

                    JSONObject intentObject = intentObj.getJSONObject("Info");

                    // Stays null when Action matches none of the branches, which leads to the
                    // unknown-type toast below.
                    Intent intent = null;

                    if ("YY".equals(intentObj.getString("Action"))) {//预约详情

                        intent = new Intent(context, YY_DetailsActivity.class);

                        // Only the YY action reads Info, copying its YYBH value into the bh extra;
                        // the other actions ignore Info.
                        intent.putExtra("bh", intentObject.getString("YYBH"));
                        intent.putExtra("taskId", msgID);

                    } else if ("KK".equals(intentObj.getString("Action"))) {

                        // KK and CZ open the same list screen, each with only the taskId extra.
                        intent = new Intent(context, MyHYK_ListActivity.class);

                        intent.putExtra("taskId", msgID);

                    } else if ("YHQ".equals(intentObj.getString("Action"))) {//优惠券详情
                        intent = new Intent(context, LQ_YHQ_ListActivity.class);
                        intent.putExtra("taskId", msgID);
                    } else if ("CZ".equals(intentObj.getString("Action"))) {//充值详情

                        intent = new Intent(context, MyHYK_ListActivity.class);

                        intent.putExtra("taskId", msgID);

                    } else if ("SPGM".equals(intentObj.getString("Action"))) {//商品购买详情

                        // SPGM is the only action that reports the read state to the server from
                        // here. It starts the bills screen without a taskId extra while that
                        // request is still running.
                        toSetMsgRed(msgID);

                        intent = new Intent(context, MineAllBillsActivity.class);

                    }

                    if (intent != null) {

                        infors.get(position - 1).IsRead = "1";

                        startActivity(intent);

                    } else {

                        ToolsUtils.showMsg(context, "未知消息类型！");

                    }

                    // Marks the tapped row read locally and redraws the list, whether or not a
                    // target was found. This local flag reaches the server only through the SPGM
                    // branch.
                    if (position - 1 >= 0) {

                        infors.get(position - 1).IsRead = "1";

                        msgCenterAdapter.notifyDataSetChanged();

                    }

                }

            }
        });

    }

    /**
     * 标示信息已读
     *
     * @param msgID 消息ID
     */
    private void toSetMsgRed(String msgID) {

        // Without a connection, only the network-error toast is shown and the message is not
        // marked.
        if (ToolsUtils.isConnectInternet(context)) {

            // The dialog field is shared with getData and created once, lazily. onFinished
            // dismisses it after success, error or cancel.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }

            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToSetMsgRed toSetRequest = new ToSetMsgRed();
            toSetRequest.TaskID = msgID;

            // The request object travels as JSON text in a single form field rather than as
            // separate parameters. All four requests here use the same field name.
            String content = JSONObject.toJSONString(toSetRequest);
            ToolsUtils.showLog("请求标示消息已读参数", content);

            RequestParams requestParams = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", content);

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String jsonString = StringUtils.removeAnyTypeStr(result);

                    ToolsUtils.showLog("标示消息已读返回数据", jsonString);

                    // A reply that is empty after cleaning counts as a data error.
                    if ("".equals(jsonString)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject dataObj = JSONObject.parseObject(jsonString);
                        // Success shows nothing. Fail shows the server's BZ text, and any other or
                        // missing Status shows the generic data error.
                        if (!"Success".equals(dataObj.getString("Status"))) {
                            if ("Fail".equals(dataObj.getString("Status"))) {
                                ToolsUtils.showMsg(context, dataObj.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }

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
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });

        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }

    }

    @Override
    protected void initData() {
        super.initData();

        // Keeps the list non-null, so the adapter can be created and load-more can append before
        // any response arrives.
        if (infors == null) {
            infors = new ArrayList<MsgInfor>();
        }

        // A new adapter is built and attached on every call. This runs once at start with an empty
        // list and again after each first-page load, because those loads assign a list object the
        // previous adapter was never given.
        msgCenterAdapter = new MsgCenterAdapter(context, infors);

        xListView.setAdapter(msgCenterAdapter);

    }


    @Override
    public void onRefresh() {
        // Pull-down handler. It sends the same page-1 request as getData but shows progress in the
        // list header, closed by stopRefresh, instead of the loading dialog.
        if (ToolsUtils.isConnectInternet(context)) {

            ToGetMsgCenter toGetRequest = new ToGetMsgCenter();

            if (!mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                // The header must be stopped here, because no request is sent and so no onFinished
                // will close it.
                xListView.stopRefresh();
                ToolsUtils.showMsg(context, "您尚未登录，请登录后刷新重试！");
            } else {

                // The account and client id come from shared preferences. If they were never
                // stored, "0" and an empty string are sent instead.
                toGetRequest.ZH = mSharedPreferences.getString("USER_NAME", "0");
                toGetRequest.ClientID = StringUtils.removeAnyTypeStr(mSharedPreferences.getString("CID", ""));

                toGetRequest.IsRead = "";
                toGetRequest.LX = "HY";
                toGetRequest.PageNo = 1;
                // Page 1 with size 10. This size must match the 10 that onLoadMore uses to detect
                // a short final page.
                toGetRequest.PageSize = 10;

                String content = JSONObject.toJSONString(toGetRequest);

                ToolsUtils.showLog("请求获我的消息列表参数", content);

                RequestParams requestParams = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
                requestParams.addBodyParameter("Content  ", content);

                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String jsonString = StringUtils.removeAnyTypeStr(result);

                        ToolsUtils.showLog("我的消息返回数据", jsonString);

                        if ("".equals(jsonString)) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        } else {
                            JSONObject dataObj = JSONObject.parseObject(jsonString);
                            if (dataObj.containsKey("Status")) {
                                if ("Success".equals(dataObj.getString("Status"))) {

                                    // Resetting to 1 makes the next load-more ask for page 2, even
                                    // after earlier load-mores.
                                    pageIndex = 1;

                                    // A missing Result yields null here. It is replaced by an
                                    // empty list so the adapter never receives null.
                                    infors = JSONArray.parseArray(dataObj.getString("Result"), MsgInfor.class);

                                    if (infors == null) {
                                        infors = new ArrayList<MsgInfor>();
                                    }

                                    if (infors.size() == 0) {
                                        ToolsUtils.showMsg(context, "您尚未有任何消息信息！");
                                    }

                                    //获取页码
                                    int pageCount = dataObj.getIntValue("PageCount");

                                    if (pageIndex >= pageCount) {
                                        xListView.setPullLoadEnable(false);
                                    } else {
                                        xListView.setPullLoadEnable(true);
                                    }

                                    // Rebinds the list view to a fresh adapter over the newly
                                    // parsed list.
                                    initData();

                                } else {
                                    if ("Fail".equals(dataObj.getString("Status"))) {
                                        ToolsUtils.showMsg(context, dataObj.getString("BZ"));
                                    } else {
                                        ToolsUtils.showMsg(context, R.string.err_data);
                                    }

                                }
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
                        // Runs after success, error or cancel, so the refresh header closes
                        // whenever a request was sent.
                        xListView.stopRefresh();
                    }
                });

            }

        } else {

            // Offline, the header is stopped here because no request will finish to do it.
            xListView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onLoadMore() {
        // Pull-up handler: requests the page after pageIndex and appends its rows to infors.
        if (ToolsUtils.isConnectInternet(context)) {

            ToGetMsgCenter toGetRequest = new ToGetMsgCenter();

            if (!mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                // No request is sent, so the footer has to be stopped here.
                xListView.stopLoadMore();
                ToolsUtils.showMsg(context, "您尚未登录，请登录后刷新重试！");
            } else {

                toGetRequest.ZH = mSharedPreferences.getString("USER_NAME", "0");
                toGetRequest.ClientID = StringUtils.removeAnyTypeStr(mSharedPreferences.getString("CID", ""));

                toGetRequest.IsRead = "";
                toGetRequest.LX = "HY";
                // Only the requested number moves ahead here; pageIndex itself advances only when
                // the reply reports Success.
                toGetRequest.PageNo = pageIndex + 1;
                toGetRequest.PageSize = 10;

                String content = JSONObject.toJSONString(toGetRequest);

                ToolsUtils.showLog("请求获我的消息列表参数", content);

                RequestParams requestParams = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
                requestParams.addBodyParameter("Content  ", content);

                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String jsonString = StringUtils.removeAnyTypeStr(result);

                        ToolsUtils.showLog("我的消息返回数据", jsonString);

                        if ("".equals(jsonString)) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        } else {
                            JSONObject dataObj = JSONObject.parseObject(jsonString);
                            if (dataObj.containsKey("Status")) {
                                if ("Success".equals(dataObj.getString("Status"))) {

                                    // Advanced before the rows are parsed, so even an empty
                                    // successful page moves the index forward.
                                    pageIndex++;

                                    List<MsgInfor> tmpList = JSONArray.parseArray(dataObj.getString("Result"), MsgInfor.class);

                                    if (tmpList == null) {
                                        tmpList = new ArrayList<MsgInfor>();
                                    }

                                    //获取页码
                                    int pageCount = dataObj.getIntValue("PageCount");

                                    // With PageCount 3 and pageIndex now 2, loading stays on. The
                                    // next success makes pageIndex 3 and turns loading off.
                                    if (pageIndex >= pageCount) {
                                        xListView.setPullLoadEnable(false);
                                    } else {
                                        xListView.setPullLoadEnable(true);
                                    }

                                    // A short page also ends loading, even when PageCount says
                                    // more remain. For example, with 7 rows returned, pull-up is
                                    // disabled and the last-page toast is shown.
                                    if (tmpList.size() < 10) {//小于请求的条数，表示已经所有数据已加载
                                        xListView.setPullLoadEnable(false);
                                        ToolsUtils.showMsg(context, "当前已是最后一页！");
                                    }

                                    // Appends in place, so the adapter already built over this
                                    // list shows the new rows on notify, and the scroll position
                                    // is kept because no new adapter is set.
                                    for (MsgInfor remind : tmpList) {
                                        infors.add(remind);
                                    }

                                    msgCenterAdapter.notifyDataSetChanged();

                                } else {
                                    if ("Fail".equals(dataObj.getString("Status"))) {
                                        ToolsUtils.showMsg(context, dataObj.getString("BZ"));
                                    } else {
                                        ToolsUtils.showMsg(context, R.string.err_data);
                                    }

                                }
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
                        // Closes the load-more footer after any outcome of the request.
                        xListView.stopLoadMore();
                    }
                });

            }

        } else {

            // Offline, the footer is stopped here because no callback will run.
            xListView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Bound to the title-bar buttons through the xUtils Event annotation: the left button closes
     * the screen and the right one reloads page 1.
     */
    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onClickView(View v) {

        switch (v.getId()) {

            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                getData();
                break;
        }
    }

    /**
     * 获取我的消息列表第一页
     */
    @Override
    protected void getData() {
        super.getData();

        // Loads page 1 behind the loading dialog; it is called from onCreate and from the right
        // title button. Unlike onRefresh, it has no header to stop when the user is not logged in.
        if (ToolsUtils.isConnectInternet(context)) {

            ToGetMsgCenter toGetRequest = new ToGetMsgCenter();

            if (!mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                ToolsUtils.showMsg(context, "您尚未登录，请登录后刷新重试！");
            } else {

                toGetRequest.ZH = mSharedPreferences.getString("USER_NAME", "0");
                toGetRequest.ClientID = StringUtils.removeAnyTypeStr(mSharedPreferences.getString("CID", ""));

                toGetRequest.IsRead = "";
                toGetRequest.LX = "HY";
                toGetRequest.PageNo = 1;
                toGetRequest.PageSize = 10;

                // The dialog field is the same one toSetMsgRed uses and is created only once.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new MyLoadingDialog(context);
                }

                mLoadingDialog.setMessage("加载中...");
                mLoadingDialog.show();

                String content = JSONObject.toJSONString(toGetRequest);

                ToolsUtils.showLog("请求获我的消息列表参数", content);

                RequestParams requestParams = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
                requestParams.addBodyParameter("Content  ", content);

                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String jsonString = StringUtils.removeAnyTypeStr(result);

                        ToolsUtils.showLog("我的消息返回数据", jsonString);

                        if ("".equals(jsonString)) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        } else {
                            JSONObject dataObj = JSONObject.parseObject(jsonString);
                            if (dataObj.containsKey("Status")) {
                                if ("Success".equals(dataObj.getString("Status"))) {

                                    // Handled like onRefresh: paging is reset, infors is replaced,
                                    // pull-up is set from PageCount and initData rebuilds the
                                    // adapter.
                                    pageIndex = 1;

                                    infors = JSONArray.parseArray(dataObj.getString("Result"), MsgInfor.class);

                                    if (infors == null) {
                                        infors = new ArrayList<MsgInfor>();
                                    }

                                    if (infors.size() == 0) {
                                        ToolsUtils.showMsg(context, "您尚未有任何消息信息！");
                                    }

                                    //获取页码
                                    int pageCount = dataObj.getIntValue("PageCount");

                                    if (pageIndex >= pageCount) {
                                        xListView.setPullLoadEnable(false);
                                    } else {
                                        xListView.setPullLoadEnable(true);
                                    }

                                    initData();

                                } else {
                                    if ("Fail".equals(dataObj.getString("Status"))) {
                                        ToolsUtils.showMsg(context, dataObj.getString("BZ"));
                                    } else {
                                        ToolsUtils.showMsg(context, R.string.err_data);
                                    }

                                }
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
                        // Dismisses the loading dialog after success, error or cancel alike.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }
                });

            }

        } else {

            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }


}
