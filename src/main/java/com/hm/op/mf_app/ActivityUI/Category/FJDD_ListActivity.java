/*
 * Shows the stores near the user's stored location in a pull-to-refresh list and opens a store's
 * details screen when a row is tapped. onCreate runs init, initView, initData and then getData,
 * and that order matters because context and the coordinates are read in init before any listener
 * or request uses them. getData and pull-down refresh both request page 1 and replace the list,
 * while pull-up asks for pageIndex + 1 and appends to it. The barbers list, the adapter built over
 * it and pageIndex are shared by all three request paths.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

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
 * 附近门店页
 */
public class FJDD_ListActivity extends BaseActivity {

    /**
     * Bound by the xUtils ViewInject annotation to the view with this id.
     */
    @ViewInject(R.id.txt_title_top)
    private TextView txtTitle;
    @ViewInject(R.id.goodList)
    private XListView listView;

    /**
     * Set to this activity in init; the click listener, the list listener and every request
     * callback use it, so init must run before any of them.
     */
    private Context context;
    /**
     * Rebuilt on each successful page-1 load and only notified on load-more, so it must always
     * wrap the current barbers instance.
     */
    private CategoryListAdpater categoryListAdpater;//商家类别适配器

    /**
     * Number of the last page shown. A page-1 success resets it to 1, and a load-more success adds
     * one, so after the first load a pull-up asks for page 2 and on success this becomes 2.
     */
    private int pageIndex = 1;
    /**
     * Read once in init and sent as JD and WD in every request; they stay empty strings if the
     * keys were never stored.
     */
    private String longitude,latitude;
    /**
     * Backing list for the adapter. A page-1 success points this at a newly parsed list, and
     * load-more appends into whatever instance it holds at that moment.
     */
    private List<Barber> barbers = new ArrayList<Barber>();

    @Override
    protected int getLayoutId() {
        // Layout shared with the other list screens; it must contain the title text and the list
        // ids injected above.
        return R.layout.activity_good_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come first so context and the coordinates exist; initData sets an empty
        // adapter before getData's response replaces it.
        super.onCreate(savedInstanceState);
        //初始化
        init();
        //初始化控件
        initView();
        //初始化控件数据
        initData();
        // 获取网络数据
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        // Missing keys give empty strings, and the request is still sent with them.
        longitude = mSharedPreferences.getString("Longitude","");
        latitude = mSharedPreferences.getString("Latitude","");
    }

    @Override
    protected void initView() {
        super.initView();
        ivRight.setVisibility(View.INVISIBLE);
        listView.setDividerHeight(0);
        txtTitle.setText("附近的店");

        // Pull-up stays off until a page-1 response returns at least 10 rows.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fetched through the list's own adapter rather than by indexing barbers, and the
                // null check skips any position for which the adapter returns no item.
                Barber bd = (Barber)parent.getAdapter().getItem(position);
                if (bd != null) {  //跳转至理发店详情
                    Intent intent = new Intent(context, BarberDetailsActivity.class);
                    // The store's StoreBH goes under "obj" and its LX under "LX", and these key
                    // names are what the receiving screen must look up.
                    intent.putExtra("obj",bd.StoreBH);
                    intent.putExtra("LX",bd.LX);
                    startActivity(intent);
                }
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // 判断网络连接
                if (ToolsUtils.isConnectInternet(context)) {
                    // Built the same way as in getData but without the loading dialog; the list's
                    // own refresh header shows progress instead.
                    ToGetDMList toGetDMList = new ToGetDMList();
                    toGetDMList.SearchStr = "";
                    toGetDMList.QYCS = mSharedPreferences.getString("CityID", "");
                    toGetDMList.QYX = "";
                    toGetDMList.MDLX = "";
                    // A logged-in user's stored USER_NAME is sent as SJH, otherwise the literal
                    // "0".
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                        toGetDMList.SJH = mSharedPreferences.getString("USER_NAME","");
                    }else {
                        toGetDMList.SJH = "0";
                    }
                    toGetDMList.JD = longitude;
                    toGetDMList.WD = latitude;
                    toGetDMList.FJGLS = "1";//附近（公里）；1表示1公里内
                    toGetDMList.PJXJ = "";
                    toGetDMList.PXLX = "";
                    // The page size of 10 must match the "< 10" checks that decide whether pull-up
                    // stays enabled; change them together.
                    toGetDMList.PageSize = 10;
                    toGetDMList.PageNo = 1;
                    toGetDMList.SFYHQ = "";
                    toGetDMList.SFXFB = "";

                    // The same endpoint appears in all three request paths.
                    String url = "http://203.0.113.10:8085/3G/Services.aspx";
                    RequestParams params = new RequestParams(url);
                    // fastjson serialises the filled ToGetDMList to one JSON string, which is
                    // posted as a single form body parameter.
                    String jsonStr = JSONObject.toJSONString(toGetDMList);
                    ToolsUtils.showLog("请求门面列表参数：", jsonStr);
                    // The parameter name, trailing spaces included, is identical in all three
                    // requests and must stay so.
                    params.addBodyParameter("Content  ", jsonStr);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // On a transport error only a generic message is shown, and the
                            // current list and pageIndex are left untouched.
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // onFinished follows success, error and cancel alike, so the refresh
                            // header always stops.
                            listView.stopRefresh();
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The response is cleaned first. An empty result counts as an error,
                            // and any other text is parsed as a JSON object.
                            result = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取门面列表返回数据：", result);
                            if ("".equals(result)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject json = JSONObject
                                        .parseObject(result);
                                // "Success" loads the rows, "Fail" shows the server's BZ text, and
                                // any other status or a missing status shows the generic error.
                                if (json.containsKey("Status")) {
                                    if ("Success".equals(json.getString("Status"))) {
                                        pageIndex = 1;
                                        // fastjson's parseArray gives null when Result is absent,
                                        // which the next check turns into an empty list.
                                        barbers = JSONArray.parseArray(json.getString("Result"), Barber.class);
                                        if (barbers == null) {
                                            barbers = new ArrayList<Barber>();
                                        }
                                        if (barbers.size() == 0) {
                                            // 提示无数据
                                            ToolsUtils.showMsg(context, "暂无门面信息!");
                                        }
                                        // A new adapter is needed because barbers now points to a
                                        // different instance than the one the old adapter wraps.
                                        categoryListAdpater = new CategoryListAdpater(context, barbers);
                                        listView.setAdapter(categoryListAdpater);
                                        // 判断上拉加载是否显示
                                        if (barbers.size() < 10) {
                                            listView.setPullLoadEnable(false);
                                        } else {
                                            listView.setPullLoadEnable(true);
                                        }
                                    } else if ("Fail".equals(json.getString("Status"))) {
                                        ToolsUtils.showMsg(context, json.getString("BZ"));
                                    } else {
                                        ToolsUtils.showMsg(context, R.string.err_data);
                                    }
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }
                    });
                } else {
                    // With no network no callback will run, so the refresh header is stopped here.
                    listView.stopRefresh();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {//上拉加载
                // 判断网络连接
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMList toGetDMList = new ToGetDMList();
                    toGetDMList.SearchStr = "";
                    toGetDMList.QYCS = mSharedPreferences.getString("CityID", "");
                    toGetDMList.QYX = "";
                    toGetDMList.MDLX = "";
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                        toGetDMList.SJH = mSharedPreferences.getString("USER_NAME","");
                    }else {
                        toGetDMList.SJH = "0";
                    }
                    toGetDMList.JD = longitude;
                    toGetDMList.WD = latitude;
                    toGetDMList.FJGLS = "1";//附近（公里）；1表示1公里内
                    toGetDMList.PJXJ = "";
                    toGetDMList.PXLX = "";
                    toGetDMList.PageSize = 10;
                    // Requests the page after the last one shown, so with pageIndex 3 this asks
                    // for page 4.
                    toGetDMList.PageNo = pageIndex + 1;
                    toGetDMList.SFYHQ = "";
                    toGetDMList.SFXFB = "";

                    String url = "http://203.0.113.10:8085/3G/Services.aspx";
                    RequestParams params = new RequestParams(url);
                    String jsonStr = JSONObject.toJSONString(toGetDMList);
                    ToolsUtils.showLog("请求门面列表参数：", jsonStr);
                    params.addBodyParameter("Content  ", jsonStr);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            // Stops the load-more footer on every outcome.
                            listView.stopLoadMore();
                        }

                        @Override
                        public void onSuccess(String result) {
                            result = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取门面列表返回数据：", result);
                            if ("".equals(result)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject json = JSONObject
                                        .parseObject(result);
                                if (json.containsKey("Status")) {
                                    if ("Success".equals(json.getString("Status"))) {
                                        // pageIndex advances only on success, so a failed or
                                        // rejected pull-up asks for the same page again next time.
                                        pageIndex++;
                                        List<Barber> list = JSONArray.parseArray(json.getString("Result"), Barber.class);
                                        if (list == null) {
                                            list = new ArrayList<Barber>();
                                        }
                                        if (list.size() == 0) {
                                            // 提示已经最后一页了
                                            ToolsUtils.showMsg(context, "当前已是最后一页！");
                                            // An empty page turns pull-up off, and the size check
                                            // below would do the same, since 0 is less than 10.
                                            listView.setPullLoadEnable(false);
                                        }
                                        // Rows are appended to the same list the current adapter
                                        // wraps, so notifying that adapter is enough and no new
                                        // adapter is set.
                                        for (Barber bd : list) {
                                            barbers.add(bd);
                                        }
                                        categoryListAdpater.notifyDataSetChanged();
                                        // 判断上拉加载是否显示
                                        if (list.size() < 10) {
                                            listView.setPullLoadEnable(false);
                                        } else {
                                            listView.setPullLoadEnable(true);
                                        }
                                    } else if ("Fail".equals(json.getString("Status"))) {
                                        ToolsUtils.showMsg(context, json.getString("BZ"));
                                    } else {
                                        ToolsUtils.showMsg(context, R.string.err_data);
                                    }
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }
                    });
                } else {
                    // No request was sent, so the footer is stopped here instead of in onFinished.
                    listView.stopLoadMore();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Gives the list an adapter over the still-empty barbers before any response arrives.
        categoryListAdpater = new CategoryListAdpater(context,barbers);
        listView.setAdapter(categoryListAdpater);
    }

    /**
     * The xUtils Event annotation routes clicks on both header buttons here.
     */
    @Event({R.id.img_btn_left,R.id.img_btn_right})
    private void onClickView(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:                 //返回
                finish();
                break;
            case R.id.img_btn_right:                //右侧刷新按钮
                // Reloads page 1 with the loading dialog and replaces the whole list.
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // 判断网络连接
        if (ToolsUtils.isConnectInternet(context)) {
            // The dialog is created once and reused on later reloads.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetDMList toGetDMList = new ToGetDMList();
            toGetDMList.SearchStr = "";
            toGetDMList.QYCS = mSharedPreferences.getString("CityID", "");
            toGetDMList.QYX = "";
            toGetDMList.MDLX = "";
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                toGetDMList.SJH = mSharedPreferences.getString("USER_NAME","");
            }else {
                toGetDMList.SJH = "0";
            }
            toGetDMList.JD = longitude;
            toGetDMList.WD = latitude;
            toGetDMList.FJGLS = "1";//附近（公里）；1表示1公里内
            toGetDMList.PJXJ = "";
            toGetDMList.PXLX = "";
            toGetDMList.PageSize = 10;
            // Always page 1, matching the reset of pageIndex on success.
            toGetDMList.PageNo = 1;
            toGetDMList.SFYHQ = "";
            toGetDMList.SFXFB = "";

            String url = "http://203.0.113.10:8085/3G/Services.aspx";
            RequestParams params = new RequestParams(url);
            String jsonStr = JSONObject.toJSONString(toGetDMList);
            ToolsUtils.showLog("请求门面列表参数：", jsonStr);
            params.addBodyParameter("Content  ", jsonStr);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Closing the dialog in onFinished hides it whatever the outcome; the null
                    // check guards the case where it was never created.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    result = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取门面列表返回数据：", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject json = JSONObject
                                .parseObject(result);
                        if (json.containsKey("Status")) {
                            if ("Success".equals(json.getString("Status"))) {
                                // Same handling as a pull-down refresh: reset the page count,
                                // replace the list, rebuild the adapter and decide whether pull-up
                                // is available.
                                pageIndex = 1;
                                barbers = JSONArray.parseArray(json.getString("Result"), Barber.class);
                                if (barbers == null) {
                                    barbers = new ArrayList<Barber>();
                                }
                                if (barbers.size() == 0) {
                                    // 提示无数据
                                    ToolsUtils.showMsg(context, "暂无门面信息!");
                                }
                                categoryListAdpater = new CategoryListAdpater(context, barbers);
                                listView.setAdapter(categoryListAdpater);
                                // 判断上拉加载是否显示
                                if (barbers.size() < 10) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            } else if ("Fail".equals(json.getString("Status"))) {
                                ToolsUtils.showMsg(context, json.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            // Without a connection no dialog is shown and no request is made; only the network
            // message appears.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
