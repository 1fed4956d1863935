/*
 * Shows the details of one order. The BillInfo passed in the intent extra "obj" supplies the
 * request keys. getData posts those keys as JSON with the xUtils HTTP client and parses the reply
 * into detailsInfo, which initData then writes into the text views and header image. The first
 * initData call from onCreate finds detailsInfo still null and does nothing, so the screen fills
 * only after a successful reply. Tapping the header opens a project, goods or package detail
 * screen chosen by the order's LB category.
 */
package com.hm.op.mf_app.ActivityUI.Bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.GoodDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.ProjectDetailsActivity;
import com.hm.op.mf_app.ActivityUI.Details.TaoCanDetailsActivity;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.BillInfo;
import com.hm.op.mf_app.Bean.BillsDetailsInfo;
import com.hm.op.mf_app.Bean.To.ToGetYHDDMX;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BillDetailsActivity extends BaseActivity {

    /**
     * Read from the launching intent in init; getData takes XFID and LX from it, and the header
     * click uses LB, BH and DMBH, so it must be set before either runs.
     */
    private BillInfo billInfo;
    private Context context;
    private Intent intent;
    private ImageOptions imageOptions;
    /**
     * Stays null until a "Success" reply is parsed; initData uses this as its guard against
     * drawing before data arrives.
     */
    private BillsDetailsInfo detailsInfo;

    @ViewInject(R.id.img_head)
    private RoundedCornerImageView cornerImageView;

    @ViewInject(R.id.txt_spje)
    private TextView txtSPJE;

    @ViewInject(R.id.txt_title)
    private TextView txtSPMC;

    @ViewInject(R.id.txt_dsc)
    private TextView txtSPMS;

    @ViewInject(R.id.txt_xianjia)
    private TextView txtSPXJ;

    @ViewInject(R.id.txt_yf_je)
    private TextView txtHJJE;

    @ViewInject(R.id.txt_jf_je)
    private TextView txtJFJE;

    @ViewInject(R.id.txt_yhq_je)
    private TextView txtYHQJE;

    @ViewInject(R.id.txt_hyk)
    private TextView txtHYK;

    @Override
    protected int getLayoutId() {
        return R.layout.bill_details;
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before getData, because getData reads context and billInfo, which init
        // assigns.
        super.onCreate(savedInstanceState);
        init();
        initView();
        initData();
        getData();
    }

    /**
     * 实例化加载的视图数据
     */
    @Override
    protected void init() {
        super.init();
        this.context = this;
        intent = getIntent();
        billInfo = (BillInfo) intent.getSerializableExtra("obj");
        // Thumbnails are decoded at 80dp square with center crop, and the same picture drawable is
        // used while loading and on failure.
        imageOptions = new ImageOptions
                .Builder()
                .setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_att_picture)//加载中的图片
                .setFailureDrawableId(R.drawable.ic_att_picture)//加载失败后的图片
                .build();
    }

    /**
     * 实例化界面控件及视图显示
     */
    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("订单详情");

    }

    /**
     * 实例化界面数据
     */
    @Override
    protected void initData() {
        super.initData();
        // Skips all drawing while no reply has been parsed, including the first call from
        // onCreate.
        if(detailsInfo != null){
            // Each value goes through StringUtils.removeAnyTypeStr before display, and money
            // fields get a "￥" prefix; note that both txtSPJE and txtSPXJ show YFJE.
            txtHJJE.setText("￥" + StringUtils.removeAnyTypeStr(detailsInfo.SFJE));
            txtJFJE.setText("￥" + StringUtils.removeAnyTypeStr(detailsInfo.SYJF));
            txtYHQJE.setText("￥" + StringUtils.removeAnyTypeStr(detailsInfo.YHQJE));
            txtSPJE.setText("￥" + StringUtils.removeAnyTypeStr(detailsInfo.YFJE));
            txtSPXJ.setText("￥" + StringUtils.removeAnyTypeStr(detailsInfo.YFJE));
            txtSPMS.setText(StringUtils.removeAnyTypeStr(detailsInfo.JS));
            txtSPMC.setText(StringUtils.removeAnyTypeStr(detailsInfo.MC));
            txtHYK.setText(StringUtils.removeAnyTypeStr(detailsInfo.HYK));

            // An empty picture path shows the placeholder drawable; otherwise the path is appended
            // to the server base and loaded asynchronously.
            String tp = StringUtils.removeAnyTypeStr(detailsInfo.TP);
            if("".equals(tp)){
                cornerImageView.setBackgroundResource(R.drawable.ic_att_picture);
            } else {
                String imgPath = "http://203.0.113.1:8081" + tp;
                ToolsUtils.showLog("商情速递图片", imgPath);
                // Only a non-null drawable replaces the background; errors, cancellation and
                // completion are ignored, so a failed load leaves the current background in place.
                x.image().loadDrawable(imgPath, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        if (drawable != null) {
                            cornerImageView.setBackground(drawable);
                        }
                    }

                    @Override
                    public void onFinished() {}

                    @Override
                    public void onError(Throwable throwable, boolean b) {}

                    @Override
                    public void onCancelled(Callback.CancelledException e) {}

                });
            }

        }
    }

    /**
     * xUtils binds this handler to the back button, the refresh button and the header row through
     * the Event annotation.
     */
    @Event({
            R.id.img_btn_left,
            R.id.img_btn_right,
            R.id.rl_head_p
    })
    private void onViewClick(View v){
        switch (v.getId()) {
            case R.id.img_btn_left:
                this.finish();
                break;
            case R.id.img_btn_right:
                // Refresh simply repeats the network request; on success initData redraws every
                // field.
                getData();
                break;
            case R.id.rl_head_p:
                // The category picks the target screen: "FW" sends keys "mdbh" and "obj", while
                // "CP" and "TC" send "cpbh" and "dmbh"; any other value leaves the tap with no
                // effect.
                if("FW".equals(StringUtils.removeAnyTypeStr(billInfo.LB))){
                    intent = new Intent(context, ProjectDetailsActivity.class);
                    intent.putExtra("mdbh", billInfo.DMBH);
                    intent.putExtra("obj", billInfo.BH);
                    startActivity(intent);
                } else if("CP".equals(StringUtils.removeAnyTypeStr(billInfo.LB))){
                    intent = new Intent(context, GoodDetailsActivity.class);
                    intent.putExtra("cpbh", billInfo.BH);
                    intent.putExtra("dmbh", billInfo.DMBH);
                    startActivity(intent);
                } else if("TC".equals(StringUtils.removeAnyTypeStr(billInfo.LB))){
                    intent = new Intent(context, TaoCanDetailsActivity.class);
                    intent.putExtra("cpbh", billInfo.BH);
                    intent.putExtra("dmbh", billInfo.DMBH);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 请求加载数据
     */
    @Override
    protected void getData() {
        super.getData();
        // Without a connection only a network error message is shown and no request is made.
        if(ToolsUtils.isConnectInternet(context)){
            // The dialog is created once and reused on later refreshes.
            if(mLoadingDialog == null){
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            // The request carries only the consumption id and type copied from billInfo,
            // serialized to JSON and sent as one form body parameter.
            ToGetYHDDMX toGetYHDDMX = new ToGetYHDDMX();
            toGetYHDDMX.XFID = billInfo.XFID;
            toGetYHDDMX.LX = billInfo.LX;
            String toJson = JSONObject.toJSONString(toGetYHDDMX);
            ToolsUtils.showLog("请求获取我的订单明细参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>(){
                @Override
                public void onCancelled(Callback.CancelledException cex) {}
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any transport or parsing failure inside the callbacks ends here with a
                    // generic data error message.
                    ex.printStackTrace();
                    ToolsUtils.showMsg(context, R.string.err_data);
                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancellation, so the loading dialog
                    // is dismissed in every case.
                    if(mLoadingDialog != null){
                        mLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取我的订单明细返回数据", json);
                    // An empty reply body is treated as a data error rather than parsed.
                    if("".equals(json)){
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        // "Success" takes the first element of the Result array as the detail
                        // record; "Fail" shows the server's BZ text; any other status shows the
                        // generic error.
                        if("Success".equals(jsonObject.getString("Status"))){
                            detailsInfo = JSONObject.parseObject(jsonObject.getJSONArray("Result").getJSONObject(0).toJSONString(), BillsDetailsInfo.class);
                            // When parsing yields null a message is shown, and the following
                            // initData call then draws nothing because of its null guard.
                            if(detailsInfo == null){
                                ToolsUtils.showMsg(context, "订单详情信息不存在，请联系后台管理员！");
                            }
                            initData();
                        } else if("Fail".equals(jsonObject.getString("Status"))) {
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
}
