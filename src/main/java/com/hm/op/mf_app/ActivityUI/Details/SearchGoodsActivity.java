/*
 * Searches one store's goods by name and shows the matches in a list that supports pull-to-refresh
 * and paging. The search button stores the typed text and calls getData, which posts a JSON
 * request for page 1 while a loading dialog is shown. Pull-to-refresh sends the same page-1
 * request, and load-more asks for the page after pageIndex. All three share pageIndex, sp_Infors
 * and the adapter: a first-page success replaces sp_Infors and rebuilds the adapter through
 * initData, while load-more appends to the same list and only notifies the adapter. init must run
 * before any request so that mdbh and LX are filled from the launching intent.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.GoodListViewAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.Good.SP_Infor;
import com.hm.op.mf_app.Bean.To.ToGetDMCPList;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.ClearEditText;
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
 * <p>
 * 搜索店面商品列表
 * </p>
 */
public class SearchGoodsActivity extends BaseActivity {

    /**
     * The activity itself, set in init and used by the anonymous callbacks for toasts, network
     * checks, the dialog and new intents.
     */
    private Context context;
    /**
     * Holds the launching intent until init has read its extras; the item click listener later
     * overwrites this field with the detail intent, so the store extras cannot be reread from it
     * afterwards.
     */
    private Intent intent;

    @ViewInject(R.id.ed_content)
    private ClearEditText edContent;

    @ViewInject(R.id.list)
    private XListView listView;
    /**
     * Rebuilt by initData each time a first page arrives; load-more relies on it wrapping the same
     * sp_Infors list it appends to.
     */
    private GoodListViewAdpater adpater;

    /**
     * Backing list for the adapter; null until initData or a first-page success sets it, and
     * replaced rather than cleared on each new search or refresh.
     */
    private List<SP_Infor> sp_Infors;

    /**
     * Last page number merged into sp_Infors; reset to 1 after a first-page success and raised by
     * one after each successful load-more, so the next load-more requests pageIndex + 1.
     */
    private int pageIndex = 1;
    private String mdbh, LX;// 店面编号，类型
    /**
     * Kept from the last search click so refresh and load-more query with the same term; empty
     * until the user searches.
     */
    private String SearchStr = "";// 商品名称

    @Override
    protected int getLayoutId() {
        return R.layout.search_goods;
    }

    /**
     * 初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: init fills mdbh and LX, initView wires listeners on the injected
        // views, and initData attaches an empty adapter before any data exists.
        init();
        initView();
        initData();
    }

    /**
     * 初始化数据变量
     */
    @Override
    protected void init() {
        super.init();
        context = this;
        intent = getIntent();
        // Either extra may be missing, and then null is sent as-is in every request.
        mdbh = intent.getStringExtra("mdbh");
        LX = intent.getStringExtra("LX");
    }

    @Override
    protected void initView() {
        super.initView();
        listView.setDividerHeight(0);
        // Load-more stays off until a first-page response reports more pages than the current one.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SP_Infor info = (SP_Infor) parent.getAdapter().getItem(position);
                intent = new Intent(context, GoodDetailsActivity.class);
                // The detail screen gets the tapped row's own CPBH and dmbh, not this activity's
                // mdbh.
                intent.putExtra("cpbh", info.CPBH);
                intent.putExtra("dmbh", info.dmbh);
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // When offline, no request is sent; the else branch stops the refresh header and
                // shows a network message.
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMCPList toGetDMInfo = new ToGetDMCPList();
                    toGetDMInfo.DMBH = mdbh;
                    toGetDMInfo.CPLX = LX;
                    toGetDMInfo.SearchStr = SearchStr;
                    // Refresh always asks for page 1 with 10 items, the same as getData, so the
                    // list restarts from the top with the current SearchStr.
                    toGetDMInfo.PageNo = 1;
                    toGetDMInfo.PageSize = 10;
                    // SJH is the stored USER_NAME when the login flag is set and "0" otherwise;
                    // the same rule is repeated in all three requests.
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                        toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
                    } else {
                        toGetDMInfo.SJH = "0";
                    }
                    toGetDMInfo.PXLX = "";

                    String toJson = JSONObject.toJSONString(toGetDMInfo);
                    ToolsUtils.showLog("请求获取店面商品列表参数", toJson);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    // The whole request object is serialized and sent as a single form body
                    // parameter.
                    params.addBodyParameter("Content  ", toJson);

                    x.http().post(params, new Callback.CommonCallback<String>() {

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            throwable.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onFinished() {
                            // onFinished runs after both success and error, so the refresh header
                            // is always closed.
                            listView.stopRefresh();
                        }

                        @Override
                        public void onSuccess(String s) {
                            // The response is passed through removeAnyTypeStr before parsing; if
                            // the result is empty, it is reported as a data error and not parsed.
                            String json = StringUtils.removeAnyTypeStr(s);
                            ToolsUtils.showLog("获取店面商品列表返回数据", json);
                            if ("".equals(json)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject object = JSONObject.parseObject(json);
                                // Status decides the branch: "Success" loads results, "Fail" shows
                                // the server text in BZ, and anything else shows the generic data
                                // error.
                                if ("Success".equals(object.getString("Status"))) {
                                    pageIndex = 1;
                                    // parseArray may return null when Result is absent; it is
                                    // replaced with an empty list so the size check and the
                                    // adapter still work.
                                    sp_Infors = JSONArray.parseArray(object.getString("Result"), SP_Infor.class);
                                    if (sp_Infors == null) {
                                        sp_Infors = new ArrayList<>();
                                    }
                                    if (sp_Infors.size() == 0) {
                                        ToolsUtils.showMsg(context, "您要搜索的商品不存在！");
                                    }
                                    // Example: PageCount 3 with pageIndex 1 enables load-more;
                                    // PageCount 1, or a missing PageCount that getIntValue reads
                                    // as 0, disables it.
                                    if (pageIndex >= object.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    // sp_Infors now points to a new list, so initData builds an
                                    // adapter over it; the old adapter would still show the
                                    // previous list.
                                    initData();
                                } else if ("Fail".equals(object.getString("Status"))) {
                                    ToolsUtils.showMsg(context, object.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }
                    });

                } else {
                    // Without this call the refresh header would stay open when offline.
                    listView.stopRefresh();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMCPList toGetDMInfo = new ToGetDMCPList();
                    toGetDMInfo.DMBH = mdbh;
                    toGetDMInfo.CPLX = LX;
                    toGetDMInfo.SearchStr = SearchStr;
                    // Asks for the page after the last merged one, e.g. pageIndex 2 requests page
                    // 3; pageIndex advances only on success, so a failed load-more retries the
                    // same page.
                    toGetDMInfo.PageNo = pageIndex + 1;
                    toGetDMInfo.PageSize = 10;
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                        toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
                    } else {
                        toGetDMInfo.SJH = "0";
                    }
                    toGetDMInfo.PXLX = "";

                    String toJson = JSONObject.toJSONString(toGetDMInfo);
                    ToolsUtils.showLog("请求获取店面商品列表参数", toJson);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", toJson);

                    x.http().post(params, new Callback.CommonCallback<String>() {

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            throwable.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onFinished() {
                            // Closes the load-more footer after success or error alike.
                            listView.stopLoadMore();
                        }

                        @Override
                        public void onSuccess(String s) {
                            String json = StringUtils.removeAnyTypeStr(s);
                            ToolsUtils.showLog("获取店面商品列表返回数据", json);
                            if ("".equals(json)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject object = JSONObject.parseObject(json);
                                if ("Success".equals(object.getString("Status"))) {
                                    // pageIndex is incremented before the PageCount check: after
                                    // fetching page 3 of 3, pageIndex becomes 3 and load-more is
                                    // turned off.
                                    pageIndex += 1;
                                    List<SP_Infor> list = JSONArray.parseArray(object.getString("Result"), SP_Infor.class);
                                    if (list == null) {
                                        list = new ArrayList<SP_Infor>();
                                    }
                                    if (list.size() == 0) {
                                        // An empty page still advances pageIndex, since the
                                        // increment above has already happened.
                                        ToolsUtils.showMsg(context, "当前已是最后一页！");
                                    }
                                    if (pageIndex >= object.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    // New items are appended in server order to the list the
                                    // adapter already holds, so notifyDataSetChanged is enough and
                                    // no new adapter is built.
                                    for (SP_Infor info : list) {
                                        sp_Infors.add(info);
                                    }
                                    adpater.notifyDataSetChanged();
                                } else if ("Fail".equals(object.getString("Status"))) {
                                    ToolsUtils.showMsg(context, object.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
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

        // An existing list is kept, so after a search the new results are shown; only the first
        // call creates an empty list.
        if (sp_Infors == null) {
            sp_Infors = new ArrayList<>();
        }
        // A new adapter is created on every call and replaces the list's current one.
        adpater = new GoodListViewAdpater(context, sp_Infors);
        listView.setAdapter(adpater);

    }

    /**
     * 点击事件监听
     */
    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View view) {
        // The left button closes the screen; the right button runs the search.
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // The trimmed and cleaned text is stored in SearchStr before the empty check, so
                // even an empty term replaces the previous one for later refresh and load-more
                // requests.
                SearchStr = StringUtils.removeAnyTypeStr(edContent.getText().toString().trim());
                if ("".equals(SearchStr)) {
                    ToolsUtils.showMsg(context, "请输入您要搜索的商品名称！");
                } else {
                    getData();
                }
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            // The dialog is created once and reused on later searches.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetDMCPList toGetDMInfo = new ToGetDMCPList();
            toGetDMInfo.DMBH = mdbh;
            toGetDMInfo.CPLX = LX;
            toGetDMInfo.SearchStr = SearchStr;
            // A new search always starts at page 1, whatever pageIndex was.
            toGetDMInfo.PageNo = 1;
            toGetDMInfo.PageSize = 10;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                toGetDMInfo.SJH = "0";
            }
            toGetDMInfo.PXLX = "";

            String toJson = JSONObject.toJSONString(toGetDMInfo);
            ToolsUtils.showLog("请求获取店面商品列表参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);

            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    // Dismissed in onFinished so the dialog closes whether the request succeeded
                    // or failed.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String s) {
                    String json = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("获取店面商品列表返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject object = JSONObject.parseObject(json);
                        if ("Success".equals(object.getString("Status"))) {
                            // Same first-page handling as in onRefresh: reset the page, replace
                            // the list, set load-more from PageCount, then rebuild the adapter.
                            pageIndex = 1;
                            sp_Infors = JSONArray.parseArray(object.getString("Result"), SP_Infor.class);
                            if (sp_Infors == null) {
                                sp_Infors = new ArrayList<>();
                            }
                            if (sp_Infors.size() == 0) {
                                ToolsUtils.showMsg(context, "您要搜索的商品不存在！");
                            }
                            if (pageIndex >= object.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            initData();
                        } else if ("Fail".equals(object.getString("Status"))) {
                            ToolsUtils.showMsg(context, object.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });

        } else {
            // When offline no dialog is shown and nothing is sent; only the network message
            // appears.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

}
