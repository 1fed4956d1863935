/*
 * Runs a server search for the keyword passed in as the "key" extra and shows paged results, ten
 * per page. getData (first load, with a loading dialog), onRefresh (pull to refresh) and
 * onLoadMore (next page) all post the same JSON ToSearch body and read a Status, Result, PageCount
 * and BZ reply. A first-page success replaces infors and calls initData to bind a new adapter; a
 * next-page success appends into that same list and notifies the adapter. pageIndex is the shared
 * page counter: it is reset to 1 by the first-page paths and advanced by onLoadMore, and
 * pull-to-load stays enabled only while it is below PageCount. Tapping a result opens a detail
 * screen chosen by its LX type, and leaving by back sets RESULT_OK so the history screen closes as
 * well.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Category.TJ_TechnicianDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.GoodDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.ProjectDetailsActivity;
import com.hm.op.mf_app.Adapter.SearchAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.SearchInfor;
import com.hm.op.mf_app.Bean.To.ToSearch;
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
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity implements XListView.IXListViewListener {


    /**
     * Set in init to this activity and used for the adapter, messages, intents and the loading
     * dialog.
     */
    private Context context;
    @ViewInject(R.id.ed_content)
    private TextView editText;
    @ViewInject(R.id.list_search)
    private XListView xListView;

    private InputMethodManager imm;
    /**
     * Results currently shown; replaced on a first-page load and grown in place by onLoadMore.
     */
    private List<SearchInfor> infors;
    private SearchAdapter adapter;
    /**
     * Search keyword taken from the intent and cleaned once in init; the request methods compare
     * it with "" before sending anything.
     */
    private String key;
    private Intent intent;
    /**
     * Number of the last page merged into infors; starts at 1 and is reset to 1 by every
     * successful first-page load.
     */
    private int pageIndex=1;

    @Override
    protected int getLayoutId() {
        return R.layout.search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: init reads the key from the intent, initView shows it and wires the
        // list, and getData then sends the first request.
        init();
        initView();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        intent=getIntent();
        key= StringUtils.removeAnyTypeStr(intent.getStringExtra("key"));
    }

    @Override
    protected void initView() {
        super.initView();
        editText.setText(key);

        xListView.setDividerHeight(0);
        // Pull-to-load starts disabled and is only switched on once a reply reports more pages
        // than pageIndex.
        xListView.setPullLoadEnable(false);
        // Registers onRefresh and onLoadMore as the list's pull-gesture callbacks.
        xListView.setXListViewListener(this);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchInfor infor = (SearchInfor) parent.getAdapter().getItem(position);
                if (infor != null) {
                    String lx = StringUtils.removeAnyTypeStr(infor.LX);
                    // LX picks the target screen: DM opens the shop details, FW a project, CP a
                    // product and JS a technician; any other value does nothing. Each target gets
                    // the shop number MDBH plus either the item number BH or, for DM, the shop
                    // type MDLX.
                    if ("DM".equals(lx)) {
                        //理发店
                        Intent intent = new Intent(context, BarberDetailsActivity.class);
                        intent.putExtra("obj", infor.MDBH);
                        intent.putExtra("LX", infor.MDLX);
                        startActivity(intent);
                    } else if ("FW".equals(lx)) {
                        //项目
                        Intent intent = new Intent(context, ProjectDetailsActivity.class);
                        intent.putExtra("mdbh", infor.MDBH);
                        intent.putExtra("obj", infor.BH);
                        startActivity(intent);
                    } else if ("CP".equals(lx)) {
                        //商品
                        Intent intent = new Intent(context, GoodDetailsActivity.class);
                        intent.putExtra("cpbh", infor.BH);
                        intent.putExtra("dmbh", infor.MDBH);
                        startActivity(intent);
                    } else if ("JS".equals(lx)) {
                        //技士
                        Intent intent = new Intent(context, TJ_TechnicianDetailsActivity.class);
                        intent.putExtra("ygbh", infor.BH);
                        intent.putExtra("barber", infor.MDBH);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Guards the case where no reply has been parsed yet, so the adapter never receives null.
        if (infors==null){
            infors=new ArrayList<>();
        }

        adapter=new SearchAdapter(context,infors);
        xListView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        //刷新
        if (ToolsUtils.isConnectInternet(context)){
            if ("".equals(key)){
                xListView.stopRefresh();
                ToolsUtils.showMsg(context,"请输入您要搜索的关键字！");
            }else {
                ToSearch search=new ToSearch();
                // Same request as getData, page 1 of 10, but without the loading dialog because
                // the pull indicator already shows progress.
                search.SearchType="";
                search.SearchStr=key;
                search.PageNo=1;
                search.PageSize=10;
                // A logged-in user is identified by the stored user name; otherwise SJH is sent as
                // "0".
                if (mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                    search.SJH=mSharedPreferences.getString("USER_NAME","0");
                }else {
                    search.SJH="0";
                }
                String str= JSONObject.toJSONString(search);
                ToolsUtils.showLog("请求搜索参数",str);
                RequestParams params=new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                params.addBodyParameter("Content  ",str);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String res= StringUtils.removeAnyTypeStr(result);
                        ToolsUtils.showLog("获取搜索列表返回数据",res);
                        if ("".equals(res)){
                            ToolsUtils.showMsg(context,R.string.err_data);
                        }else {
                            JSONObject jsonObject=JSONObject.parseObject(res);
                            if ("Success".equals(jsonObject.getString("Status"))){
                                // A refresh starts paging over from page 1, discarding any pages
                                // added by earlier load-more calls.
                                pageIndex=1;
                                infors=JSONArray.parseArray(jsonObject.getString("Result"),SearchInfor.class);
                                if (infors==null){
                                    infors=new ArrayList<SearchInfor>();
                                }
                                if (infors.size()==0){
                                    ToolsUtils.showMsg(context,"暂无符合要求的数据信息！");
                                }

                                // getIntValue yields 0 when PageCount is absent, so pageIndex 1 is
                                // then already at or past it and pull-to-load is disabled. With
                                // PageCount 3, page 1 enables it.
                                if (pageIndex>=jsonObject.getIntValue("PageCount")){
                                    xListView.setPullLoadEnable(false);
                                }else {
                                    xListView.setPullLoadEnable(true);
                                }

                                initData();
                            }else if ("Fail".equals(jsonObject.getString("Status"))){
                                ToolsUtils.showMsg(context,jsonObject.getString("BZ"));
                            }else {
                                ToolsUtils.showMsg(context,R.string.err_data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        ToolsUtils.showMsg(context,R.string.err_data);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs after success, error or cancellation, so the refresh
                        // indicator always stops.
                        xListView.stopRefresh();
                    }
                });
            }
        }else {
            xListView.stopRefresh();
            ToolsUtils.showMsg(context,R.string.err_network);
        }
    }

    @Override
    public void onLoadMore() {
        //加载更多
        if (ToolsUtils.isConnectInternet(context)){
            if ("".equals(key)){
                xListView.stopLoadMore();
                ToolsUtils.showMsg(context,"请输入您要搜索的关键字！");
            }else {
                ToSearch search=new ToSearch();
                search.SearchType="";
                search.SearchStr=key;
                search.PageNo=pageIndex+1;
                search.PageSize=10;
                if (mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                    search.SJH=mSharedPreferences.getString("USER_NAME","0");
                }else {
                    search.SJH="0";
                }
                String str= JSONObject.toJSONString(search);
                ToolsUtils.showLog("请求搜索参数",str);
                RequestParams params=new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                params.addBodyParameter("Content  ",str);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String res= StringUtils.removeAnyTypeStr(result);
                        ToolsUtils.showLog("获取搜索列表返回数据",res);
                        if ("".equals(res)){
                            ToolsUtils.showMsg(context,R.string.err_data);
                        }else {
                            JSONObject jsonObject=JSONObject.parseObject(res);
                            if ("Success".equals(jsonObject.getString("Status"))){
                                // Worked case with PageCount 3: after page 1, loading more moves
                                // pageIndex to 2, which keeps pull-to-load on; the next call moves
                                // it to 3 and turns it off.
                                pageIndex++;
                                List<SearchInfor> moreInfors=JSONArray.parseArray(jsonObject.getString("Result"),SearchInfor.class);

                                if (pageIndex>=jsonObject.getIntValue("PageCount")){
                                    xListView.setPullLoadEnable(false);
                                }else {
                                    xListView.setPullLoadEnable(true);
                                }

                                if (moreInfors==null){
                                    moreInfors=new ArrayList<SearchInfor>();
                                }
                                // Fewer than the requested 10 rows also counts as the last page
                                // for the message, independent of the PageCount check above.
                                if (moreInfors.size()<10){
                                    ToolsUtils.showMsg(context,"当前已是最后一页！");
                                }
                                // Appends into the list instance that initData bound, then
                                // notifies, so the existing rows stay and the new page follows
                                // them.
                                for (SearchInfor p:moreInfors){
                                    infors.add(p);
                                }
                                adapter.notifyDataSetChanged();
                            }else if ("Fail".equals(jsonObject.getString("Status"))){
                                ToolsUtils.showMsg(context,jsonObject.getString("BZ"));
                            }else {
                                ToolsUtils.showMsg(context,R.string.err_data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        ToolsUtils.showMsg(context,R.string.err_data);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Stops the load-more footer whatever the outcome of the request.
                        xListView.stopLoadMore();
                    }
                });
            }
        }else {
            xListView.stopLoadMore();
            ToolsUtils.showMsg(context,R.string.err_network);
        }
    }

    @Event({R.id.img_btn_left,R.id.img_btn_right, R.id.rl_top_search})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                //返回
                setResult(RESULT_OK);
                finish();
                break;
            // Tapping the search bar finishes without a result, returning to the history screen to
            // edit the keyword.
            case R.id.rl_top_search:
                finish();
                break;
            case R.id.img_btn_right:
                //搜索
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Re-runs the first-page search with the same key, replacing the current list.
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        //填充数据
        if (ToolsUtils.isConnectInternet(context)){
            if ("".equals(key)){
                ToolsUtils.showMsg(context,"请输入您要搜索的关键字！");
            }else {
                // The dialog is created once and reused for later searches, each time with the
                // same message.
                if (mLoadingDialog==null){
                    mLoadingDialog=new MyLoadingDialog(context);
                }
                mLoadingDialog.setMessage("搜索中...");
                mLoadingDialog.show();
                ToSearch search=new ToSearch();
                search.SearchType="";
                search.SearchStr=key;
                search.PageNo=1;
                search.PageSize=10;
                if (mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
                    search.SJH=mSharedPreferences.getString("USER_NAME","0");
                }else {
                    search.SJH="0";
                }
                String str= JSONObject.toJSONString(search);
                ToolsUtils.showLog("请求搜索参数",str);
                RequestParams params=new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                params.addBodyParameter("Content  ",str);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String res= StringUtils.removeAnyTypeStr(result);
                        ToolsUtils.showLog("获取搜索列表返回数据",res);
                        if ("".equals(res)){
                            ToolsUtils.showMsg(context,R.string.err_data);
                        }else {
                            JSONObject jsonObject=JSONObject.parseObject(res);
                            if ("Success".equals(jsonObject.getString("Status"))){
                                // Same handling as a refresh: paging restarts at 1, infors is
                                // replaced and initData rebinds the list.
                                pageIndex=1;
                                infors=JSONArray.parseArray(jsonObject.getString("Result"),SearchInfor.class);
                                if (infors==null){
                                    infors=new ArrayList<SearchInfor>();
                                }
                                if (infors.size()==0){
                                    ToolsUtils.showMsg(context,"暂无符合要求的数据信息！");
                                }

                                if (pageIndex>=jsonObject.getIntValue("PageCount")){
                                    xListView.setPullLoadEnable(false);
                                }else {
                                    xListView.setPullLoadEnable(true);
                                }

                                initData();
                            }else if ("Fail".equals(jsonObject.getString("Status"))){
                                ToolsUtils.showMsg(context,jsonObject.getString("BZ"));
                            }else {
                                ToolsUtils.showMsg(context,R.string.err_data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        ToolsUtils.showMsg(context,R.string.err_data);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // The dialog is dismissed in onFinished so it closes after success, error
                        // or cancellation alike.
                        if (mLoadingDialog!=null){
                            mLoadingDialog.dismiss();
                        }
                    }
                });
            }
        }else {
            ToolsUtils.showMsg(context,R.string.err_network);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // RESULT_OK is set for every key press, not only back, before the default handling; so a
        // system back also closes the history screen.
        setResult(RESULT_OK);
        return super.onKeyDown(keyCode, event);
    }
}
