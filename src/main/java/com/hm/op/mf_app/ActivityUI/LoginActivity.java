/*
 * Login screen that prefills the last saved username and password, checks that both fields are
 * filled when the login button is pressed, and posts them with the stored client id as one JSON
 * body field to a fixed service URL. The asynchronous callback reads the reply's Status. On
 * Success it saves the credentials, the first Result row's TXIMG and HYBH, and a true
 * USER_IS_LOGIN flag in shared preferences, then returns RESULT_OK and finishes. Every other
 * outcome stores the flag as false. The register button opens UserZC_Activity, and both back views
 * finish the screen.
 */
package com.hm.op.mf_app.ActivityUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.To.ToUserLogin;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends BaseActivity {
    /**
     * Set in init() to this activity and used for messages, the loading dialog and intents,
     * including inside the HTTP callback.
     */
    private Context context;
    /**
     * Hold the last values read from the fields on a login click, after
     * StringUtils.removeAnyTypeStr.
     */
    private String userName;
    private String userPwd;
    @ViewInject(R.id.ed_username)
    private EditText edUserName;
    @ViewInject(R.id.ed_userpwd)
    private EditText edPwd;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() runs first so that context is set before any later step or click uses it.
        init();
        initView();
        initData();
    }

    @Override
    protected void init() {
        super.init();
        context=this;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("用户登录");
        ivRight.setVisibility(View.INVISIBLE);
        // Prefills from USER_NAME and USER_PWD, which testLoging saves after a Success reply; a
        // missing key falls back to the empty default.
        edUserName.setText(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("USER_NAME","")));
        edPwd.setText(StringUtils.removeAnyTypeStr(mSharedPreferences.getString("USER_PWD","")));
    }

    @Override
    protected void initData() {
        super.initData();
    }
    /**
     * Each break inside a check leaves the whole switch. An empty name therefore stops before the
     * password is read, and no request is sent until both are non-empty.
     */
    @Event({R.id.btn_login,R.id.btn_register,R.id.img_btn_left,R.id.ll_login_back})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_login:
                userName= StringUtils.removeAnyTypeStr(edUserName.getText().toString());
                if("".equals(userName)){
                    ToolsUtils.showMsg(context,"请输入用户名称！");
                    break;
                }
                userPwd=StringUtils.removeAnyTypeStr(edPwd.getText().toString());
                if("".equals(userPwd)){
                    ToolsUtils.showMsg(context,"请输入用户密码！");
                    break;
                }
                testLoging(userName,userPwd);
                break;
            case R.id.btn_register:
                Intent intent=    new    Intent(context,UserZC_Activity.class);
                startActivity(intent);
                break;
            // Both back views fall through to finish() without setting a result.
            case R.id.ll_login_back:
            case R.id.img_btn_left:
                finish();
                break;
        }
    }

    /**
     * The parameters are final so the callback saves exactly the name and password that were sent,
     * not whatever the fields hold later.
     */
    private void testLoging(final String userName, final String pwd){
        // The dialog is created once and reused on later attempts.
        if(mLoadingDialog==null){
            mLoadingDialog = new MyLoadingDialog(context);
        }
        mLoadingDialog.setMessage("登录中...");
        mLoadingDialog.show();
        String url= "http://203.0.113.10:8085/3G/Services.aspx";
        RequestParams mRequestParams = new RequestParams(url);
        ToUserLogin mToUserLogin=new ToUserLogin();
        // Sends an empty ClientID when no CID has been stored yet.
        mToUserLogin.ClientID=mSharedPreferences.getString("CID","");
        mToUserLogin.SJH=userName;
        mToUserLogin.MM=pwd;
        mToUserLogin.Action="HYLogin";
        // The whole ToUserLogin object is serialised to one JSON string and sent as a single form
        // body field.
        mRequestParams.addBodyParameter("Content  ",JSONObject.toJSONString(mToUserLogin));
        x.http().post(mRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String body= StringUtils.removeAnyTypeStr(result);
                ToolsUtils.showLog("登录返回数据",body);
                JSONObject jsonObject=JSONObject.parseObject(body);
                String Status=StringUtils.removeAnyTypeStr(jsonObject.getString("Status"));
                // Status is compared exactly. Only Success logs in, Fail shows the server's BZ
                // text, and any other value shows a generic failure message.
                if("Success".equals(Status)){
                    mEditor.putString("USER_NAME",userName);
                    mEditor.putString("USER_PWD",pwd);
                    JSONArray resultArray= jsonObject.getJSONArray("Result");
                    // Only the first element of Result is read for the avatar and the id.
                    JSONObject object=resultArray.getJSONObject(0);
                    mEditor.putString("USER_HEAD",object.getString("TXIMG"));
                    mEditor.putString("USER_ID",object.getString("HYBH"));
                    mEditor.putBoolean("USER_IS_LOGIN",true);
                    // commit() writes synchronously, so the stored login state is in place before
                    // finish() hands control back to the caller.
                    mEditor.commit();
                    ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    // RESULT_OK tells an activity that started this one for a result that the
                    // login succeeded.
                    setResult(RESULT_OK);
                    finish();
                }else if("Fail".equals(Status)){
                    ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                    mEditor.putBoolean("USER_IS_LOGIN",false);
                    mEditor.commit();
                }else{
                    ToolsUtils.showMsg(context, "用户登录失败，请稍后尝试！");
                    mEditor.putBoolean("USER_IS_LOGIN",false);
                    mEditor.commit();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToolsUtils.showMsg(context, "用户登录失败，请稍后尝试！");
                // A failed request also stores the flag as false, matching the Fail branch.
                mEditor.putBoolean("USER_IS_LOGIN",false);
                mEditor.commit();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancel, so the loading dialog closes on
                // every outcome.
                if(mLoadingDialog!=null) mLoadingDialog.dismiss();
            }
        });
    }
    @Override
    protected void getData() {
        super.getData();
        // When offline it only shows err_network and does not stop anything else from running.
        if(!ToolsUtils.isConnectInternet(context)){
            ToolsUtils.showMsg(context,R.string.err_network);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
