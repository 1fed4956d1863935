/*
 * Edits the member profile. It fills the form from a UserInfo passed in the intent, lets the user
 * pick gender and birthday, and posts the edited fields as JSON through xUtils. onCreate runs
 * init, initView and initData in that order: initData needs userInfo from init and relies on the
 * gender listener set in initView. A "Success" status ends the screen with RESULT_OK, "Fail" shows
 * the server's BZ text, and anything else shows a generic error.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.To.ToHYXXGX;
import com.hm.op.mf_app.Bean.UserInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.Calendar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改个人信息界面
 */
public class UpdateMyInfoActivity extends BaseActivity {

    @ViewInject(R.id.ed_xingming)
    private EditText edXM;
    @ViewInject(R.id.ed_nicheng)
    private EditText edNC;
    @ViewInject(R.id.ed_weixin)
    private EditText edWX;
    @ViewInject(R.id.ed_qq)
    private EditText edQQ;
    @ViewInject(R.id.btn_shengri)
    private Button btnSR;
    // 性别
    @ViewInject(R.id.rg_xb)
    private RadioGroup group;

    // 默认为男
    private String xb = "男";
    private Context context;
    private UserInfo userInfo;
    // 日期
    private Calendar c;

    @Override
    protected int getLayoutId() {
        return R.layout.update_info;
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
        // This is null when the caller passed no obj extra, and initData then leaves every field
        // blank.
        userInfo = (UserInfo) getIntent().getSerializableExtra("obj");
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("修改个人信息");
        ivRight.setImageResource(R.drawable.white_menu_ok);
        // xb is the only record of the chosen gender; save reads it rather than the RadioGroup.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_nan:
                        xb = "男";
                        break;
                    case R.id.rb_nv:
                        xb = "女";
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (userInfo != null) {
            edXM.setText(StringUtils.removeAnyTypeStr(userInfo.XM));
            edNC.setText(StringUtils.removeAnyTypeStr(userInfo.NC));
            edWX.setText(StringUtils.removeAnyTypeStr(userInfo.WX));
            edQQ.setText(StringUtils.removeAnyTypeStr(userInfo.QQ));
            // The birthday is shown as yyyy-MM-dd. The date picker parses this text back by
            // character position, and save sends it as CSRQ.
            btnSR.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(userInfo.CSRQ), "yyyy-MM-dd"));
            // Anything other than "女", including a blank value, selects male. The listener
            // attached in initView keeps xb in step with this selection.
            group.check("女".equals(StringUtils.removeAnyTypeStr(userInfo.XB)) ? R.id.rb_nv : R.id.rb_nan);
        }
    }

    /**
     * 保存
     */
    private void save() {
        // The network check comes before validation, so an offline user sees the network error
        // even with a blank nickname.
        if (!ToolsUtils.isConnectInternet(context)) {
            ToolsUtils.showMsg(context, R.string.err_network);
            return;
        }
        // Nickname is the only required field; the other fields may be sent empty.
        String nc = StringUtils.removeAnyTypeStr(edNC.getText().toString().trim());
        if ("".equals(nc)) {
            ToolsUtils.showMsg(context, "昵称不可为空！");
            return;
        }
        ToHYXXGX to = new ToHYXXGX();
        to.NC = nc;
        to.XM = StringUtils.removeAnyTypeStr(edXM.getText().toString().trim());
        to.XB = xb;
        to.CSRQ = StringUtils.removeAnyTypeStr(btnSR.getText().toString().trim());
        to.WX = StringUtils.removeAnyTypeStr(edWX.getText().toString().trim());
        to.QQ = StringUtils.removeAnyTypeStr(edQQ.getText().toString().trim());
        // The phone number and client id come from shared preferences, not from the form.
        to.SJH = mSharedPreferences.getString("USER_NAME", "");
        to.ClientID = mSharedPreferences.getString("CID", "");
        // The dialog is created once and reused on later saves.
        if (mLoadingDialog == null) {
            mLoadingDialog = new MyLoadingDialog(context);
        }
        mLoadingDialog.setMessage("提交中...");
        mLoadingDialog.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
        params.addBodyParameter("Content  ", JSONObject.toJSONString(to));
        // onFinished runs however the request ends, so the loading dialog is closed after success,
        // error or cancel alike.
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
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String result) {
                String s = StringUtils.removeAnyTypeStr(result);
                ToolsUtils.showLog("修改个人信息返回数据", s);
                if ("".equals(s)) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(s);
                String flag = StringUtils.removeAnyTypeStr(jsonObject.getString("Status"));
                if ("Success".equals(flag)) {
                    ToolsUtils.showMsg(context, "修改成功！");
                    // RESULT_OK tells the caller that the profile changed.
                    setResult(RESULT_OK);
                    finish();
                } else if ("Fail".equals(flag)) {
                    ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
                } else {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }
            }
        });
    }

    @Event(value = {R.id.img_btn_left, R.id.img_btn_right, R.id.btn_shengri})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                save();
                break;
            case R.id.btn_shengri:
                // A fresh Calendar is created on each click and defaults to the current date.
                c = Calendar.getInstance();
                // 当前日期
                String strNg = btnSR.getText().toString().trim();
                // Only text of at least 10 characters is parsed; otherwise the picker opens on
                // today. For "1990-05-08" the substrings give 1990, 05 and 08. The month is
                // reduced by one because Calendar months start at 0.
                if (strNg.length() >= 10) {
                    c.set(StringUtils.removeNullToInt(strNg.substring(0, 4)),
                            StringUtils.removeNullToInt(strNg.substring(5, 7)) - 1,
                            StringUtils.removeNullToInt(strNg.substring(8, 10)));
                }
                DatePickerDialog dialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                // The month is increased by one again and both parts are padded to
                                // two digits, so month 4 and day 8 become "05" and "08", matching
                                // the format parsed above.
                                String m = (month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1);
                                String d = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                                btnSR.setText(year + "-" + m + "-" + d);
                            }

                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
        }
    }
}
