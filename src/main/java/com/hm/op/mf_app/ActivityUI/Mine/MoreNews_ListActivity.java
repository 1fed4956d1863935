/*
 * Shows a paged list of NewsInfo items for the category passed in the launching intent, and opens
 * SQSD_DetailsActivity when a row is tapped. onCreate reads the category, sets up the list and an
 * empty adapter, then getData fetches page 1 behind a loading dialog. Pull-to-refresh (onRefresh)
 * repeats that page-1 request and replaces the list, while onLoadMore requests pageIndex + 1 and
 * appends to it. All three requests post the same JSON body built from the category ID and
 * pageSize, and their callbacks share pageIndex, newsList and adapter. Load-more is enabled only
 * while the last loaded page is below the server's PageCount.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.SQSD_DetailsActivity;
import com.hm.op.mf_app.Adapter.NewsAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.NewsInfo;
import com.hm.op.mf_app.Bean.SSZX_LB;
import com.hm.op.mf_app.Bean.To.ToGetSQSD;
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
 * Implements the XListView listener so the list's pull gestures call onRefresh and onLoadMore on
 * this activity.
 */
public class MoreNews_ListActivity extends BaseActivity implements XListView.IXListViewListener {


    @Override
    protected int getLayoutId() {
        // Same layout as MyHYK_ListActivity; the list is injected from its goodList id.
        return R.layout.activity_good_list;
    }

    private Context context;
    private Intent intent;
    /**
     * Number of the last page loaded successfully: 0 until the first response, reset to 1 by every
     * page-1 success, and increased by one only when a load-more succeeds, so a failed load-more
     * asks for the same page again.
     */
    private int pageIndex;
    /**
     * Category read from the "obj" extra; its LX supplies the title and its ID is sent as LX in
     * every request, so it must be set before initView and every request.
     */
    private SSZX_LB lb;
    /**
     * Replaced with a new instance after every page-1 success; onLoadMore only notifies it, so it
     * must always wrap the current newsList.
     */
    private NewsAdapter adapter;

    @ViewInject(R.id.goodList)
    private XListView listView;

    /**
     * Page-1 loads reassign this field to a freshly parsed list rather than clearing it; load-more
     * appends into it.
     */
    private List<NewsInfo> newsList = new ArrayList<NewsInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init reads lb before initView uses lb.LX, and initData installs the
        // adapter before any response can notify it.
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
        // A missing extra gives null, which makes initView throw on lb.LX; an extra of another
        // Serializable type fails the cast.
        lb = (SSZX_LB) intent.getSerializableExtra("obj");
    }


    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText(StringUtils.removeAnyTypeStr(lb.LX));
        ivRight.setVisibility(View.INVISIBLE);
        listView.setDividerHeight(0);
        // Load-more stays off until a successful response reports a PageCount above the loaded
        // page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped NewsInfo is handed whole to the detail screen under the same "obj"
                // key this screen reads its own input from.
                NewsInfo info = (NewsInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, SQSD_DetailsActivity.class);
                intent.putExtra("obj", info);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // An empty list gives the view an adapter before the first response arrives.
        adapter = new NewsAdapter(context, newsList);
        listView.setAdapter(adapter);
    }


    /**
     * Only the left title button is bound here; it closes the screen.
     */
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
        // Without a connection no request is sent and stopRefresh runs at once, so the refresh
        // header does not keep spinning.
        if (ToolsUtils.isConnectInternet(context)) {

            ToGetSQSD toGetSQSD = new ToGetSQSD();
            toGetSQSD.Action = "GetSQSD";
            // Refresh always restarts from page 1, whatever pageIndex holds; pageSize is inherited
            // from BaseActivity.
            toGetSQSD.PageNo = 1;
            toGetSQSD.LX = lb.ID + "";
            toGetSQSD.PageSize = pageSize;
            String contentStr = JSONObject.toJSONString(toGetSQSD);
            ToolsUtils.showLog("请求获取时尚资讯参数", contentStr);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", contentStr);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String resultJsonStr = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取时尚资讯返回数据", resultJsonStr);

                    // An empty body, a missing Status or an unknown Status all show the generic
                    // err_data text; only "Fail" shows the server's BZ text.
                    if (!"".equals(resultJsonStr)) {

                        JSONObject jsonObject = JSONObject.parseObject(resultJsonStr);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                pageIndex = 1;
                                // parseArray can return null when Result is absent, so the null
                                // check below falls back to an empty list.
                                newsList = JSONArray.parseArray(jsonObject.getString("Result"), NewsInfo.class);


                                if (newsList == null) {
                                    newsList = new ArrayList<NewsInfo>();
                                }
                                if (newsList.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }

                                // Example: after page 1 with PageCount 3, 1 >= 3 is false and
                                // load-more is enabled; a missing PageCount reads as 0 through
                                // getIntValue, which keeps load-more off.
                                if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);//还是最后一页时隐藏“加载”动画，下同
                                } else {
                                    listView.setPullLoadEnable(true);
                                }

                                // A new adapter is needed because newsList now points to a
                                // different list object from the one the old adapter wraps.
                                adapter = new NewsAdapter(context, newsList);
                                listView.setAdapter(adapter);


                            } else if ("Fail".equals(jsonObject.getString("Status"))) {

                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));

                            } else {

                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    } else {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // Network failures report the same generic message as an unusable response.
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancel, so the refresh header always
                    // stops.
                    listView.stopRefresh();
                }
            });

        } else {
            // Stops the header here because no callback will run to do it.
            listView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void onLoadMore() {
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetSQSD toGetSQSD = new ToGetSQSD();
            toGetSQSD.Action = "GetSQSD";
            // Requests the page after the last one loaded; with pageIndex 2 this asks for page 3.
            toGetSQSD.PageNo = pageIndex + 1;
            toGetSQSD.PageSize = pageSize;
            toGetSQSD.LX = lb.ID + "";
            String contentStr = JSONObject.toJSONString(toGetSQSD);
            ToolsUtils.showLog("请求获取时尚资讯参数", contentStr);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", contentStr);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String resultJsonStr = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取时尚资讯返回数据", resultJsonStr);

                    if (!"".equals(resultJsonStr)) {

                        JSONObject jsonObject = JSONObject.parseObject(resultJsonStr);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // Advanced only here, after success, so an error or a Fail status
                                // leaves the next load-more asking for the same page.
                                pageIndex = pageIndex + 1;
                                List<NewsInfo> newsInfos = JSONArray.parseArray(jsonObject.getString("Result"), NewsInfo.class);

                                if (newsInfos == null) {
                                    newsInfos = new ArrayList<NewsInfo>();
                                }
                                // An empty page only shows a last-page message; pageIndex still
                                // advances and the PageCount check below decides whether load-more
                                // stays on.
                                if (newsInfos.size() == 0) {
                                    ToolsUtils.showMsg(context, "当前已是最后一页！");
                                }
                                if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);//还是最后一页时隐藏“加载”动画，下同
                                } else {
                                    listView.setPullLoadEnable(true);
                                }

                                // Appends into newsList, the list the current adapter wraps, so
                                // notifyDataSetChanged shows the new rows without replacing the
                                // adapter or losing the scroll position.
                                for (NewsInfo newsInfo : newsInfos) {
                                    newsList.add(newsInfo);
                                }
                                adapter.notifyDataSetChanged();

                            } else if ("Fail".equals(jsonObject.getString("Status"))) {

                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));

                            } else {

                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    } else {
                        ToolsUtils.showMsg(context, R.string.err_data);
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
                    // Stops the footer animation whatever the outcome.
                    listView.stopLoadMore();
                }
            });
        } else {
            listView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {

            // The inherited dialog is created once and reused on later loads.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();


            ToGetSQSD toGetSQSD = new ToGetSQSD();
            toGetSQSD.Action = "GetSQSD";
            // Same request as onRefresh, but progress is shown with the loading dialog instead of
            // the pull header.
            toGetSQSD.PageNo = 1;
            toGetSQSD.LX = lb.ID + "";
            toGetSQSD.PageSize = pageSize;
            String contentStr = JSONObject.toJSONString(toGetSQSD);
            ToolsUtils.showLog("请求获取时尚资讯参数", contentStr);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", contentStr);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String resultJsonStr = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取时尚资讯返回数据", resultJsonStr);

                    if (!"".equals(resultJsonStr)) {

                        JSONObject jsonObject = JSONObject.parseObject(resultJsonStr);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                pageIndex = 1;
                                // Reassigning newsList here means the empty adapter from initData
                                // is replaced below.
                                newsList = JSONArray.parseArray(jsonObject.getString("Result"), NewsInfo.class);


                                if (newsList == null) {
                                    newsList = new ArrayList<NewsInfo>();
                                }
                                if (newsList.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无信息！");
                                }

                                if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                    listView.setPullLoadEnable(false);//还是最后一页时隐藏“加载”动画，下同
                                } else {
                                    listView.setPullLoadEnable(true);
                                }

                                adapter = new NewsAdapter(context, newsList);
                                listView.setAdapter(adapter);


                            } else if ("Fail".equals(jsonObject.getString("Status"))) {

                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));

                            } else {

                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    } else {
                        ToolsUtils.showMsg(context, R.string.err_data);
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
                    // Dismissed in onFinished so it closes after both success and error.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });

        } else {
            // No dialog is shown on this path, so none needs dismissing.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
