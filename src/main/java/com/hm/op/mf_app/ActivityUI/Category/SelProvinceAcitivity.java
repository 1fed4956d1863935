/*
 * Shows a list of provinces fetched from the server and acts as one step in picking a city.
 * onCreate first binds an empty adapter, then getData posts the request behind a loading dialog.
 * Pull-to-refresh sends the same request without the dialog. Both replies replace areaInfos and
 * call initData to rebuild the adapter. Tapping a province opens CitySelActivity with that
 * province's AreaCode, using request code 1. When that screen returns RESULT_OK, the chosen
 * cityName is cleaned, passed back to this screen's caller as the result, and this screen closes.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.ProvinceAreaAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.AreaInfo;
import com.hm.op.mf_app.Bean.To.ToGetCSQH;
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
 * 选着省份
 */
public class SelProvinceAcitivity extends BaseActivity {

    @ViewInject(R.id.list)
    private XListView xListView;
    private Intent intent;
    private Context context;
    /**
     * Received from the caller and forwarded unchanged to CitySelActivity.
     */
    private String cityName;

    /**
     * Replaced whole by each successful reply; it is never appended to.
     */
    private List<AreaInfo> areaInfos = new ArrayList<>();
    private ProvinceAreaAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_combo_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init sets context before initView and initData use it. initData binds an
        // empty adapter before getData's asynchronous reply arrives.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        intent = this.getIntent();
        cityName = intent.getStringExtra("cityName"); //城市名称
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("省份");
        ivRight.setVisibility(View.INVISIBLE);
        // Only pull-to-refresh is used; onLoadMore below is empty.
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(0);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province is taken from the view's adapter, and its AreaCode selects the
                // cities to show next.
                AreaInfo areaInfo = (AreaInfo) parent.getAdapter().getItem(position);
                intent = new Intent(context, CitySelActivity.class);
                intent.putExtra("cityName", cityName);
                intent.putExtra("areaCode", areaInfo.AreaCode);
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(intent, 1);
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (ToolsUtils.isConnectInternet(context)) {
                    final ToGetCSQH toGetCSQH = new ToGetCSQH();
                    // Sends the same request as getData, with an empty Code.
                    toGetCSQH.Code = "";
                    String contents = JSONObject.toJSONString(toGetCSQH);
                    ToolsUtils.showLog("请求获取省份列表参数", contents);
                    RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                    params.addBodyParameter("Content  ", contents);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            String result = StringUtils.removeAnyTypeStr(response);
                            ToolsUtils.showLog("获取省份列表返回数据", result);
                            if ("".equals(result)) {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            } else {
                                JSONObject jsonObject = JSONObject.parseObject(result);
                                // There is no separate "Status" key check here. If the key is
                                // missing, getString returns null and the generic data error is
                                // shown.
                                if ("Success".equals(jsonObject.getString("Status"))) {
                                    areaInfos = JSONArray.parseArray(jsonObject.getString("Result"), AreaInfo.class);
                                    if (areaInfos == null) {
                                        areaInfos = new ArrayList<>();
                                    }
                                    if (areaInfos.size() == 0) {
                                        ToolsUtils.showMsg(context, "暂无省份信息！");
                                    }
                                    // Rebuilds the adapter around the new areaInfos object,
                                    // because the old adapter was built on the previous list.
                                    initData();
                                } else if ("Fail".equals(jsonObject.getString("Status"))) {
                                    ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                                } else {
                                    ToolsUtils.showMsg(context, R.string.err_data);
                                }
                            }

                        }

                        @Override
                        public void onFinished() {
                            // Stops the refresh header after both success and error.
                            xListView.stopRefresh();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ex.printStackTrace();
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }
                    });
                } else {
                    // Offline, the header is stopped right away, since no request is made.
                    xListView.stopRefresh();
                    ToolsUtils.showMsg(context, R.string.err_network);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Guards against areaInfos being null, so the adapter is never built on a null list.
        if (areaInfos == null) {
            areaInfos = new ArrayList<>();
        }
        adapter = new ProvinceAreaAdapter(context, areaInfos);
        xListView.setAdapter(adapter);
    }

    /**
     * Only the left button is handled; the right button is hidden in initView.
     */
    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the city screen, leaves this screen
        // open on the province list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            intent = new Intent();
            // This local variable hides the cityName field, which keeps the value received from
            // the caller.
            String cityName = data.getStringExtra("cityName");
            // The value is passed through removeAnyTypeStr before it is returned, so the caller
            // gets the cleaned string.
            intent.putExtra("cityName", StringUtils.removeAnyTypeStr(cityName));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            final ToGetCSQH toGetCSQH = new ToGetCSQH();
            toGetCSQH.Code = "";
            // The loading dialog is created once and reused if getData runs again.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            String contents = JSONObject.toJSONString(toGetCSQH);
            ToolsUtils.showLog("请求获取省份列表参数", contents);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", contents);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    String result = StringUtils.removeAnyTypeStr(response);
                    ToolsUtils.showLog("获取省份列表返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        // Any "Status" other than "Success" or "Fail", including a missing one,
                        // falls through to the generic data error.
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            areaInfos = JSONArray.parseArray(jsonObject.getString("Result"), AreaInfo.class);
                            if (areaInfos == null) {
                                areaInfos = new ArrayList<>();
                            }
                            if (areaInfos.size() == 0) {
                                ToolsUtils.showMsg(context, "暂无省份信息！");
                            }
                            initData();
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }
            });
        } else {
            // Offline, a message is shown and the list stays as the empty adapter bound in
            // initData.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
