/*
 * Shows a paged list of work entries for the employee given by the "ygbh" intent extra, fetched by
 * POSTing a JSON request to a fixed service endpoint. onCreate binds an adapter over an empty
 * list, then getData loads page 1 behind a loading dialog. The XListView listener repeats that
 * request on pull-to-refresh and fetches the next page on load-more. All three paths share
 * detailsInfors, pageIndex and adpater: a first-page result replaces the list and rebuilds the
 * adapter through initData, while a later page is appended and the existing adapter is notified.
 * Each response's PageCount decides whether load-more stays enabled.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.JSZP_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.JSZP_DetailsInfor;
import com.hm.op.mf_app.Bean.To.ToGetDMJSZPInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.List.XListView;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 员工作品列表界面
 */
public class TechnicianZP_ListActivity extends BaseActivity {
    private Context context;
    private Intent intent;

    @ViewInject(R.id.list)
    private XListView listView;

    /**
     * Rows backing the adapter. It starts empty so initData can bind an adapter before any
     * response arrives; first-page loads replace this reference, and load-more appends to it.
     */
    private List<JSZP_DetailsInfor> detailsInfors = new ArrayList<JSZP_DetailsInfor>();
    /**
     * Key read from the launching intent in init and sent as YGBH in every request.
     */
    private String ygbh;
    /**
     * Last page number merged into detailsInfors. It is reset to 1 on each first-page load and
     * advanced only after a successful load-more, so a failed load-more asks for the same next
     * page again.
     */
    private int pageIndex = 1;
    /**
     * Request code checked in onActivityResult; a RESULT_OK under it is passed on to this screen's
     * caller.
     */
    private final int activityRequestCode = 11;
    /**
     * Adapter built by initData over the current detailsInfors; load-more relies on it to show
     * appended rows.
     */
    private JSZP_Adapter adpater;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_technician_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init sets context and ygbh before the listener and requests use them, and
        // initView configures listView before initData binds an adapter to it.
        init();
        initView();
        initData();
        // Initial page-1 load; on success it replaces the empty list bound just before.
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        intent = getIntent();
        // The extra passes through StringUtils.removeAnyTypeStr and the result is sent unchanged
        // as YGBH.
        ygbh = StringUtils.removeAnyTypeStr(intent.getStringExtra("ygbh"));
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("作品库");
        ivRight.setVisibility(View.INVISIBLE);
        listView.setDividerHeight(0);
        // Load-more stays off until a response reports more pages than the one loaded.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMJSZPInfo getYGZPInfo = new ToGetDMJSZPInfo();
                    getYGZPInfo.YGBH = ygbh;
                    // Page 1 with size 10, the same as getData, so a refresh discards any pages
                    // already appended.
                    getYGZPInfo.PageNo = 1;
                    getYGZPInfo.PageSize = 10;
                    // The request object is serialized to JSON and sent as one form body
                    // parameter, not as the raw request body.
                    final String text = JSONObject.toJSONString(getYGZPInfo);
                    ToolsUtils.showLog("请求获取技师作品列表参数", text);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", text);
                    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

                        @Override
                        public void onCancelled(CancelledException cex) {
                        }

                        @Override
                        public void onError(Throwable throwable, boolean arg1) {
                            throwable.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onFinished() {
                            // onFinished runs after both success and error, so the refresh header
                            // always stops once the request ends.
                            listView.stopRefresh();
                        }

                        @Override
                        public void onSuccess(String result) {
                            String resultData = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取技师作品列表返回数据", resultData);
                            // An empty cleaned response is treated as a data error and is not
                            // parsed.
                            if ("".equals(resultData)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject resultObj = JSONObject.parseObject(resultData);
                                // Status "Success" carries rows in Result plus a PageCount; "Fail"
                                // carries a message in BZ that is shown as is; any other status
                                // shows the generic data error.
                                if ("Success".equals(resultObj.getString("Status"))) {
                                    pageIndex = 1;
                                    // This replaces the list reference as a whole, which is why
                                    // initData is called below to build an adapter over the new
                                    // list.
                                    detailsInfors = JSONArray.parseArray(resultObj.getString("Result"),JSZP_DetailsInfor.class);
                                    // parseArray can yield null, for example when Result is
                                    // absent. Substituting an empty list keeps the size check and
                                    // later load-more appends working.
                                    if (detailsInfors == null) {
                                        detailsInfors = new ArrayList<JSZP_DetailsInfor>();
                                    }
                                    if (0 == detailsInfors.size()) {
                                        ToolsUtils.showMsg(context, "暂无数据！");
                                    }
                                    // getIntValue gives 0 for a missing PageCount, which disables
                                    // load-more. Example: with PageCount 3, the check 1 >= 3
                                    // fails, so load-more is enabled.
                                    if(pageIndex >= resultObj.getIntValue("PageCount")){
                                        listView.setPullLoadEnable(false);
                                    }else{
                                        listView.setPullLoadEnable(true);
                                    }
                                    initData();
                                } else if ("Fail".equals(resultObj.getString("Status"))) {
                                    ToolsUtils.showMsg(context, resultObj.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }
                    });
                } else {
                    // No request was sent, so no callback will stop the header; it is stopped here
                    // directly.
                    listView.stopRefresh();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetDMJSZPInfo getYGZPInfo = new ToGetDMJSZPInfo();
                    getYGZPInfo.YGBH = ygbh;
                    // Asks for the page after the last merged one; with pageIndex 1, page 2 is
                    // requested.
                    getYGZPInfo.PageNo = pageIndex+1;
                    getYGZPInfo.PageSize = 10;
                    final String text = JSONObject.toJSONString(getYGZPInfo);
                    ToolsUtils.showLog("请求获取技师作品列表参数", text);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", text);
                    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

                        @Override
                        public void onCancelled(CancelledException cex) {
                        }

                        @Override
                        public void onError(Throwable throwable, boolean arg1) {
                            throwable.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onFinished() {
                            listView.stopLoadMore();
                        }

                        @Override
                        public void onSuccess(String result) {
                            String resultData = StringUtils.removeAnyTypeStr(result);
                            ToolsUtils.showLog("获取技师作品列表返回数据", resultData);
                            if ("".equals(resultData)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject resultObj = JSONObject.parseObject(resultData);
                                if ("Success".equals(resultObj.getString("Status"))) {
                                    // Advanced before the PageCount check so the check uses the
                                    // page just received. With PageCount 3, loading page 3 sets
                                    // pageIndex to 3, and 3 >= 3 disables further load-more.
                                    pageIndex+=1;
                                    List<JSZP_DetailsInfor> list = JSONArray.parseArray(resultObj.getString("Result"),JSZP_DetailsInfor.class);
                                    if(pageIndex >= resultObj.getIntValue("PageCount")){
                                        listView.setPullLoadEnable(false);
                                    }else{
                                        listView.setPullLoadEnable(true);
                                    }
                                    if (list == null) {
                                        list = new ArrayList<JSZP_DetailsInfor>();
                                    }
                                    if (0 == list.size()) {
                                        ToolsUtils.showMsg(context, "当前已是最后一页！");
                                    }
                                    // Appends to the same list object handed to the adapter in
                                    // initData, so notifyDataSetChanged below is used instead of
                                    // creating a new adapter.
                                    for (JSZP_DetailsInfor infor : list) {
                                        detailsInfors.add(infor);
                                    }
                                    adpater.notifyDataSetChanged();

                                } else if ("Fail".equals(resultObj.getString("Status"))) {
                                    ToolsUtils.showMsg(context, resultObj.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }
                    });
                } else {
                    // As in refresh, no callback will run, so the footer is stopped here.
                    listView.stopLoadMore();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The shown paths never leave detailsInfors null, so each call builds a new adapter over
        // the current list and replaces the previous one on the view.
        if (null != detailsInfors) {
            adpater = new JSZP_Adapter(context, detailsInfors);
            listView.setAdapter(adpater);
        }
    }

    /**
     * xUtils routes these title-bar buttons here: left closes the screen, right reruns the
     * first-page load.
     */
    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onClickView(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            // The dialog is created once and reused across getData calls.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetDMJSZPInfo getYGZPInfo = new ToGetDMJSZPInfo();
            getYGZPInfo.YGBH = ygbh;
            getYGZPInfo.PageNo = 1;
            getYGZPInfo.PageSize = 10;
            final String text = JSONObject.toJSONString(getYGZPInfo);
            ToolsUtils.showLog("请求获取技师作品列表参数", text);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", text);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onError(Throwable throwable, boolean arg1) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    // Dismissed in onFinished so the dialog closes after both success and error.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    String resultData = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取技师作品列表返回数据", resultData);
                    if ("".equals(resultData)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject resultObj = JSONObject.parseObject(resultData);
                        if ("Success".equals(resultObj.getString("Status"))) {
                            pageIndex = 1;
                            // Handled the same way as refresh: the list is replaced and initData
                            // below rebinds it.
                            detailsInfors = JSONArray.parseArray(resultObj.getString("Result"),JSZP_DetailsInfor.class);
                            if (detailsInfors == null) {
                                detailsInfors = new ArrayList<JSZP_DetailsInfor>();
                            }
                            if (0 == detailsInfors.size()) {
                                ToolsUtils.showMsg(context, "暂无数据！");
                            }
                            if(pageIndex >= resultObj.getIntValue("PageCount")){
                                listView.setPullLoadEnable(false);
                            }else{
                                listView.setPullLoadEnable(true);
                            }
                            initData();
                        } else if ("Fail".equals(resultObj.getString("Status"))) {
                            ToolsUtils.showMsg(context, resultObj.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Only activityRequestCode is handled. On RESULT_OK this screen reports RESULT_OK to its own
     * caller and closes; other result codes and request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case activityRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
