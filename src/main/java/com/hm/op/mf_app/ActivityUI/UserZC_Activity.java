/*
 * Runs a user registration form. zc reads the text fields, checks them in a fixed order and shows
 * only the first problem found, then posts the collected values as JSON and waits for the server's
 * Status. A Success reply sets RESULT_OK and closes the screen, so the caller can tell a completed
 * registration from a back press. The birth date is chosen with a DatePickerDialog and kept only
 * as the yyyy-MM-dd text of btnSR. That text is both sent to the server and parsed again to seed
 * the next dialog, while xb holds the current radio group choice.
 */
package com.hm.op.mf_app.ActivityUI;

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
import com.hm.op.mf_app.Bean.To.ToHYZC;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.Calendar;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UserZC_Activity extends BaseActivity {

    @ViewInject(R.id.ed_sjh)
    private EditText edSJH;
    @ViewInject(R.id.ed_mm)
    private EditText edMM;
    @ViewInject(R.id.ed_qrmm)
    private EditText edQRMM;
    @ViewInject(R.id.ed_nc)
    private EditText edNC;
    @ViewInject(R.id.ed_xm)
    private EditText edXM;
    @ViewInject(R.id.ed_wx)
    private EditText edWX;
    @ViewInject(R.id.ed_qq)
    private EditText edQQ;
    /**
     * Acts as the birth date display: its text is the value sent as CSRQ and the source parsed
     * when the picker reopens.
     */
    @ViewInject(R.id.btn_sr)
    private Button btnSR;
    // 性别
    @ViewInject(R.id.rg_xb)
    private RadioGroup group;

    // 默认为男
    private String xb = "男";
    // 上下文
    private Context context;

    // 日期
    private Calendar c;

    @Override
    protected int getLayoutId() {
        return R.layout.zc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first so context is set before any click handler or request uses it.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("用户注册");
        ivRight.setVisibility(View.INVISIBLE);
        // Keeps xb in step with the checked radio button; an id other than the two handled leaves
        // xb unchanged, and xb stays at its default until the first change.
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
    }

    /**
     * 注册
     */
    private void zc() {
        // Without a network the form is not validated at all, and only the network error message
        // is shown.
        if (ToolsUtils.isConnectInternet(context)) {
            ToHYZC to = new ToHYZC();
            // 验证手机号码
            String sjh = StringUtils.removeAnyTypeStr(edSJH.getText().toString().trim());
            if ("".equals(sjh)) {
                ToolsUtils.showMsg(context, "手机号码不可为空！");
            } else {
                to.SJH = sjh;
                // 验证密码
                String mm = StringUtils.removeAnyTypeStr(edMM.getText().toString().trim());
                if ("".equals(mm)) {
                    ToolsUtils.showMsg(context, "密码不可为空！");
                } else {
                    // 验证确认密码
                    String qrmm = StringUtils.removeAnyTypeStr(edQRMM.getText().toString()
                            .trim());
                    if ("".equals(qrmm)) {
                        ToolsUtils.showMsg(context, "确认密码不可为空！");
                    } else if (!qrmm.equals(mm)) {
                        ToolsUtils.showMsg(context, "确认密码与密码不符！");
                    } else {
                        to.MM = mm;
                        // 验证昵称
                        String nc = StringUtils.removeAnyTypeStr(edNC.getText().toString()
                                .trim());
                        if ("".equals(nc)) {
                            ToolsUtils.showMsg(context, "昵称不可为空！");
                        } else {
                            to.NC = nc;
                            // 姓名
                            to.XM = StringUtils.removeAnyTypeStr(edXM.getText().toString()
                                    .trim());

                            to.XB = xb;

                            to.CSRQ = StringUtils.removeAnyTypeStr(btnSR.getText()
                                    .toString().trim());
                            to.WX = StringUtils.removeAnyTypeStr(edWX.getText().toString()
                                    .trim());

                            to.QQ = StringUtils.removeAnyTypeStr(edQQ.getText().toString()
                                    .trim());
                            to.TX = "";
                            // The loading dialog is created once and reused on later attempts. It
                            // is dismissed in onFinished, which the callback runs after either
                            // success or error.
                            if (mLoadingDialog == null) {
                                mLoadingDialog = new MyLoadingDialog(context);
                            }
                            mLoadingDialog.setMessage("注册中...");
                            mLoadingDialog.show();
                            RequestParams params = new RequestParams(
                                    "http://203.0.113.10:8085/3G/Services.aspx");
                            // The whole request is one JSON string under the body key "Content  ",
                            // the same key the splash login uses.
                            params.addBodyParameter(
                                    "Content  ", JSONObject
                                            .toJSONString(to));
                            x.http().post(params,
                                    new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onCancelled(
                                                Callback.CancelledException cex) {
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            // Covers network and server errors; the screen stays
                                            // open so the user can retry.
                                            ToolsUtils
                                                    .showMsg(context, "用户注册失败，请稍后尝试！");
                                        }

                                        @Override
                                        public void onFinished() {
                                            if (mLoadingDialog != null) {
                                                mLoadingDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            String strJson = StringUtils
                                                    .removeAnyTypeStr(result);
                                            ToolsUtils.showLog("注册返回数据",
                                                    strJson);
                                            JSONObject jsonObject = JSONObject
                                                    .parseObject((strJson));
                                            String flag = StringUtils
                                                    .removeAnyTypeStr(jsonObject
                                                            .getString("Status"));
                                            if ("Success"
                                                    .equals(flag)) {
                                                // The result is set before finish so the calling
                                                // activity receives RESULT_OK.
                                                setResult(RESULT_OK);
                                                finish();
                                            } else if ("Fail"
                                                    .equals(flag)) {

                                                // On "Fail" the message shown is the server's BZ
                                                // field; any other Status gets the generic failure
                                                // message.
                                                ToolsUtils
                                                        .showMsg(
                                                                context,
                                                                StringUtils
                                                                        .removeAnyTypeStr(jsonObject
                                                                                .getString("BZ")));
                                            } else {
                                                ToolsUtils
                                                        .showMsg(context,
                                                                "用户注册失败，请稍后尝试！");
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * xUtils binds clicks on these three views to this method.
     */
    @Event(value = { R.id.img_btn_left, R.id.btn_sr, R.id.btn_zc })
    private void onViewClick(View view) {
        switch (view.getId()) {
        case R.id.img_btn_left:
            finish();
            break;
        case R.id.btn_sr:
            // A fresh Calendar starts at today's date, which the dialog uses when no birth date
            // has been picked yet.
            c = Calendar.getInstance();
            // 当前日期
            String strNg = btnSR.getText().toString().trim();
            if (!"".equals(strNg)) {
                // Expects the yyyy-MM-dd text that onDateSet writes. For "1990-03-07" the
                // substrings give year 1990, month 3 minus 1 for the zero-based Calendar month,
                // and day 7.
                c.set(StringUtils.removeNullToInt(strNg.substring(0, 4)),
                        StringUtils.removeNullToInt(strNg.substring(5, 7)) - 1,
                        StringUtils.removeNullToInt(strNg.substring(8, 10)));
            }
            DatePickerDialog dialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker dp, int year,
                                int month, int dayOfMonth) {
                            // The picker's month is zero-based, so it is shifted by one and
                            // zero-padded along with the day; year 2001, month 0, day 5 becomes
                            // "2001-01-05".
                            String m = (month + 1) < 10 ? "0" + (month + 1)
                                    : "" + (month + 1);
                            String d = dayOfMonth < 10 ? "0" + dayOfMonth : ""
                                    + dayOfMonth;
                            btnSR.setText(year + "-" + m + "-" + d);
                        }

                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
            break;
        case R.id.btn_zc:
            // Registration starts only from this button; validation and the request both happen
            // inside zc.
            zc();
            break;
        default:
            break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
    }
}
