/*
 * Shows a technician's bookable time slots for one day and submits a booking for the chosen slot.
 * onCreate reads the launch extras and today's date, fills the date header, then loads that day's
 * slots. The arrow layouts move the header date one day at a time through intTime, which reloads
 * the slots. The header text in txtNowValue is the shared state: getData and setYY both turn it
 * back into yyyy-MM-dd by replacing 年, 月 and 日. Grid taps keep at most one slot selected and store
 * its TimeStr in selTime, which setYY sends; a Success reply returns RESULT_OK and closes the
 * screen.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.TimeAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.JS_DetailsInfor;
import com.hm.op.mf_app.Bean.To.ToGetPBB;
import com.hm.op.mf_app.Bean.To.ToSetHYYY;
import com.hm.op.mf_app.Bean.YY_TimeInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyGridView;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能说明：预约
 */
public class YYActivity extends BaseActivity {
    private Context context;
    private Intent intent;
    private String xmbh, mdbh, nowStr;
    private JS_DetailsInfor detailsInfor;
    /**
     * Captured once when the activity is constructed, so nowYear, nowMonth and nowDay describe the
     * moment the screen was created, not later days.
     */
    private Calendar c = Calendar.getInstance();
    private int nowYear, nowMonth, nowDay;

    @ViewInject(R.id.rl_btn_left)
    private RelativeLayout layoutLeft;
    @ViewInject(R.id.rl_btn_right)
    private RelativeLayout layoutRight;
    @ViewInject(R.id.txt_left_value)
    private TextView txtLeftValue;
    @ViewInject(R.id.txt_now_value)
    private TextView txtNowValue;
    @ViewInject(R.id.txt_right_value)
    private TextView txtRightValue;

    @ViewInject(R.id.my_grid_view)
    private MyGridView gridViewAM;

    /**
     * Replaced wholesale on every load, including with an empty list on error or no network, so a
     * new adapter is always built around the current list.
     */
    private List<YY_TimeInfo> timeInfos;
    private TimeAdapter timeAdapter;
    /**
     * Holds the TimeStr of the one selected slot, or an empty string when nothing is selected;
     * setYY refuses to book while it is empty.
     */
    private String selTime;/*存储选择的时间段*/
    /**
     * Stays null if parsing the limit date fails; intTime compares against it to decide whether
     * the right arrow may be shown.
     */
    private Date dateAfter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init must read the extras and build nowStr before initView uses
        // detailsInfor and nowStr, and getData reads the header text that initView writes.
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
        /*读取传入参数*/
        intent = getIntent();
        xmbh = intent.getStringExtra("xmbh");
        detailsInfor = (JS_DetailsInfor) intent.getSerializableExtra("obj");
        mdbh = intent.getStringExtra("barber");

        nowYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to get the calendar month used in the
        // header.
        nowMonth = c.get(Calendar.MONTH) + 1;
        nowDay = c.get(Calendar.DAY_OF_MONTH);

        /*处理时间*/
        if (nowMonth < 10) {
            if (nowDay < 10) {
                nowStr = nowYear + "年0" + nowMonth + "月0" + nowDay + "日";
            } else {
                nowStr = nowYear + "年0" + nowMonth + "月" + nowDay + "日";
            }
        } else {
            if (nowDay < 10) {
                nowStr = nowYear + "年" + nowMonth + "月0" + nowDay + "日";
            } else {
                nowStr = nowYear + "年" + nowMonth + "月" + nowDay + "日";
            }
        }

        /*可预约的最后日期*/
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // days is a final field with a constant initializer, so its value 60 is already available
        // here even though it is declared at the end of the class.
        String after = DateTimeUtil.getNextDay(DateTimeUtil.getCurrentDate(), days);
        try {
            dateAfter = df.parse(after);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The first page is today, so the left arrow starts hidden; intTime shows it again only
        // for later dates.
        layoutLeft.setVisibility(View.INVISIBLE);
        txtTtile.setText(StringUtils.removeAnyTypeStr(detailsInfor.YGXM));
        txtNowValue.setText(nowStr);
        // The date string is handled as yyyy-MM-dd, so substring(8) is the two-digit day, shown
        // with 日 as the neighbouring-day label.
        txtLeftValue.setText(DateTimeUtil.getNextDay(DateTimeUtil.getCurrentDate(), -1).substring(8) + "日");
        txtRightValue.setText(DateTimeUtil.getNextDay(DateTimeUtil.getCurrentDate(), 1).substring(8) + "日");

        gridViewAM.setNumColumns(4);
        gridViewAM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                YY_TimeInfo info = timeInfos.get(i);
                // Only slots with TimeStatus 0 can be chosen. Tapping one toggles its status
                // between 0 and 1 and sets or clears selTime to match.
                if (info != null &&
                        info.TimeStatus == 0) {
                    if (info.status == 0) {
                        selTime = info.TimeStr;
                        info.status = 1;
                    } else {
                        selTime = "";
                        info.status = 0;
                    }

                    // Resets every other selectable slot to status 0, so at most one slot is
                    // marked at a time and selTime always matches the marked slot.
                    int count = timeInfos.size();
                    for (int k = 0; k < count; k++) {
                        if (k != i) {
                            YY_TimeInfo itInof = timeInfos.get(k);
                            if (itInof != null && itInof.TimeStatus == 0) {
                                timeInfos.get(k).status = 0;
                            }
                        }
                    }
                    timeAdapter.notifyDataSetChanged();
                    // Returning here keeps a selectable slot from also reaching the status
                    // messages below.
                    return;
                }
                // Each status code gets its own message: -1 cannot be booked, 1 is a rest period,
                // 2 is already booked, and any other value is reported as unknown.
                switch (info.TimeStatus) {
                    case -1:/*不可预约*/
                        ToolsUtils.showMsg(context, "对不起，此时间技师不可预约，请选择其他时间预约技师！");
                        break;
                    case 1:/*休息*/
                        ToolsUtils.showMsg(context, "对不起，此时间技师休息，请选择其他时间预约技师！");
                        break;
                    case 2:/*已预约*/
                        ToolsUtils.showMsg(context, "对不起，此时间技师已被预约，请选择其他时间预约技师！");
                        break;
                    default:
                        ToolsUtils.showMsg(context, "对不起，此时间段状态未知，请选择其他时间段进行预约！");
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Event({R.id.img_btn_left, R.id.btn_yuyue, R.id.rl_btn_left, R.id.rl_btn_right, R.id.img_btn_right})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                getData();
                break;
            case R.id.btn_yuyue:
                setYY();
                break;
            case R.id.rl_btn_left:
                // Turns the header text back into yyyy-MM-dd and steps it back one day before
                // redrawing the page for that date.
                String lDate = DateTimeUtil.getNextDay(txtNowValue.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""), -1);/*左边日期*/
                intTime(lDate);
                break;
            case R.id.rl_btn_right:
                String rDate = DateTimeUtil.getNextDay(txtNowValue.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""), 1);/*右边日期*/
                intTime(rDate);
                break;
            default:
                break;
        }
    }

    /*处理时间*/
    private void intTime(String nowValue) {
        // The current instant includes the time of day, while the parsed date is midnight. Today
        // therefore never counts as after now, so the left arrow is hidden on today's page and
        // shown for any later day.
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The day after the shown date, used both for the right label and to check the booking
        // window.
        String after = DateTimeUtil.getNextDay(nowValue, 1);
        boolean isAfter = false;
        try {
            isAfter = df.parse(nowValue).after(date);
            if (isAfter) {
                layoutLeft.setVisibility(View.VISIBLE);
            } else {
                layoutLeft.setVisibility(View.INVISIBLE);
            }

            // The right arrow stays visible only while the next day falls before dateAfter, which
            // is today plus 60 days. On the page for today+58 the next day is today+59, so the
            // arrow shows; on today+59 the next day equals the limit, so it hides, and today+59 is
            // the last reachable page.
            Date dAfter = df.parse(after);
            if (dAfter.before(dateAfter)) {
                layoutRight.setVisibility(View.VISIBLE);
            } else {
                layoutRight.setVisibility(View.INVISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Rebuilds the header from the fixed positions of yyyy-MM-dd: characters 0 to 3 for the
        // year, 5 to 6 for the month, and 8 onward for the day.
        txtNowValue.setText(nowValue.substring(0, 4) + "年" + nowValue.substring(5, 7) + "月" + nowValue.substring(8) + "日");
        txtLeftValue.setText(DateTimeUtil.getNextDay(nowValue, -1).substring(8) + "日");
        txtRightValue.setText(after.substring(8) + "日");
        // Clears the selection because the slot was chosen on another day; the reload then builds
        // a fresh list of slots.
        selTime = "";

        /*重新获取数据*/
        getData();
    }

    private void setYY() {
        // Needs a connection and a selected slot before it shows the dialog, so neither check
        // leaves a dialog open.
        if (ToolsUtils.isConnectInternet(context)) {
            selTime = StringUtils.removeAnyTypeStr(selTime);
            if ("".equals(selTime)) {
                ToolsUtils.showMsg(context, "请选择预约时间！");
                return;
            }
            // The loading dialog is shared with getData and created the first time either one
            // needs it.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("预约中...");
            mLoadingDialog.show();

            ToSetHYYY info = new ToSetHYYY();
            info.SJH = "" + mSharedPreferences.getString("USER_NAME", "");
            info.DMBH = mdbh;
            info.YGBH = detailsInfor.YGBH;
            info.XMBH = xmbh;
            info.CZLX = "" + "YY";
            String timeStr = txtNowValue.getText().toString().trim();
            timeStr = timeStr.replace("年", "-").replace("月", "-").replace("日", "");
            // The booked time is the header date in yyyy-MM-dd, then a space, then the selected
            // slot's TimeStr.
            info.TimeStr = timeStr + " " + selTime;
            String params = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求预约技师参数", params);

            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", params);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取预约技师返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        // A reply with Status Success closes the screen with RESULT_OK. Status
                        // Fail shows the server's BZ text. Any other status, or no Status key at
                        // all, shows the generic data error.
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {/*预约成功返回改变状态*/
                                ToolsUtils.showMsg(context, "预约成功！");
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else if ("Fail".equals(jsonObject.getString("Status"))) {/*预约失败*/
                                ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                            } else {
                                ToolsUtils.showMsg(context, R.string.err_data);
                            }
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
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

                // Dismisses the dialog whatever the outcome, after success, error or cancel alike.
                @Override
                public void onFinished() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /*获取数据*/
    @Override
    protected void getData() {
        super.getData();
        // Requests the schedule for the day shown in the header. DMBH and YGBH come from the
        // launch extras, Day is the header date as yyyy-MM-dd, and Month is sent empty.
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            /*数据格式类*/
            ToGetPBB info = new ToGetPBB();
            info.DMBH = mdbh;
            info.YGBH = detailsInfor.YGBH;
            String timeSel = txtNowValue.getText().toString().trim();
            info.Month = "";
            timeSel = timeSel.replace("年", "-").replace("月", "-").replace("日", "");
            info.Day = timeSel;
            String params = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取技师排期参数", params);

            RequestParams requestParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", params);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取技师排期返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        // The reply is read as a JSON array of YY_TimeInfo. A null parse result
                        // becomes an empty list, so the grid and the click handler always have a
                        // list to read.
                        timeInfos = JSONArray.parseArray(json, YY_TimeInfo.class);
                        if (timeInfos == null) {
                            timeInfos = new ArrayList<>();
                        }
                        // A new adapter over the new list drops any slot marked on the previous
                        // load.
                        timeAdapter = new TimeAdapter(context, timeInfos);
                        gridViewAM.setAdapter(timeAdapter);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                    // On error the grid is cleared with an empty list, so slots from the day shown
                    // before cannot be tapped.
                    timeInfos = new ArrayList<>();
                    timeAdapter = new TimeAdapter(context, timeInfos);
                    gridViewAM.setAdapter(timeAdapter);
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
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
            // Without a connection no request is made, and the grid is emptied the same way as on
            // a failed request.
            timeInfos = new ArrayList<>();
            timeAdapter = new TimeAdapter(context, timeInfos);
            gridViewAM.setAdapter(timeAdapter);
        }
    }

    /**
     * Length of the booking window in days from today, used in init to compute dateAfter.
     */
    private final int days = 60;
}
