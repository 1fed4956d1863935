/*
 * Lists the ratings of one work passed in the "obj" extra, ten per page, with pull-to-refresh and
 * load-more. getData and the refresh listener both fetch page 1, reset pageIndex to 1 and rebuild
 * the adapter through initData. Load-more fetches page pageIndex + 1 and appends its rows to
 * pj_Infos. After each successful page, load-more stays enabled only while pageIndex is below the
 * server's PageCount, so the list stops offering more once the last page is reached.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.ZP_PJ_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.JSZP_DetailsInfor;
import com.hm.op.mf_app.Bean.ZP_PJ_Info;
import com.hm.op.mf_app.Bean.To.ToGetZPPJ;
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
 * 作品评价列表
 */
public class ZPPJ_ListActivity extends BaseActivity {
    //控件ID
    @ViewInject(R.id.list) //评价列表
    private XListView listView;

    /**
     * Rows shown by the adapter. A page-1 load replaces them and load-more appends to them; the
     * list is never null after initData has run in onCreate.
     */
    private List<ZP_PJ_Info> pj_Infos;
    /**
     * Work handed over by the caller; its ZPBH selects the ratings in every request.
     */
    private JSZP_DetailsInfor infor;

    private Context context;
    private Intent intent;
    private ZP_PJ_Adapter adpater;
    /**
     * Last page loaded successfully. Only a successful response changes it, so a failed load-more
     * asks for the same page again next time.
     */
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_lun_list;
    } //绑定布局


    /**
     * initData runs before getData, so the list already has an adapter over an empty list before
     * any reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        intent = getIntent();
        infor = (JSZP_DetailsInfor) intent.getSerializableExtra("obj");
    }

    @Override
    protected void initView() {
        // Sets the title, hides the right button, and wires refresh and load-more to the same
        // service.
        super.initView();

        txtTtile.setText("评价列表");//设置标题
        ivRight.setVisibility(View.INVISIBLE);//设置按钮刷新不可见
        /**
         * 实现整个listView下的分割线高度为0，即为看不到
         */
        listView.setDividerHeight(0);
        // Load-more stays off until a response reports more pages.
        listView.setPullLoadEnable(false);//禁止加载
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Sends the same page-1 request as getData but without the loading dialog.
                // stopRefresh in onFinished ends the pull animation after success or error, and
                // the offline branch stops it as well.
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetZPPJ to = new ToGetZPPJ();
                    to.ZPBH = infor.ZPBH;
                    to.PageNo = 1;
                    to.PageSize = 10;
                    String json = JSONObject.toJSONString(to);
                    ToolsUtils.showLog("请求获取评价列表参数", json);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", json);
                    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onCancelled(CancelledException arg0) {

                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            arg0.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onFinished() {
                            // Ends the pull-to-refresh animation whatever the outcome.
                            listView.stopRefresh();
                        }

                        @Override
                        public void onSuccess(String arg0) {
                            String result = StringUtils.removeAnyTypeStr(arg0);
                            ToolsUtils.showLog("获取评价列表返回数据", result);
                            if ("".equals(result)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject obj = JSONObject.parseObject(result);
                                if ("Success".equals(obj.getString("Status"))) {
                                    // A refresh always restarts paging from page 1, whatever had
                                    // been loaded before.
                                    pageIndex = 1;
                                    pj_Infos = JSONArray.parseArray(obj.getString("Result"), ZP_PJ_Info.class);
                                    if (pj_Infos == null) {
                                        pj_Infos = new ArrayList<>();
                                    }
                                    if (pj_Infos.size() == 0) {
                                        ToolsUtils.showMsg(context, "暂无数据！");
                                    }
                                    // E.g. with PageCount 3, load-more is on after page 1 and
                                    // after page 2, and off after page 3 because 3 is not below 3.
                                    if (pageIndex < obj.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                    initData();
                                } else if ("Fail".equals(obj.getString("Status"))) {
                                    ToolsUtils.showMsg(context, obj.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }
                        }
                    });
                } else {
                    listView.stopRefresh();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {
                // Requests the page after pageIndex. pj_Infos and adpater already exist because
                // initData ran in onCreate.
                if (ToolsUtils.isConnectInternet(context)) {
                    ToGetZPPJ to = new ToGetZPPJ();
                    to.ZPBH = infor.ZPBH;
                    // The next page number is computed but not stored; pageIndex moves forward
                    // only when the response is Success.
                    to.PageNo = pageIndex + 1;
                    to.PageSize = 10;
                    String json = JSONObject.toJSONString(to);
                    ToolsUtils.showLog("请求获取评价列表参数", json);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", json);
                    x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onCancelled(CancelledException arg0) {

                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            arg0.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onFinished() {
                            // Ends the load-more footer after success or error.
                            listView.stopLoadMore();
                        }

                        @Override
                        public void onSuccess(String arg0) {
                            String result = StringUtils.removeAnyTypeStr(arg0);
                            ToolsUtils.showLog("获取评价列表返回数据", result);
                            if ("".equals(result)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject obj = JSONObject.parseObject(result);
                                if ("Success".equals(obj.getString("Status"))) {
                                    // Incremented before the PageCount check, so the check
                                    // compares against the page just received.
                                    pageIndex++;

                                    List<ZP_PJ_Info> list = JSONArray.parseArray(obj.getString("Result"), ZP_PJ_Info.class);

                                    // Same rule as on refresh, now applied to the page just
                                    // appended.
                                    if (pageIndex < obj.getIntValue("PageCount")) {
                                        listView.setPullLoadEnable(true);
                                    } else {
                                        listView.setPullLoadEnable(false);
                                    }
                                    if (list == null) {
                                        list = new ArrayList<>();
                                    }
                                    if (list.size() == 0) {
                                        ToolsUtils.showMsg(context, "当前已是最后一页！");
                                    }
                                    // Appends to pj_Infos, the list initData last gave the
                                    // adapter, then notifies the adapter rather than rebuilding
                                    // it.
                                    for (ZP_PJ_Info info : list) {
                                        pj_Infos.add(info);
                                    }
                                    adpater.notifyDataSetChanged();
                                } else if ("Fail".equals(obj.getString("Status"))) {
                                    ToolsUtils.showMsg(context, obj.getString("BZ"));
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
        // Called once from onCreate and again after each page-1 load, so pj_Infos is never null
        // here.
        super.initData();
        if (pj_Infos == null) {
            pj_Infos = new ArrayList<>();
        }
        // Builds a new adapter on every call, wrapping whatever pj_Infos refers to at that moment.
        adpater = new ZP_PJ_Adapter(context, pj_Infos);
        listView.setAdapter(adpater);
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // Reloads from page 1 with the loading dialog.
                getData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();

        // Shows a loading dialog and fetches page 1. On Success it resets pageIndex, replaces
        // pj_Infos (null becomes empty, with a 暂无评论信息 notice) and rebuilds the adapter.
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetZPPJ to = new ToGetZPPJ();
            to.ZPBH = infor.ZPBH;
            to.PageNo = 1;
            to.PageSize = 10;
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            String json = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求获取评价列表参数", json);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", json);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(CancelledException arg0) {

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    arg0.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    // Closes the dialog after both success and error.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String arg0) {
                    String result = StringUtils.removeAnyTypeStr(arg0);
                    ToolsUtils.showLog("获取评价列表返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject obj = JSONObject.parseObject(result);
                        if ("Success".equals(obj.getString("Status"))) {
                            // Resets paging so that a later load-more asks for page 2.
                            pageIndex = 1;
                            pj_Infos = JSONArray.parseArray(obj.getString("Result"), ZP_PJ_Info.class);
                            if (pj_Infos == null) {
                                pj_Infos = new ArrayList<>();
                            }
                            // An empty first page shows a notice but still rebuilds the adapter,
                            // which clears any old rows.
                            if (pj_Infos.size() == 0) {
                                ToolsUtils.showMsg(context, "暂无评论信息！");
                            }
                            // Load-more is enabled only when PageCount is above 1, e.g. a
                            // PageCount of 1 leaves it off.
                            if (pageIndex < obj.getIntValue("PageCount")) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                            // Rebuilds the adapter over the new list, which replaces the rows
                            // shown before.
                            initData();
                        } else if ("Fail".equals(obj.getString("Status"))) {
                            ToolsUtils.showMsg(context, obj.getString("BZ"));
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
}
