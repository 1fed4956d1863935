/*
 * Searches stores by name and shows them in a paged list. The list starts empty with paging turned
 * off. The right-hand button runs searchData, which posts the query for page 1, replaces the list
 * and resets the page counter. onLoadMore re-sends the same query for the next page and appends
 * the results. Load-more is turned on only while the last reply held a full page of 10. Tapping a
 * row opens BarberDetailsActivity for that store.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.Adapter.CategoryListAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.Barber;
import com.hm.op.mf_app.Bean.To.ToGetDMList;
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
 * 搜索门面列表
 */
public class SearchCategoryActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.ed_content)
    private ClearEditText edContent;
    @ViewInject(R.id.list)
    private XListView listView;
    private Intent intent;
    private CategoryListAdpater categoryListAdpater;
    private Context context;
    /**
     * Holds the rows on screen. searchData replaces this list object, and onLoadMore appends to
     * whichever object is current.
     */
    private List<Barber> barbers = new ArrayList<>();
    /**
     * Set only when the search button is pressed. onLoadMore reuses it, so text edited afterwards
     * has no effect on paging until the user searches again.
     */
    private String name;
    private String longitude;
    private String latitude;
    /**
     * Last page number loaded. It is 1 after a search, and onLoadMore requests pageIndex + 1.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.seracy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        intent = getIntent();
        // Location is read once, when the activity starts; it is an empty string if nothing was
        // stored under these keys.
        longitude = mSharedPreferences.getString("Longitude", "");
        latitude = mSharedPreferences.getString("Latitude", "");
    }

    @Override
    protected void initView() {
        super.initView();
        listView.setDividerHeight(0);
        // Both pull gestures start disabled. A search turns load-more on only after it gets a full
        // page back.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the view's own adapter rather than by indexing
                // barbers. The null check skips any position that has no Barber.
                Barber barber = (Barber) parent.getAdapter().getItem(position);
                if (barber != null) {
                    Intent intent = new Intent(context, BarberDetailsActivity.class);
                    // The details screen gets the store's StoreBH under "obj" and its LX under
                    // "LX".
                    intent.putExtra("obj", barber.StoreBH);
                    intent.putExtra("LX", barber.LX);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        categoryListAdpater = new CategoryListAdpater(context, barbers);
        listView.setAdapter(categoryListAdpater);
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // The text is trimmed and passed through removeAnyTypeStr before the empty check,
                // so input that is blank after cleaning never reaches searchData.
                name = StringUtils.removeAnyTypeStr(edContent.getText().toString().trim());
                if ("".equals(name)) {
                    ToolsUtils.showMsg(context, "请输入您要搜索的店面名称！");
                } else {
                    searchData();
                }
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Only checks input and connectivity; it sends no request. Pull-to-refresh is disabled in
        // initView in any case.
        if (ToolsUtils.isConnectInternet(context)) {
            String nr = StringUtils.removeAnyTypeStr(edContent.getText().toString().trim());
            if ("".equals(nr)) {
                ToolsUtils.showMsg(context, "请输入您要搜索的店面名称！");
                listView.stopRefresh();
            }
        } else {
            listView.stopRefresh();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * 上拉加载数据
     */
    @Override
    public void onLoadMore() {
        if (ToolsUtils.isConnectInternet(context)) {
            final ToGetDMList toGetDMList = new ToGetDMList();
            toGetDMList.SearchStr = name; //搜索字符串
            toGetDMList.QYCS = mSharedPreferences.getString("CityID", ""); //区域城市
            toGetDMList.QYX = "";  //区域县
            toGetDMList.MDLX = ""; //门店类型
            // SJH carries the stored user name when logged in, and "0" otherwise.
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) { //是否登录
                toGetDMList.SJH = mSharedPreferences.getString("USER_NAME", "");
            } else {
                toGetDMList.SJH = "0";
            }
            toGetDMList.JD = longitude; //经度
            toGetDMList.WD = latitude; //纬度
            toGetDMList.FJGLS = "";
            toGetDMList.PJXJ = "";
            toGetDMList.PXLX = "";
            toGetDMList.PageSize = 10;  //每页大小
            // Asks for the page after the last one loaded. For example, after a search pageIndex
            // is 1, so this requests page 2.
            toGetDMList.PageNo = pageIndex + 1;   //页码
            toGetDMList.SFYHQ = "";
            toGetDMList.SFXFB = "";
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            String contents = JSONObject.toJSONString(toGetDMList);
            ToolsUtils.showLog("请求门面列表参数：", contents);
            params.addBodyParameter("Content  ", contents);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    String result = StringUtils.removeAnyTypeStr(response);
                    ToolsUtils.showLog("获取门面列表返回数据：", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // The counter moves forward only on "Success". After a failed or
                                // errored request, the next load-more asks for the same page
                                // again.
                                pageIndex = pageIndex + 1;
                                // A missing or null "Result" can give a null list, which is
                                // replaced by an empty one so the size checks below still work.
                                List<Barber> moreBarbers = JSONArray.parseArray(jsonObject.getString("Result"), Barber.class);
                                if (moreBarbers == null) {
                                    moreBarbers = new ArrayList<>();
                                }
                                if (moreBarbers.size() == 0) {
                                    ToolsUtils.showMsg(context, "当前已是最后一页!");
                                }

                                // A short page is taken as the last one. For example, 7 rows turns
                                // load-more off. Exactly 10 leaves it on, and if the next page
                                // comes back empty the user sees the last-page message.
                                if (moreBarbers.size() < 10) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                                // Appends to barbers, the list object that searchData last handed
                                // to the current adapter, then tells the adapter to redraw.
                                for (Barber b : moreBarbers) {
                                    barbers.add(b);
                                }
                                categoryListAdpater.notifyDataSetChanged();
                            } else if ("Fail".equals(jsonObject.getString("Status"))) {
                                // On "Fail" the server's own message from "BZ" is shown.
                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }

                }

                @Override
                public void onFinished() {
                    // Runs after success or error, so the load-more footer is always stopped once
                    // the request ends.
                    listView.stopLoadMore();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }
            });
        } else {
            // Without a network the footer is stopped at once and no request is sent.
            listView.stopLoadMore();
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }


    private void searchData() {
        if (ToolsUtils.isConnectInternet(context)) {
            // The loading dialog is created once and reused on later searches.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("搜索中...");
            mLoadingDialog.show();
            final ToGetDMList toGetDMList = new ToGetDMList();
            toGetDMList.SearchStr = name; //搜索字符串
            toGetDMList.QYCS = mSharedPreferences.getString("CityID", ""); //区域城市
            toGetDMList.QYX = "";  //区域县
            toGetDMList.MDLX = ""; //门店类型
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) { //是否登录
                toGetDMList.SJH = mSharedPreferences.getString("USER_NAME", "");
            } else {
                toGetDMList.SJH = "0";
            }
            toGetDMList.JD = longitude; //经度
            toGetDMList.WD = latitude; //纬度
            toGetDMList.FJGLS = "";
            toGetDMList.PJXJ = "";
            toGetDMList.PXLX = "";
            toGetDMList.PageSize = 10;  //每页大小
            // A new search always starts at page 1, whatever page was loaded before.
            toGetDMList.PageNo = 1;   //页码
            toGetDMList.SFYHQ = "";
            toGetDMList.SFXFB = "";
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            String contents = JSONObject.toJSONString(toGetDMList);
            ToolsUtils.showLog("请求门面列表参数：", contents);
            params.addBodyParameter("Content  ", contents);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    String result = StringUtils.removeAnyTypeStr(response);
                    ToolsUtils.showLog("获取门面列表返回数据：", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // Resets the counter so the next load-more requests page 2.
                                pageIndex = 1;
                                // Replaces the barbers object. The adapter is rebuilt below around
                                // the new object, and onLoadMore later appends to that same
                                // object.
                                barbers = JSONArray.parseArray(jsonObject.getString("Result"), Barber.class);
                                if (barbers == null) {
                                    barbers = new ArrayList<>();
                                }
                                if (barbers.size() == 0) {
                                    ToolsUtils.showMsg(context, "暂无门面信息!");
                                }
                                // A fresh adapter is needed because the old one was built on the
                                // previous list object.
                                categoryListAdpater = new CategoryListAdpater(context, barbers);
                                listView.setAdapter(categoryListAdpater);

                                // The same full-page rule as onLoadMore: fewer than 10 rows means
                                // there is nothing more to load.
                                if (barbers.size() < 10) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            } else if ("Fail".equals(jsonObject.getString("Status"))) {
                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }

                }

                @Override
                public void onFinished() {
                    // Dismissed in onFinished so the dialog closes after both success and error.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }
            });
        } else {
            // When offline only a message is shown; the dialog is never opened.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
