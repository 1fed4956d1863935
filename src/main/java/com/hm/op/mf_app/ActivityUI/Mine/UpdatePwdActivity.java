/*
 * Changes the login password. It checks the three fields locally, then posts the old and new
 * password with the stored user name as JSON. On success it saves the new password to shared
 * preferences under USER_PWD. init sets the context that validation and callbacks use, so it runs
 * before any click can reach updatePwd.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.To.ToHYXGMM;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码界面
 */
public class UpdatePwdActivity extends BaseActivity {

    // 原始密码
    @ViewInject(R.id.ed_ysmm)
    private EditText edYSMM;
    // 新密码
    @ViewInject(R.id.ed_xmm)
    private EditText edXMM;
    // 确认密码
    @ViewInject(R.id.ed_qrmm)
    private EditText edQRMM;

    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.update_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("修改密码");
        ivRight.setVisibility(View.INVISIBLE);
    }

    @Event(value = {R.id.img_btn_left, R.id.btn_qx, R.id.btn_qd})
    private void onViewClick(View view) {
        switch (view.getId()) {
            // The back arrow and the cancel button both just close the screen.
            case R.id.img_btn_left:
            case R.id.btn_qx:
                finish();
                break;
            case R.id.btn_qd:
                updatePwd();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void updatePwd() {
        // Validation runs in field order and stops at the first failure, so only one message
        // shows. The confirmation is compared locally and never sent.
        String ysmm = StringUtils.removeAnyTypeStr(edYSMM.getText().toString().trim());
        // Declared final because the success callback stores it after the request returns.
        final String xmm = StringUtils.removeAnyTypeStr(edXMM.getText().toString().trim());
        String qrmm = StringUtils.removeAnyTypeStr(edQRMM.getText().toString().trim());
        if ("".equals(ysmm)) {
            ToolsUtils.showMsg(context, "原始密码不可为空！");
            return;
        }
        if ("".equals(xmm)) {
            ToolsUtils.showMsg(context, "新密码不可为空！");
            return;
        }
        if ("".equals(qrmm)) {
            ToolsUtils.showMsg(context, "确认密码不可为空！");
            return;
        }
        if (!qrmm.equals(xmm)) {
            ToolsUtils.showMsg(context, "确认密码与新密码不符！");
            return;
        }
        // Connectivity is checked only after the form passes, so form errors still show while
        // offline.
        if (!ToolsUtils.isConnectInternet(context)) {
            ToolsUtils.showMsg(context, R.string.err_network);
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new MyLoadingDialog(context);
        }
        mLoadingDialog.setMessage("提交中...");
        mLoadingDialog.show();
        ToHYXGMM to = new ToHYXGMM();
        // SJH comes from the stored USER_NAME, not from the form.
        to.SJH = mSharedPreferences.getString("USER_NAME", "");
        to.OldMM = ysmm;
        to.MM = xmm;
        RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
        params.addBodyParameter("Content  ", JSONObject.toJSONString(to));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToolsUtils.showMsg(context, R.string.err_data);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // This runs however the request ends, so the loading dialog is closed after
                // success, error and cancel alike.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                String s = StringUtils.removeAnyTypeStr(result);
                ToolsUtils.showLog("修改密码返回数据", s);
                // An empty reply counts as a data error before any JSON parsing.
                if ("".equals(s)) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(s);
                String flag = StringUtils.removeAnyTypeStr(jsonObject.getString("Status"));
                if ("Success".equals(flag)) {
                    mEditor.putString("USER_PWD", xmm);
                    // commit writes synchronously, so the new password is stored before the screen
                    // finishes.
                    mEditor.commit();
                    ToolsUtils.showMsg(context, "密码修改成功！");
                    finish();
                } else if ("Fail".equals(flag)) {
                    // On Fail the screen stays open and shows the server's BZ text, so the user
                    // can edit the fields and retry.
                    ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                } else {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }
            }
        });
    }
}
