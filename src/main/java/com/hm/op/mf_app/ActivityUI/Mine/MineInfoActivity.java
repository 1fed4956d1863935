/*
 * Displays the signed-in user's member profile and lets the user open an edit screen for it.
 * onCreate calls init, initView, initData and getData. The first initData finds userInfo null and
 * leaves the fields untouched; the profile request then fills userInfo from the first Result
 * element and calls initData again to show it. The right title button reloads the profile, and the
 * update button passes the loaded UserInfo to UpdateMyInfoActivity. When that screen returns
 * RESULT_OK, the profile is fetched again and RESULT_OK is passed on to this activity's own
 * caller.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.To.ToGetHYXX;
import com.hm.op.mf_app.Bean.UserInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息界面
 */
public class MineInfoActivity extends BaseActivity {

    @ViewInject(R.id.txt_xingming)
    private TextView txtXingMing;
    @ViewInject(R.id.txt_souji)
    private TextView txtShouJi;
    @ViewInject(R.id.txt_xingbie)
    private TextView txtXingBie;
    @ViewInject(R.id.txt_shengri)
    private TextView txtShengRi;
    @ViewInject(R.id.txt_niceng)
    private TextView txtNiCheng;
    @ViewInject(R.id.txt_weixin)
    private TextView txtWeiXin;
    @ViewInject(R.id.txt_qq)
    private TextView txtQQ;
    @ViewInject(R.id.txt_qita)
    private TextView txtQiTa;
    private Context context;
    private Intent intent;
    /**
     * Display pattern for the birthday; the raw CSRQ value is reformatted into it before being
     * shown.
     */
    private final static String PATTERN_DATETIME = "yyyy-MM-dd";
    /**
     * Null until the first successful profile response; initData and the update button both check
     * it before use.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.my_info_details;
    }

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
        intent = getIntent();
        context = this;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("个人信息");
    }

    @Override
    protected void initData() {
        super.initData();
        // Skipped while userInfo is null, so the call from onCreate leaves the layout's own texts
        // in place.
        if (userInfo != null) {
            txtXingMing.setText(StringUtils.removeAnyTypeStr(userInfo.XM));
            txtShouJi.setText(StringUtils.removeAnyTypeStr(userInfo.SJH));
            txtXingBie.setText(StringUtils.removeAnyTypeStr(userInfo.XB));
            // The birthday is the only field reformatted; the others are shown as cleaned strings.
            txtShengRi.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(userInfo.CSRQ), PATTERN_DATETIME));
            txtNiCheng.setText(StringUtils.removeAnyTypeStr(userInfo.NC));
            txtWeiXin.setText(StringUtils.removeAnyTypeStr(userInfo.WX));
            txtQQ.setText(StringUtils.removeAnyTypeStr(userInfo.QQ));
            txtQiTa.setText(StringUtils.removeAnyTypeStr(userInfo.BZ));
        }
    }

    @Event(value = {R.id.img_btn_left, R.id.btn_update, R.id.img_btn_right})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                getData();
                break;
            case R.id.btn_update:
                // Without a loaded profile there is nothing to edit, so the user is asked to
                // refresh first.
                if (userInfo == null) {
                    ToolsUtils.showMsg(context, "个人信息不存在，请刷新重试！");
                    return;
                }
                intent = new Intent(context, UpdateMyInfoActivity.class);
                intent.putExtra("obj", userInfo);
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 获取数据
     */
    @Override
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetHYXX info = new ToGetHYXX();
            // The values stored under USER_NAME and CID go with the request; either is sent as an
            // empty string if not stored.
            info.SJH = mSharedPreferences.getString("USER_NAME", "");
            info.ClientID = mSharedPreferences.getString("CID", "");
            final String jsoninfo = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取会员详情参数", jsoninfo);
            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", jsoninfo);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    String s = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取会员详情返回数据", s);
                    if ("".equals(s)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                        return;
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        // Status is read without a containsKey check; a missing Status gives null,
                        // matches neither branch and falls through to the generic data error.
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // Only the first element of Result is used. It is re-serialized and
                            // parsed as UserInfo, and initData then rewrites every field.
                            userInfo = JSONObject.parseObject(jsonObject.getJSONArray("Result")
                                    .getJSONObject(0).toJSONString(), UserInfo.class);
                            initData();
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }
            });

        } else {
            // Offline, no request is made, and any previously loaded profile stays on screen.
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (RESULT_OK == resultCode) {
                // Passes success on to this screen's caller so it can refresh too, then reloads
                // the profile shown here.
                setResult(RESULT_OK);
                getData();
            }
        }
    }
}
