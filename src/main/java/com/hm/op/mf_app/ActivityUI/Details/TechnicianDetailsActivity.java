/*
 * Shows one person's detail page, keyed by the ygbh extra: profile text and avatar, a strip of up
 * to ten works, and up to ten comments. Each part is loaded by a JSON POST to one service
 * endpoint. onCreate blanks the views, then starts the detail request and the works request side
 * by side. The comment request starts only after a detail reply parses, because it needs
 * detailsInfor.YGBH. All three requests share the base class's loading dialog and show toasts on
 * empty, Fail or unknown replies, and a RESULT_OK from the booking screen closes this one with
 * RESULT_OK too.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
public class TechnicianDetailsActivity extends BaseActivity {

    // ------------------------控件------------------------------//

    @ViewInject(R.id.img_user_head)
    private CircleImageView circleImageView;

    @ViewInject(R.id.txt_user_name)
    private TextView txtZC; // 职称

    @ViewInject(R.id.txt_barber_name)
    private TextView txtDMMC; // 店面名称

    @ViewInject(R.id.txt_barber_address)
    private TextView txtDMDZ; // 店面地址

    @ViewInject(R.id.txt_zhizhi)
    private TextView txtJSZZ; // 技师资质

    @ViewInject(R.id.txt_shanchang)
    private TextView txtJSSC; // 技师擅长

    @ViewInject(R.id.txt_jianjie)
    private TextView txtJSJJ; // 技师简介

    @ViewInject(R.id.txt_fxs_num)
    private TextView txtZPNUM; // 技师作品数量

    /**
     * Receives the works adapter; a new adapter is bound here on every successful works reply.
     */
    @ViewInject(R.id.hlvCustomList)
    private MyGridView horizontalListView;

    /**
     * Its adapter is replaced after each successful comment reply, so a reload drops the old
     * comments.
     */
    @ViewInject(R.id.mygridview)
    private MyGridView myGridView; // 评论

    /**
     * Holds placeholder text only while the comment list is empty, and is cleared otherwise.
     */
    @ViewInject(R.id.txt_pl_not)
    private TextView txtPL_Not;

    @ViewInject(R.id.btn_yuyue)
    private Button btnCommit;

    /**
     * Hidden by initView when xmbh is empty, so the booking area is offered only when an xmbh was
     * passed in.
     */
    @ViewInject(R.id.yuyue)
    private View layoutYY;

    // ------------------------变量------------------------------//

    private Context context; // 上下文对象
    /**
     * Reused for every launch from this screen; each click case assigns a new Intent before
     * starting it.
     */
    private Intent intent; // 意图对象

    /**
     * Built once in onCreate and used only for the avatar load in initData.
     */
    private ImageOptions imageOptions;

    /**
     * Stays null until a detail reply parses. The booking, navigation and more-works clicks check
     * it first, and getPJLB reads YGBH from it.
     */
    private JS_DetailsInfor detailsInfor;// 设计师详情对象
    private String ygbh, xmbh,mdbh; // 员工编号 ,项目编号，店铺编号

    private List<PL_Infor> pl_Infors; // 评论信息
    /**
     * Request code for the YYActivity launch; onActivityResult reacts only to this value.
     */
    private final int activityRequestCode= 11;
    /**
     * Starts as an empty list so initView can bind an adapter before any reply arrives; a works
     * reply replaces the list rather than adding to it.
     */
    private List<JSZP_DetailsInfor> detailsInfors = new ArrayList<>();   //作品

    @Override
    protected int getLayoutId() {
        return R.layout.activity_technician_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        intent = getIntent();
        ygbh = intent.getStringExtra("ygbh");
        xmbh = StringUtils.removeAnyTypeStr(intent.getStringExtra("xmbh"));// 用此方法避免出现Null
        // Sent as DMBH in the detail and comment requests and passed on to YYActivity under the
        // same barber key.
        mdbh= intent.getStringExtra("barber"); //  店铺编号
        // The avatar is requested at 100 dp square converted to pixels, for example about 200 px
        // on a screen of density 2, and centre-cropped.
        imageOptions=new ImageOptions.Builder().setSize(DensityUtil.dip2px(100), DensityUtil.dip2px(100))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture)// 加载中显示的图片
                .setFailureDrawableId(R.drawable.ic_att_picture)// 加载失败显示的图片
                .build();
        // initView must run first, to blank the views and bind the empty works adapter. initData
        // does nothing yet because detailsInfor is still null; the detail reply calls it again.
        initView();
        initData();
        // The detail and works requests are independent and run concurrently; the comment request
        // is chained from the detail reply.
        getData();
        getJSZP();
    }


    @Override
    protected void initView() {
        super.initView();
        // An empty xmbh hides the booking area; any other value shows it.
        if("".equals(xmbh)){
            layoutYY.setVisibility(View.GONE);
        }else{
            layoutYY.setVisibility(View.VISIBLE);
        }
        // Binds the still-empty works list so the grid has an adapter before the works reply
        // replaces it.
        PhotoHorizontalListAdapter adapter=new PhotoHorizontalListAdapter(context,detailsInfors);
        horizontalListView.setAdapter(adapter);
        txtTtile.setText("");
        txtDMMC.setText("");
        txtDMDZ.setText("");
        txtJSZZ.setText("");
        txtJSSC.setText("");
        txtJSJJ.setText("");
        txtZC.setText("");
       // Starts at 0 and is overwritten with ZPCount when the works reply succeeds.
       txtZPNUM.setText("0");
        // The login flag only changes the button label; btn_yuyue opens YYActivity for both
        // labels.
        if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
            btnCommit.setText("马上预约");
        } else {
            btnCommit.setText("电话预约");
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // At startup detailsInfor is null, so the views keep the blanks from initView until the
        // detail reply calls this method again.
        if (detailsInfor != null) {
            txtDMMC.setText(StringUtils.removeAnyTypeStr(detailsInfor.DMMC));
            txtDMDZ.setText(StringUtils.removeAnyTypeStr(detailsInfor.DMDZ));
            txtJSZZ.setText(StringUtils.removeAnyTypeStr(detailsInfor.ZL));
            txtJSSC.setText(StringUtils.removeAnyTypeStr(detailsInfor.SC));
            txtJSJJ.setText(StringUtils.removeAnyTypeStr(detailsInfor.JS));
            txtZC.setText(StringUtils.removeAnyTypeStr(detailsInfor.YGZW));
            txtTtile.setText(StringUtils.removeAnyTypeStr(detailsInfor.YGXM));

            // The avatar path is relative. An empty YGTP keeps the current image; otherwise the
            // path is appended to the image server base, so a YGTP of /a.jpg requests the base
            // followed by /a.jpg.
            String img_url=StringUtils.removeAnyTypeStr(detailsInfor.YGTP);
            if(!"".equals(img_url)) {
                img_url = "http://203.0.113.10:8081" + StringUtils.removeAnyTypeStr(detailsInfor.YGTP);
                ToolsUtils.showLog("设计师头像", "======" + img_url);
                x.image().loadDrawable(img_url, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        // Only a non-null drawable replaces the avatar; an error or cancellation
                        // leaves the current image.
                        if(drawable!=null){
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

    // 单击事件监听
    @Event(value = {R.id.btn_yuyue, R.id.img_btn_left, R.id.img_btn_right,R.id.rl_more_zp,R.id.txt_barber_address})
    private void onClickViewListent(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;

            // Reloads the details and the works; the comments reload too, because a successful
            // detail reply starts getPJLB.
            case R.id.img_btn_right:
                getData();
                getJSZP();
                break;

            case R.id.btn_yuyue:
                // Booking needs the loaded detail object, which YYActivity receives as obj
                // together with mdbh and xmbh.
                if (detailsInfor == null) {
                    ToolsUtils.showMsg(context, "暂无技师详细信息！");
                    break;
                }
                intent = new Intent(context, YYActivity.class);
                intent.putExtra("obj", detailsInfor);
                intent.putExtra("barber", mdbh);
                intent.putExtra("xmbh", xmbh);
                // Started for a result so that onActivityResult can close this screen when
                // YYActivity returns RESULT_OK.
                startActivityForResult(intent,activityRequestCode);
                break;

            case R.id.txt_barber_address:
                if (detailsInfor == null) {
                    ToolsUtils.showMsg(context, "暂无技师详细信息！");
                    break;
                }
                // Both coordinates must be non-empty after normalising. If either one is missing,
                // the toast is shown instead of opening the route screen.
                if ("".equals(StringUtils.removeAnyTypeStr(detailsInfor.Latitude)) || "".equals(StringUtils.removeAnyTypeStr(detailsInfor.Longitude))) {
                    ToolsUtils.showMsg(context, "导航失败，店面经纬度信息不完整，请联系管理员！");
                } else {
                    intent = new Intent(context, CompanyRouteActivity.class);
                    intent.putExtra("latitude", detailsInfor.Latitude);
                    intent.putExtra("longitude", detailsInfor.Longitude);
                    intent.putExtra("dmmc", detailsInfor.DMMC);
                    startActivity(intent);
                }

                break;

            case R.id.rl_more_zp:
                if(detailsInfor==null){
                    ToolsUtils.showMsg(context,"暂无技师详细信息！");
                    break;
                }
                intent = new Intent(context, TechnicianZP_ListActivity.class);
                // Passes YGBH from the loaded detail object, not the ygbh extra this screen was
                // opened with.
                intent.putExtra("ygbh", detailsInfor.YGBH);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();
        // Without a connection no request is made and no dialog is shown, only the network toast.
        if (ToolsUtils.isConnectInternet(context)) {
            // Created lazily and shared with getJSZP and getPJLB; each request's onFinished
            // dismisses it.
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetDMJSInfo dmjsInfo = new ToGetDMJSInfo();
            dmjsInfo.DMBH = mdbh;
            dmjsInfo.YGBH = ygbh;
            // A logged-in user sends the stored USER_NAME as SJH, defaulting to 0 if it is absent;
            // a guest sends 0.
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                dmjsInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                dmjsInfo.SJH = "0";
            }

            String jsonStr = JSONObject.toJSONString(dmjsInfo);
            ToolsUtils.showLog("请求获取技师详情参数", jsonStr);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            // Same endpoint and body field as getJSZP and getPJLB; only the serialized payload
            // object differs.
            params.addBodyParameter("Content  ", jsonStr);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    String result = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("获取技师详情返回数据", result);
                    // The reply is handled in four ways: an empty body or an unknown Status gives
                    // the generic data error, Success is parsed, and Fail shows the reply's BZ
                    // text.
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // Only the first element of the Result array is used as the detail
                            // object.
                            detailsInfor = JSONObject.parseObject(jsonObject.getJSONArray("Result").getJSONObject(0).toJSONString(), JS_DetailsInfor.class);
                            if (detailsInfor == null) {
                                ToolsUtils.showMsg(context, "暂无技师详细信息！");
                            }
                            // Filling the views and starting the comment request happen only here,
                            // since getPJLB needs detailsInfor.YGBH.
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
                    // Runs after success, error or cancel alike, so the dialog closes on every
                    // path of this request.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    private void getJSZP() {
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetDMJSZPInfo dmjsInfo = new ToGetDMJSZPInfo();
            dmjsInfo.YGBH = ygbh;
            // Always page 1 with size 10, so the strip holds at most ten works; rl_more_zp opens
            // the full list screen.
            dmjsInfo.PageNo=1;
            dmjsInfo.PageSize=10;
            String jsonStr = JSONObject.toJSONString(dmjsInfo);
            ToolsUtils.showLog("请求获取技师作品详情参数", jsonStr);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", jsonStr);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    String result = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("获取技师作品详情返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // A null parse result is swapped for an empty list so the adapter
                            // never receives null.
                            detailsInfors = JSONArray.parseArray(jsonObject.getString("Result"),JSZP_DetailsInfor.class);
                            if (detailsInfors == null) {
                                detailsInfors=new ArrayList<>();
                            }
                            // Shows the server's ZPCount, not the list size. With ZPCount 25 the
                            // label reads 25 while the strip holds at most 10, and getIntValue
                            // yields 0 when the key is absent.
                            txtZPNUM.setText(jsonObject.getIntValue("ZPCount")+"");

                            // A fresh adapter is bound because detailsInfors now refers to a new
                            // list; the adapter from initView still holds the old one.
                            PhotoHorizontalListAdapter adapter=new PhotoHorizontalListAdapter(context,detailsInfors);
                            horizontalListView.setAdapter(adapter);

                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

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
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    private void getPJLB() {
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetPJList toGetPJList = new ToGetPJList();
            toGetPJList.DMBH =mdbh; //店铺
            // Always page 1 with size 10, so at most ten comments are shown.
            toGetPJList.PageNo = 1;
            toGetPJList.PageSize = 10;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetPJList.SJH = mSharedPreferences.getString("USER_NAME", "");
            } else {
                toGetPJList.SJH = "0";
            }
            // Only reached from the detail reply after its null check, so detailsInfor is set when
            // this line reads it.
            toGetPJList.BH = detailsInfor.YGBH;
            toGetPJList.LX = 2;
            String jsonStr = JSONObject.toJSONString(toGetPJList);
            ToolsUtils.showLog("获取评论列表参数", jsonStr);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", jsonStr);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    String result = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("评论列表返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // A missing or null Result becomes an empty list below, so the size
                            // check and the adapter never see null.
                            pl_Infors = JSONArray.parseArray(jsonObject.getString("Result"), PL_Infor.class);
                            if (pl_Infors == null) {
                                pl_Infors = new ArrayList<PL_Infor>();
                            }

                            // For example, Result [] gives size 0 and the placeholder text, while
                            // a single comment clears the text.
                            if (pl_Infors.size() == 0) {
                                txtPL_Not.setText("暂无评论信息");
                            } else {
                                txtPL_Not.setText("");
                            }
                            // An adapter is set even for an empty list, so a refresh that returns
                            // no comments also clears the old ones.
                            myGridView.setAdapter(new PingLunGridViewAdpater(context, pl_Infors));
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                // Dismisses the shared dialog even if the detail or works request that also showed
                // it is still running.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK from the request-code-11 launch closes this screen, and it passes
        // RESULT_OK on to its own caller; any other result leaves the screen open.
        if(requestCode==activityRequestCode&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
