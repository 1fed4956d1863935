/*
 * Shows one technician's profile for a given store: the store name, address and phone, the
 * technician's details and avatar, up to five works, and a list of comments. Two extras, ygbh and
 * mdbh, are read in onCreate, which then starts two independent POST requests: getData and
 * getJSZP. When getData succeeds it fills detailsInfor, redraws the views through initData and
 * only then starts getPJLB, because the comment query needs the returned YGBH. Every click action
 * reads detailsInfor and refuses to act while it is still null. A booking that comes back with
 * RESULT_OK closes this screen too.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.TechnicianZP_ListActivity;
import com.hm.op.mf_app.ActivityUI.Map.DH.CompanyRouteActivity;
import com.hm.op.mf_app.Adapter.PhotoHorizontalListAdapter;
import com.hm.op.mf_app.Adapter.PingLunGridViewAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.JSZP_DetailsInfor;
import com.hm.op.mf_app.Bean.JS_DetailsInfor;
import com.hm.op.mf_app.Bean.PL_Infor;
import com.hm.op.mf_app.Bean.To.ToGetDMJSInfo;
import com.hm.op.mf_app.Bean.To.ToGetDMJSZPInfo;
import com.hm.op.mf_app.Bean.To.ToGetPJList;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.CircleImageView;
import com.hm.op.mf_app.View.MyGridView;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设计师详情
 */
public class TJ_TechnicianDetailsActivity extends BaseActivity {
    /**
     * Reused for the launching intent and later overwritten by each navigation intent built in the
     * click handler.
     */
    private Intent intent;
    private Context context;
    /**
     * ygbh is the technician id and mdbh is the store id; both come from the launching extras
     * "ygbh" and "barber" and can be null if the caller omits them.
     */
    private String ygbh, mdbh;
    /**
     * Replaced as a whole by each successful comment response and handed to a fresh adapter.
     */
    private List<PL_Infor> pl_Infors;
    /**
     * Stays null until getData parses a successful response; initData and every click case depend
     * on this null check.
     */
    private JS_DetailsInfor detailsInfor;
    /**
     * Avatar load settings, built in onCreate before any request can finish and call initData.
     */
    private ImageOptions imageOptions;
    /**
     * 容器，显示预约界面，电话预约按钮
     */
    @ViewInject(R.id.yuyue)
    private View layoutYY;
    /**
     * 头像
     */
    @ViewInject(R.id.img_user_head)
    private CircleImageView circleImageView;
    @ViewInject(R.id.txt_barber_name)
    private TextView txtDMMC;
    @ViewInject(R.id.txt_barber_address)
    private TextView txtDMDZ;
    @ViewInject(R.id.txt_zhizhi)
    private TextView txtJSZZ;
    @ViewInject(R.id.txt_shanchang)
    private TextView txtJSSC;
    @ViewInject(R.id.txt_jianjie)
    private TextView txtJSJJ;
    @ViewInject(R.id.txt_user_name)
    private TextView txtZC;
    @ViewInject(R.id.txt_pl_not)
    private TextView txtPL_Not;
    /**
     * mygridview控件展示评论
     */
    @ViewInject(R.id.mygridview)
    private MyGridView myGridView;
    /**
     * 预约按钮
     */
    @ViewInject(R.id.btn_yuyue)
    private Button btnCommit;
    /**
     * 设计师作品数量
     */
    @ViewInject(R.id.txt_fxs_num)
    private TextView txtZPNUM;
    /**
     * 设计师作品
     */
    @ViewInject(R.id.hlvCustomList)
    private MyGridView horizontalListView;
    /**
     * Request code used when starting the booking screen; onActivityResult reacts only to this
     * code.
     */
    private final int activityRequestCode = 11;
    /**
     * Starts empty so initView can attach an adapter at once; getJSZP replaces the reference
     * rather than filling this list.
     */
    private List<JSZP_DetailsInfor> detailsInfors = new ArrayList<>();

    /**
     * Returns the layout resource for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_technician_details;
    }

    /**
     * The extras and imageOptions must be set before the requests start, because their callbacks
     * read them; the two requests run concurrently, so their results can arrive in either order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        intent = getIntent();
        //设计师编号
        ygbh = intent.getStringExtra("ygbh");
        //门店编号
        mdbh = intent.getStringExtra("barber");
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(100), DensityUtil.dip2px(100))//图片大小
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//图片缩放模式
                .setLoadingDrawableId(R.drawable.ic_att_picture)//加载中显示的图片
                .setFailureDrawableId(R.drawable.ic_att_picture)//加载失败后显示的图片
                .build();//创建配置
        initView();
        initData();
        getData();
        getJSZP();//获取设计师作品
    }

    /**
     * Clears the text views and binds an empty works adapter so the screen shows blanks, not
     * layout defaults, until the data arrives.
     */
    @Override
    protected void initView() {
        super.initView();
        layoutYY.setVisibility(View.VISIBLE);
        PhotoHorizontalListAdapter adapter = new PhotoHorizontalListAdapter(context, detailsInfors);
        horizontalListView.setAdapter(adapter);
        txtTtile.setText("");
        txtDMMC.setText("");
        txtDMDZ.setText("");
        txtJSZZ.setText("");
        txtJSSC.setText("");
        txtJSJJ.setText("");
        txtZC.setText("");
        txtZPNUM.setText("0");
        // This label depends only on login state and is provisional; once details load, initData
        // replaces it based on SFYY.
        if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
            btnCommit.setText("马上预约");
        } else {
            btnCommit.setText("电话预约");
        }
    }

    /**
     * Does nothing on its first call from onCreate, because detailsInfor is still null; the
     * getData success callback calls it again to fill the views.
     */
    @Override
    protected void initData() {
        super.initData();
        if (detailsInfor != null) {
            // An SFYY of 1 turns the button into an in-app booking action; any other value makes
            // it a phone call, matching the branch in the btn_yuyue click case.
            if (detailsInfor.SFYY == 1) {
                btnCommit.setText("马上预约");
            } else {
                btnCommit.setText("电话预约");
            }
            // Each field goes through removeAnyTypeStr so a missing value shows as an empty string
            // rather than raw server text.
            txtDMMC.setText(StringUtils.removeAnyTypeStr(detailsInfor.DMMC));
            txtDMDZ.setText(StringUtils.removeAnyTypeStr(detailsInfor.DMDZ));
            txtJSZZ.setText(StringUtils.removeAnyTypeStr(detailsInfor.ZL));
            txtJSSC.setText(StringUtils.removeAnyTypeStr(detailsInfor.SC));
            txtJSJJ.setText(StringUtils.removeAnyTypeStr(detailsInfor.JS));
            txtZC.setText(StringUtils.removeAnyTypeStr(detailsInfor.YGZW));
            txtTtile.setText(StringUtils.removeAnyTypeStr(detailsInfor.YGXM));
            // YGTP is a server-relative path; the load is skipped when it is empty, and the host
            // prefix is added only when it is not.
            String img_url = StringUtils.removeAnyTypeStr(detailsInfor.YGTP);
            if (!"".equals(img_url)) {
                img_url = "http://203.0.113.1:8081" + StringUtils.removeAnyTypeStr(detailsInfor.YGTP);
                ToolsUtils.showLog("设计师头像", "======" + img_url);
                // Loads asynchronously at 100 dp square with center crop; a failed or empty load
                // leaves the current avatar unchanged, since onError does nothing.
                x.image().loadDrawable(img_url, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        if (drawable != null) {
                            circleImageView.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * xUtils binds this handler to the five view ids listed in the annotation.
     */
    @Event(value = {R.id.img_btn_left, R.id.img_btn_right, R.id.btn_yuyue, R.id.txt_barber_address, R.id.rl_more_zp})
    private void onClickViewListent(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left://返回按钮
                finish();
                break;
            // Refresh reloads the details and the works; comments reload as well, because a
            // successful getData chains into getPJLB.
            case R.id.img_btn_right:
                getData();
                getJSZP();
                break;
            case R.id.txt_barber_address://跳转到导航页面
                if (detailsInfor == null) {
                    ToolsUtils.showMsg(context, "暂无技师详细信息！");
                    break;
                }
                // Navigation needs both coordinates to be non-empty after cleanup; the raw,
                // uncleaned values are the ones passed on.
                if (!"".equals(StringUtils.removeAnyTypeStr(detailsInfor.Latitude)) && !"".equals(StringUtils.removeAnyTypeStr(detailsInfor.Longitude))) {
                    intent = new Intent(context, CompanyRouteActivity.class);
                    intent.putExtra("latitude", detailsInfor.Latitude);
                    intent.putExtra("longitude", detailsInfor.Longitude);
                    intent.putExtra("dmmc", detailsInfor.DMMC);
                    startActivity(intent);
                } else {
                    ToolsUtils.showMsg(context, "导航失败，店面经纬度信息不完整，请联系管理员！");
                }
                break;

            case R.id.btn_yuyue:

                if (detailsInfor == null) {
                    ToolsUtils.showMsg(context, "暂无技师详细信息！");
                    break;
                }
                // Booking passes the store id and the whole details object to the project list,
                // and waits for a result under activityRequestCode.
                if (detailsInfor.SFYY == 1) {
                    intent = new Intent(context, TJ_ProjectListActivity.class);
                    intent.putExtra("mdbh", mdbh);
                    intent.putExtra("obj", detailsInfor);
                    startActivityForResult(intent, activityRequestCode);
                } else {
                    //拨打电话
                    String num = StringUtils.removeAnyTypeStr(detailsInfor.DMDH);
                    // Only an empty store phone is rejected; any other value is dialed as given.
                    if ("".equals(num)) {
                        ToolsUtils.showMsg(context, "手机号码格式错误！");
                    } else {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num)));
                    }
                }
                break;

            case R.id.rl_more_zp://查看更多作品

                if (detailsInfor == null) {
                    ToolsUtils.showMsg(context, "暂无技师详细信息！");
                    break;
                }
                // Uses the YGBH returned by the server, not the ygbh extra, to open the full works
                // list.
                intent = new Intent(context, TechnicianZP_ListActivity.class);
                intent.putExtra("ygbh", detailsInfor.YGBH);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 设计师详情
     */
    @Override
    protected void getData() {
        // Loads the technician's details; when the network check fails, it only shows a message
        // and does not retry.
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            // 　如果　mLoadingDialog　为空　则创建
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            //设置post参数
            ToGetDMJSInfo tgdi = new ToGetDMJSInfo();
            tgdi.DMBH = mdbh;
            tgdi.YGBH = ygbh;
            // SJH carries the stored USER_NAME when logged in and "0" otherwise; this request
            // falls back to "0" even for a logged-in user with no stored name.
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                tgdi.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                tgdi.SJH = "0";
            }
            //将对象转换成json字符串
            String str = JSONObject.toJSONString(tgdi);
            ToolsUtils.showLog("请求获取技师详情参数", str);
            // All three requests post to the same endpoint under the same form field name; only
            // the JSON body differs.
            RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", str);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                // Runs after success, error or cancel alike, so the dialog is always dismissed.
                @Override
                public void onFinished() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    String results = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取技师详情返回数据", results);
                    // An empty body after cleanup is treated as a data error, not as an empty
                    // result.
                    if ("".equals(results)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(results);
                        // The response is branched on Status: "Success" is parsed, "Fail" shows
                        // the server message in BZ, and anything else shows the generic data
                        // error.
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // Only the first element of the Result array is used as the details
                            // record.
                            JSONObject object = jsonObject.getJSONArray("Result").getJSONObject(0);
                            detailsInfor = JSONObject.parseObject(object.toJSONString(), JS_DetailsInfor.class);
                            if (detailsInfor == null) {
                                ToolsUtils.showMsg(context, "暂无技师详细信息！");
                            }
                            // getPJLB is chained here because it reads detailsInfor.YGBH, which
                            // exists only after this point.
                            if (detailsInfor != null) {
                                initData();
                                getPJLB();
                            }
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
     * 获取技师作品
     */
    private void getJSZP() {
        // Loads the technician's works into the preview grid, using ygbh from the launching
        // intent.
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetDMJSZPInfo tgjp = new ToGetDMJSZPInfo();
            tgjp.YGBH = ygbh;
            // Asks for page 1 with five items only; the full set is reached through rl_more_zp.
            tgjp.PageNo = 1;
            tgjp.PageSize = 5;//只取5张技师作品
            String request = JSONObject.toJSONString(tgjp);
            ToolsUtils.showLog("请求获取技师作品详情参数", request);
            RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", request);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onError(Throwable throwable, boolean b) {
                    throwable.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    String results = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取技师作品详情返回数据", results);
                    if ("".equals(results)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject json = JSONObject.parseObject(results);
                        if ("Success".equals(json.getString("Status"))) {
                            // A null parse result is replaced with an empty list so the adapter
                            // never receives null.
                            detailsInfors = JSONArray.parseArray(json.getString("Result"), JSZP_DetailsInfor.class);
                            if (detailsInfors == null) {
                                detailsInfors = new ArrayList<JSZP_DetailsInfor>();
                            }
                            // Shows the server's total count, not the list size; for example, with
                            // a ZPCount of 12 and five items returned, the label reads "12" while
                            // the grid shows five.
                            txtZPNUM.setText("" + json.getIntValue("ZPCount"));
                            // A new adapter is needed because detailsInfors now points to a new
                            // list, while the adapter from initView still holds the old one.
                            PhotoHorizontalListAdapter adapter = new PhotoHorizontalListAdapter(context, detailsInfors);
                            horizontalListView.setAdapter(adapter);
                        } else if ("Fail".equals(json.getString("Status"))) {
                            ToolsUtils.showMsg(context, json.getString("BZ"));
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
     * 获取评论列表
     */
    private void getPJLB() {
        // Loads the first ten comments for this technician; it must only be called once
        // detailsInfor is non-null.
        if (ToolsUtils.isConnectInternet(context)) {
            //　如果　mLoadingDialog　为空　则创建
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            //设置请求持参数
            ToGetPJList tgp = new ToGetPJList();
            tgp.DMBH = mdbh;
            tgp.PageNo = 1;
            tgp.PageSize = 10;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                // Unlike getData, the fallback for a missing stored name is "" here, not "0".
                tgp.SJH = mSharedPreferences.getString("USER_NAME", "");
            } else {
                tgp.SJH = "0";
            }
            // The technician id comes from the details response, while the store id comes from the
            // launching extra.
            tgp.BH = detailsInfor.YGBH;
            tgp.LX = 2;
            String request = JSONObject.toJSONString(tgp);
            ToolsUtils.showLog("获取评论列表参数", request);
            RequestParams requestParams = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
            requestParams.addBodyParameter("Content  ", request);
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    String results = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("评论列表返回数据", results);
                    if ("".equals(results)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject json = JSONObject.parseObject(results);
                        if ("Success".equals(json.getString("Status"))) {
                            pl_Infors = JSONArray.parseArray(json.getString("Result"), PL_Infor.class);
                            if (pl_Infors == null) {
                                pl_Infors = new ArrayList<>();
                            }
                            // An empty comment list shows a placeholder text in txtPL_Not; a
                            // non-empty one clears it.
                            if (pl_Infors.size() == 0) {
                                txtPL_Not.setText("暂无评论信息");
                            } else {
                                txtPL_Not.setText("");
                            }
                            // Rebinds the grid with a new adapter on every successful load, so a
                            // refresh replaces the comments rather than adding to them.
                            myGridView.setAdapter(new PingLunGridViewAdpater(context, pl_Infors));
                        } else if ("Fail".equals(json.getString("Status"))) {
                            ToolsUtils.showMsg(context, json.getString("BZ"));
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
     * When the booking screen started with activityRequestCode returns RESULT_OK, this screen
     * passes RESULT_OK to its own caller and closes, so a completed booking unwinds past it; any
     * other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == activityRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
