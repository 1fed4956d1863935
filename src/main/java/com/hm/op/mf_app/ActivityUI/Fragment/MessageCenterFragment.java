/*
 * Lists the logged-in member's messages in a pull-to-refresh list and opens the screen each
 * message points to. Three loaders post the same JSON request to the service endpoint: getData
 * (first load and the right title button, with a loading dialog), onRefresh (pull-down) and
 * onLoadMore (pull-up). The first two replace the shared infors list with page 1 and rebuild the
 * adapter through initData, while onLoadMore appends the next page and advances pageIndex. Tapping
 * a row parses that message's JSON, picks the target activity from its Action, and marks the row
 * read locally, and for one action also on the server.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.YY_DetailsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.hyk.MyHYK_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.lqyhq.LQ_YHQ_ListActivity;
import com.hm.op.mf_app.Adapter.MsgCenterAdapter;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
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
 * 消息中心
 */
public class MessageCenterFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Set in onAttach to the host activity and used for intents, toasts, the adapter and the
     * loading dialog, so it must be set before any of those run.
     */
    private Context context;

    /**
     * Replaced on every initData call, always wrapping whatever list infors holds at that moment.
     */
    private MsgCenterAdapter msgCenterAdapter;
    /**
     * Backing list of the adapter. Page-1 loads replace this object rather than clearing it, so
     * initData must run afterwards to bind a new adapter to the new list; onLoadMore appends to
     * whichever list is current.
     */
    private List<MsgInfor> infors;
    /**
     * Last page successfully loaded. Every page-1 success resets it to 1 and only a successful
     * load-more increments it, so a failed load-more leaves it unchanged and the same page is
     * requested again next time.
     */
    private int pageIndex = 1;

    @ViewInject(R.id.list_view)
    private XListView xListView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("消息中心");
        // INVISIBLE rather than GONE keeps the hidden left button's space in the title bar, so the
        // title stays where the layout put it.
        ivLeft.setVisibility(View.INVISIBLE);

        xListView.setDividerHeight(0);
        // Pull-up loading starts off and is switched on only when a page-1 response reports more
        // pages than pageIndex.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter, while the list index used further down
                // is position - 1, so the code treats position as one ahead of the index in
                // infors.
                MsgInfor infor = (MsgInfor) parent.getAdapter().getItem(position);
                if (infor != null) {
                    // MsgContent is expected to be a JSON object with an Action string and an Info
                    // object; MsgID is sent along as the taskId extra.
                    String json = StringUtils.removeAnyTypeStr(infor.MsgContent);
                    String taskId = StringUtils.removeAnyTypeStr(infor.MsgID);
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    JSONObject object = jsonObject.getJSONObject("Info");
                    Intent intent = null;
                    // Routing by Action: YY opens the detail screen with Info.YYBH as "bh"; KK and
                    // CZ both open MyHYK_ListActivity; YHQ opens LQ_YHQ_ListActivity. Each of
                    // these passes taskId. Any unmatched Action leaves intent null.
                    if ("YY".equals(jsonObject.getString("Action"))) {//预约详情
                        intent = new Intent(context, YY_DetailsActivity.class);
                        intent.putExtra("bh", object.getString("YYBH"));
                        intent.putExtra("taskId", taskId);
                    } else {
                        if ("KK".equals(jsonObject.getString("Action"))) {//会员卡
                            intent = new Intent(context, MyHYK_ListActivity.class);
                            intent.putExtra("taskId", taskId);
                        } else if ("YHQ".equals(jsonObject.getString("Action"))) {//优惠券
                            intent = new Intent(context, LQ_YHQ_ListActivity.class);
                            intent.putExtra("taskId", taskId);
                        } else if ("CZ".equals(jsonObject.getString("Action"))) {
                            intent = new Intent(context, MyHYK_ListActivity.class);
                            intent.putExtra("taskId", taskId);
                        } else if ("SPGM".equals(jsonObject.getString("Action"))) {//商品购买
                            // SPGM is the only action that marks the message read on the server
                            // here; the request runs in the background and the bills screen opens
                            // without waiting for its reply or passing a taskId.
                            toSetMsgRed(taskId);
                            intent = new Intent(context, MineAllBillsActivity.class);
                        }
                    }
                    // With no matching Action a toast is shown and nothing starts, but the block
                    // below still marks the row read.
                    if (intent != null) {
                        infors.get(position - 1).IsRead = "1";
                        startActivity(intent);
                    } else {
                        ToolsUtils.showMsg(context, "未知消息类型！");
                    }
                    // Example: tapping position 3 updates infors.get(2) and redraws the list;
                    // position 0 gives p = -1, so no row is changed.
                    int p = position - 1;
                    if (p >= 0) {
                        infors.get(p).IsRead = "1";
                        msgCenterAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Creates a list only on the first call; later calls keep the list a page-1 response has
        // just stored in infors.
        if (infors == null) {
            infors = new ArrayList<>();
        }
        // A fresh adapter per call is how a replaced infors list reaches the screen; setting it
        // also resets the list's displayed contents to that list.
        msgCenterAdapter = new MsgCenterAdapter(context, infors);
        xListView.setAdapter(msgCenterAdapter);
    }

    @Override
    public void onActivityCreated(
            Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view setup and an empty adapter must exist before getData starts a request whose
        // callback writes to xListView and infors.
        initView();
        initData();
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.grzx_fragment, container, false);
    }

    @Override
    public void onRefresh() {
        // Pull-down reload of page 1 without a dialog. Every exit path stops the refresh header:
        // directly when offline or not logged in, otherwise in onFinished after the request ends.
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetMsgCenter toGetMsgCenter = new ToGetMsgCenter();//请求获我的消息列表参数。（ZH、ClientID、LX（）、IsRead、PageNo、PageSize）
            boolean isLogin = mSharedPreferences.getBoolean("USER_IS_LOGIN", false);//判断用户是否登录
            if (!isLogin) {
                xListView.stopRefresh();
                ToolsUtils.showMsg(context, "您尚未登录，请登录后刷新重试！");
            } else {
                //用户登录，获取账号
                toGetMsgCenter.ZH = mSharedPreferences.getString("USER_NAME", "0");
                toGetMsgCenter.ClientID = StringUtils.removeAnyTypeStr(mSharedPreferences.getString("CID", ""));
                // IsRead is sent empty and LX fixed, the same values getData and onLoadMore send,
                // so all three loaders page through one list.
                toGetMsgCenter.IsRead = "";
                toGetMsgCenter.LX = "HY";
                toGetMsgCenter.PageNo = 1;
                // pageSize is not declared here; onLoadMore also compares a page's length against
                // it to detect the last page.
                toGetMsgCenter.PageSize = pageSize;
                String toJson = JSONObject.toJSONString(toGetMsgCenter);
                ToolsUtils.showLog("请求获我的消息列表参数", toJson);

                RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                // The whole request travels as one form field holding the JSON string; every call
                // in this class uses the same field name.
                params.addBodyParameter("Content  ", toJson);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String json = StringUtils.removeAnyTypeStr(result);
                        ToolsUtils.showLog("我的消息返回数据", json);
                        // The cleaned response is treated as a data error when empty, before any
                        // JSON parsing is attempted.
                        if ("".equals(json)) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        } else {
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            // A Success status loads the list; Fail shows the server's BZ text;
                            // any other status, or no Status key, shows the generic data error and
                            // leaves the current list untouched.
                            if (jsonObject.containsKey("Status")) {
                                if ("Success".equals(jsonObject.getString("Status"))) {
                                    pageIndex = 1;
                                    infors = JSONArray.parseArray(jsonObject.getString("Result"), MsgInfor.class);
                                    // A missing Result yields null from parseArray; replacing it
                                    // with an empty list keeps the size check and the adapter away
                                    // from null.
                                    if (infors == null) {
                                        infors = new ArrayList<>();//列表
                                    }
                                    if (infors.size() == 0) {
                                        ToolsUtils.showMsg(context,
                                                "您尚未有任何消息信息！");
                                    }
                                    // getIntValue gives 0 when PageCount is absent. Example:
                                    // PageCount 3 with pageIndex 1 enables pull-up; PageCount 1 or
                                    // 0 disables it.
                                    int PageCount = jsonObject.getIntValue("PageCount");
                                    if (pageIndex >= PageCount) {
                                        xListView.setPullLoadEnable(false);
                                    } else {
                                        xListView.setPullLoadEnable(true);
                                    }
                                    // Rebinds the adapter to the newly parsed list;
                                    // notifyDataSetChanged alone would not, since infors is a new
                                    // object.
                                    initData();
                                } else {
                                    if ("Fail".equals(jsonObject.getString("Status"))) {
                                        ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
                    public void onFinished() {
                        // onFinished runs once the request ends whatever the outcome, so this is
                        // the single place the refresh header stops on the network path.
                        xListView.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        // Errors only show a toast; the list keeps its previous contents and
                        // stopping the header is left to onFinished.
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
            }
        } else {
            xListView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onLoadMore() {
        // Pull-up load of the next page, appended to the current list. Offline and logged-out
        // exits stop the footer directly; otherwise onFinished does it.
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetMsgCenter toGetMsgCenter = new ToGetMsgCenter();//请求获我的消息列表参数。（ZH、ClientID、LX（）、IsRead、PageNo、PageSize）
            boolean isLogin = mSharedPreferences.getBoolean("USER_IS_LOGIN", false);//判断用户是否登录
            if (!isLogin) {
                xListView.stopLoadMore();
                ToolsUtils.showMsg(context, "您尚未登录，请登录后刷新重试！");
            } else {
                //用户登录，获取账号
                toGetMsgCenter.ZH = mSharedPreferences.getString("USER_NAME", "0");
                toGetMsgCenter.ClientID = StringUtils.removeAnyTypeStr(mSharedPreferences.getString("CID", ""));
                toGetMsgCenter.IsRead = "";
                toGetMsgCenter.LX = "HY";
                // Example: with pages 1 and 2 loaded, pageIndex is 2 and this asks for page 3.
                toGetMsgCenter.PageNo = pageIndex + 1;
                toGetMsgCenter.PageSize = pageSize;
                String toJson = JSONObject.toJSONString(toGetMsgCenter);
                ToolsUtils.showLog("请求获我的消息列表参数", toJson);

                RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                params.addBodyParameter("Content  ", toJson);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String json = StringUtils.removeAnyTypeStr(result);
                        ToolsUtils.showLog("我的消息返回数据", json);
                        if ("".equals(json)) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        } else {
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            if (jsonObject.containsKey("Status")) {
                                if ("Success".equals(jsonObject.getString("Status"))) {
                                    // Incremented before the PageCount check so the comparison
                                    // uses the page just received, e.g. page 3 of 3 turns pull-up
                                    // off.
                                    pageIndex++;
                                    List<MsgInfor> ins = JSONArray.parseArray(jsonObject.getString("Result"), MsgInfor.class);
                                    if (ins == null) {
                                        ins = new ArrayList<>();//列表
                                    }
                                    int PageCount = jsonObject.getIntValue("PageCount");
                                    if (pageIndex >= PageCount) {
                                        xListView.setPullLoadEnable(false);
                                    } else {
                                        xListView.setPullLoadEnable(true);
                                    }
                                    // A second, independent end test: a page shorter than pageSize
                                    // is taken as the last even if PageCount claims more. Example:
                                    // pageSize 10 and 4 items turn pull-up off and show the
                                    // last-page toast.
                                    if (ins.size() < pageSize) {
                                        xListView.setPullLoadEnable(false);
                                        ToolsUtils.showMsg(context, "当前已是最后一页！");
                                    }
                                    // Appended in place to the list the existing adapter already
                                    // holds, so notifyDataSetChanged is enough here, unlike page-1
                                    // loads.
                                    for (MsgInfor msgInfor : ins) {
                                        infors.add(msgInfor);
                                    }
                                    msgCenterAdapter.notifyDataSetChanged();
                                } else {
                                    if ("Fail".equals(jsonObject.getString("Status"))) {
                                        ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
                    public void onFinished() {
                        // Stops the footer after success, error or cancellation alike.
                        xListView.stopLoadMore();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
            }
        } else {
            xListView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onResume() {
        // No reload happens here, so read flags set on tap are the only change visible when
        // returning from an opened screen.
        super.onResume();
    }

    /**
     * 标示信息已读
     */
    private void toSetMsgRed(String msgID) {
        // Tells the server a message is read, sending its id as TaskID. Nothing local changes on
        // success, since the caller already set IsRead; only failures or offline state produce a
        // toast.
        if (ToolsUtils.isConnectInternet(context)) {
            ToSetMsgRed toSetMsgRed = new ToSetMsgRed();
            toSetMsgRed.TaskID = msgID;
            String toJson = JSONObject.toJSONString(toSetMsgRed);
            ToolsUtils.showLog("请求标示消息已读参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("标示消息已读返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        // A response without Status gives null here, which is neither Fail nor
                        // Success and so shows the generic data error.
                        if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else if (!"Success".equals(jsonObject.getString("Status"))) {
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

                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Event({
            R.id.img_btn_left, R.id.img_btn_right
    })
    private void onClickView(View v) {
        switch (v.getId()) {
            // Reload page 1 through getData, with the loading dialog; the left button and other
            // ids do nothing.
            case R.id.img_btn_right:// 刷新
                getData();
                break;

            default:
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // Page-1 load used on first display and by the right button. It handles responses exactly
        // like onRefresh but shows a loading dialog instead of driving the pull-down header; when
        // offline or logged out it only shows a toast and opens no dialog.
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetMsgCenter toGetMsgCenter = new ToGetMsgCenter();//请求获我的消息列表参数。（ZH、ClientID、LX（）、IsRead、PageNo、PageSize）
            boolean isLogin = mSharedPreferences.getBoolean("USER_IS_LOGIN", false);//判断用户是否登录
            if (!isLogin) {
                ToolsUtils.showMsg(context, "您尚未登录，请登录后刷新重试！");
            } else {
                //用户登录，获取账号
                toGetMsgCenter.ZH = mSharedPreferences.getString("USER_NAME", "0");
                toGetMsgCenter.ClientID = StringUtils.removeAnyTypeStr(mSharedPreferences.getString("CID", ""));
                toGetMsgCenter.IsRead = "";
                toGetMsgCenter.LX = "HY";
                toGetMsgCenter.PageNo = 1;
                toGetMsgCenter.PageSize = pageSize;
                // The dialog is created once and reused by later calls.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new MyLoadingDialog(context);
                }
                mLoadingDialog.setMessage("加载中...");
                mLoadingDialog.show();

                String toJson = JSONObject.toJSONString(toGetMsgCenter);
                ToolsUtils.showLog("请求获我的消息列表参数", toJson);

                RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                params.addBodyParameter("Content  ", toJson);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String json = StringUtils.removeAnyTypeStr(result);
                        ToolsUtils.showLog("我的消息返回数据", json);
                        if ("".equals(json)) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        } else {
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            if (jsonObject.containsKey("Status")) {
                                if ("Success".equals(jsonObject.getString("Status"))) {
                                    // Replaces infors and resets pageIndex just as onRefresh does,
                                    // so either reload discards pages gathered by onLoadMore.
                                    pageIndex = 1;
                                    infors = JSONArray.parseArray(jsonObject.getString("Result"), MsgInfor.class);
                                    if (infors == null) {
                                        infors = new ArrayList<>();//列表
                                    }
                                    if (infors.size() == 0) {
                                        ToolsUtils.showMsg(context,
                                                "您尚未有任何消息信息！");
                                    }
                                    int PageCount = jsonObject.getIntValue("PageCount");
                                    if (pageIndex >= PageCount) {
                                        xListView.setPullLoadEnable(false);
                                    } else {
                                        xListView.setPullLoadEnable(true);
                                    }
                                    // Rebinds a new adapter to the replaced list, the step that
                                    // makes the loaded page visible.
                                    initData();
                                } else {
                                    if ("Fail".equals(jsonObject.getString("Status"))) {
                                        ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
                    public void onFinished() {
                        // Dismissed in onFinished so the dialog closes after success, error or
                        // cancellation.
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        // Shows the generic error; the dialog is closed by onFinished, not here.
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
            }
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

}
