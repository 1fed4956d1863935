/*
 * Loads a paged list of SP_Infor goods from a remote JSON service for the store and type passed in
 * the launching intent (mdbh and LX), shows them in an XListView, and opens a detail or search
 * screen from them. The request can start three ways: getData on creation (page 1, with a loading
 * dialog), pull-to-refresh (page 1 again), and load-more (the next page, appended). The three
 * paths share sp_Infors, pageIndex and adpater. A page-1 load replaces the list and rebuilds the
 * adapter through initData, while load-more appends to the same list and only notifies the
 * adapter.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.GoodListViewAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.Good.SP_Infor;
import com.hm.op.mf_app.Bean.To.ToGetDMCPList;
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
 * The list state lives in sp_Infors and pageIndex, and all three request callbacks read and write
 * it on the main thread.
 */
public class GoodListActivity extends BaseActivity{
    @ViewInject(R.id.goodList)
    private XListView listView;
    @ViewInject(R.id.txt_title_top)
    private TextView txtTitle;
    private Context context;
    /**
     * Holds the launching intent while init reads its extras, and is later overwritten with the
     * intents used to start the detail and search screens.
     */
    private Intent intent;
    private GoodListViewAdpater adpater;
    /**
     * Stays null until the first successful page-1 load. Page-1 loads replace it, and load-more
     * appends to it in place, which the adapter sees because it was built over this same list
     * object.
     */
    private List<SP_Infor> sp_Infors;
    /**
     * Taken from the "mdbh" extra and sent as DMBH in every request. It is null if the caller did
     * not supply the extra.
     */
    private String mdbh;
    /**
     * Taken from the "LX" extra, sent as CPLX, and forwarded unchanged to the search screen.
     */
    private String LX;
    /**
     * Number of the last page successfully loaded. It is reset to 1 by any page-1 success and
     * raised by one only after a successful load-more.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because the listeners and the request read mdbh and LX. At this
        // point initData does nothing since sp_Infors is still null, and getData only starts an
        // asynchronous request.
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
        mdbh = intent.getStringExtra("mdbh");
        LX = intent.getStringExtra("LX");
    }

    @Override
    protected void initView() {
        super.initView();
        // ivRight is the right-hand header button from BaseActivity. Its click is handled in
        // onClickView, which opens the search screen.
        ivRight.setImageResource(R.drawable.ico_search);
        listView.setDividerHeight(0);
        txtTitle.setText("商品列表");
        // Load-more stays off until a response reports more pages than have been loaded.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Asks the adapter attached to the clicked list for the item at that position, not
                // sp_Infors directly.
                SP_Infor infor = (SP_Infor) parent.getAdapter().getItem(position);
                intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("cpbh",infor.CPBH);
                intent.putExtra("dmbh",infor.dmbh);
                startActivity(intent);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // When offline, the refresh header is stopped right away, because no callback will
                // run to stop it.
                if (ToolsUtils.isConnectInternet(context)){
                    ToGetDMCPList toGetDMInfo = new ToGetDMCPList();
                    toGetDMInfo.DMBH = mdbh;
                    // A refresh always asks for the first page of 10, whatever pageIndex is.
                    toGetDMInfo.PageNo =1;
                    toGetDMInfo.CPLX = LX;
                    toGetDMInfo.SearchStr = "";
                    toGetDMInfo.PageSize = 10;
                    // SJH carries the stored USER_NAME when the user is logged in, and "0"
                    // otherwise or when no name is stored.
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                        toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME","0");
                    }else{
                        toGetDMInfo.SJH = "0";
                    }
                    toGetDMInfo.PXLX = "";
                    // The whole request object is serialized to JSON and posted as one form body
                    // parameter.
                    final String toJson = JSONObject.toJSONString(toGetDMInfo);
                    ToolsUtils.showLog("请求获取店面项目列表参数", toJson);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", toJson);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The raw response is passed through StringUtils.removeAnyTypeStr
                            // before parsing. An empty result after that is reported as a data
                            // error.
                            String json = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取店面项目列表返回数据", json);
                            if ("".equals(json)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }else{
                                JSONObject jsonObject = JSONObject.parseObject(json);
                                // "Success" leads to the item list, "Fail" shows the server's BZ
                                // text, and any other status shows the generic data error.
                                if("Success".equals(jsonObject.getString("Status"))){
                                    pageIndex = 1;
                                    // The list is replaced outright. A missing Result becomes an
                                    // empty list so the adapter still gets built and the old rows
                                    // are cleared.
                                    sp_Infors = JSONArray.parseArray(jsonObject.getString("Result"),SP_Infor.class);
                                    if (sp_Infors == null){
                                        sp_Infors = new ArrayList<>();
                                    }
                                    if (sp_Infors.size() == 0){
                                        ToolsUtils.showMsg(context,"暂无数据！");
                                    }
                                    // If PageCount is 3, then 1 >= 3 is false and load-more is
                                    // enabled. If PageCount is 1, or absent (getIntValue gives 0),
                                    // load-more is disabled.
                                    if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    // Rebuilds the adapter over the newly parsed list.
                                    initData();
                                }else if ("Fail".equals(jsonObject.getString("Status"))){
                                    ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                                }else {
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
                            // onFinished runs after success, error or cancellation, so the refresh
                            // header is always stopped.
                            listView.stopRefresh();
                        }
                    });
                }else {
                    listView.stopRefresh();
                    ToolsUtils.showMsg(context,R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {
                if (ToolsUtils.isConnectInternet(context)){
                    ToGetDMCPList toGetDMInfo = new ToGetDMCPList();
                    toGetDMInfo.DMBH = mdbh;
                    toGetDMInfo.CPLX = LX;
                    toGetDMInfo.SearchStr = "";
                    // Requests the page after pageIndex without changing pageIndex yet, so a
                    // failed request leaves the counter ready to retry the same page.
                    toGetDMInfo.PageNo =pageIndex+1;
                    toGetDMInfo.PageSize = 10;
                    if (mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                        toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME","0");
                    }else{
                        toGetDMInfo.SJH = "0";
                    }
                    toGetDMInfo.PXLX = "";
                    final String toJson = JSONObject.toJSONString(toGetDMInfo);
                    ToolsUtils.showLog("请求获取店面项目列表参数", toJson);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", toJson);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            String json = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取店面项目列表返回数据", json);
                            if ("".equals(json)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }else{
                                JSONObject jsonObject = JSONObject.parseObject(json);
                                if("Success".equals(jsonObject.getString("Status"))){
                                    // pageIndex is raised only on success. For example, from 2
                                    // with PageCount 3 it becomes 3, and 3 >= 3 turns load-more
                                    // off.
                                    pageIndex++;
                                    List<SP_Infor> list  = JSONArray.parseArray(jsonObject.getString("Result"),SP_Infor.class);
                                    if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                    if (list == null){
                                        list = new ArrayList<>();
                                    }
                                    // An empty page still counts as loaded, because pageIndex has
                                    // already been raised.
                                    if (list.size() == 0){
                                        ToolsUtils.showMsg(context,"当前已是最后一页！");
                                    }
                                    // Rows are appended to the list the adapter already wraps, so
                                    // notifyDataSetChanged shows them without building a new
                                    // adapter.
                                    for (SP_Infor infor:list) {
                                        sp_Infors.add(infor);
                                    }
                                    adpater.notifyDataSetChanged();
                                }else if ("Fail".equals(jsonObject.getString("Status"))){
                                    ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                                }else {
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
                            // Stops the footer's loading state for every outcome of the request.
                            listView.stopLoadMore();
                        }
                    });
                }else {
                    // When offline, the footer is stopped at once and no request is sent.
                    listView.stopLoadMore();
                    ToolsUtils.showMsg(context,R.string.err_network);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Before the first successful load there is no list, so no adapter is attached. After
        // that, each call attaches a fresh adapter over the current sp_Infors.
        if (sp_Infors != null){
            adpater = new GoodListViewAdpater(context,sp_Infors);
            listView.setAdapter(adpater);
        }
    }

    @Event(value = {R.id.img_btn_left,R.id.img_btn_right})
    private void onClickView(View v){
        switch (v.getId()){
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // The search screen gets the same store and type values this list was opened with.
                intent = new Intent(context,SearchGoodsActivity.class);
                intent.putExtra("mdbh", mdbh);
                intent.putExtra("LX", LX);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)){
            // The dialog is created lazily and reused on later calls.
            if (mLoadingDialog == null){
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetDMCPList toGetDMInfo = new ToGetDMCPList();
            toGetDMInfo.DMBH = mdbh;
            toGetDMInfo.CPLX = LX;
            toGetDMInfo.SearchStr = "";
            // The initial load always asks for the first page of 10, the same as a refresh.
            toGetDMInfo.PageNo = 1;
            toGetDMInfo.PageSize = 10;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME","0");
            }else{
                toGetDMInfo.SJH = "0";
            }
            toGetDMInfo.PXLX = "";
            final String toJson = JSONObject.toJSONString(toGetDMInfo);
            ToolsUtils.showLog("请求获取店面商品列表参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取店面商品列表返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }else{
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if("Success".equals(jsonObject.getString("Status"))){
                            pageIndex = 1;
                           // Same handling as a refresh: the list is replaced, a null result
                           // becomes an empty list, and pageIndex goes back to 1.
                           sp_Infors = JSONArray.parseArray(jsonObject.getString("Result"),SP_Infor.class);
                            if (sp_Infors == null){
                                sp_Infors = new ArrayList<>();
                            }
                            if (sp_Infors.size() == 0){
                                ToolsUtils.showMsg(context,"暂无数据！");
                            }
                            if (pageIndex >= jsonObject.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            // initData then attaches the first adapter, because sp_Infors is now
                            // non-null.
                            initData();
                        }else if ("Fail".equals(jsonObject.getString("Status"))){
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        }else {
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
                    // The dialog is dismissed for every outcome, whether success, error or
                    // cancellation.
                    if (mLoadingDialog != null){
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }else {
            // When offline, no dialog is shown and no request is sent. The list stays empty until
            // a refresh succeeds.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

}
