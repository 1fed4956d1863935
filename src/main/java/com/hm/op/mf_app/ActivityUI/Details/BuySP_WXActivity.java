/*
 * Shows the order confirmation for one item and places the order with WeChat payment. getData
 * posts the item number and the user's phone to the service, stores the item details, the member
 * card and the shop and platform coupon lists, then calls initData to redraw the screen. checkInfo
 * recomputes the amount to pay whenever the points choice or the coupons change. Coupons are
 * picked in SelYHQ_Activity and come back through onActivityResult. The order button asks for
 * confirmation and calls xd, which creates the order and hands the first result row to zf.
 * Subclasses replace only zf, so loading, pricing and order creation are shared by every payment
 * type.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Bill.SelYHQ_Activity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.DD_JBXX_Info;
import com.hm.op.mf_app.Bean.HYKXX_Info;
import com.hm.op.mf_app.Bean.SelYHQ;
import com.hm.op.mf_app.Bean.To.ToGetSPGMQR;
import com.hm.op.mf_app.Bean.To.ToSetSPGMNew;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;
import com.hm.op.mf_app.View.RoundedCornerImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 确认订单，微信支付：下单（SetSPGMNew，未付款）后交给微信，微信的支付结果由 WXPayEntryActivity 回调 updateBill()
 */
public class BuySP_WXActivity extends BaseActivity {
    /**
     * Holds the most recently created instance so it can be reached from outside. onCreate sets
     * it, and onDestroy clears it only while it still points at this instance, so an older screen
     * closing after a newer one opened keeps the newer reference.
     */
    public static BuySP_WXActivity activity;

    /**
     * Protected so the payment subclass can show messages with it; set in init.
     */
    protected Context context;
    @ViewInject(R.id.txt_title)
    private TextView txtTitle;
    @ViewInject(R.id.txt_xianjia)
    private TextView txtXJ;
    @ViewInject(R.id.txt_yuanjia)
    private TextView txtYJ;
    @ViewInject(R.id.txt_dsc)
    private TextView txtDSC;
    @ViewInject(R.id.img_head)
    private RoundedCornerImageView cornerImageView;
    @ViewInject(R.id.group_jf)
    private RadioGroup group;
    @ViewInject(R.id.txt_hyk)
    private TextView txtHYK;
    @ViewInject(R.id.txt_kyjf)
    private TextView txtKYJF;
    @ViewInject(R.id.txt_yhq)
    private TextView txtYHQ;
    @ViewInject(R.id.txt_yhq_je)
    private TextView txtYHQJE;
    @ViewInject(R.id.txt_zk)
    private TextView txtZK;
    @ViewInject(R.id.txt_jfbksy)
    private TextView txtJFBKSY;
    @ViewInject(R.id.txt_jf_je)
    private TextView txtJF;
    @ViewInject(R.id.txt_spje)
    private TextView txtSPJE;
    @ViewInject(R.id.txt_yfje)
    private TextView txtHJJE_ALL;
    @ViewInject(R.id.txt_yf_je)
    private TextView txtHJJE;
    @ViewInject(R.id.btn_xd)
    private Button btnXD;

    private Intent intent;
    private ImageOptions imageOptions;
    /**
     * True while the use-points option is checked. It decides whether xd sends the points and
     * whether initData writes the points amount again after a refresh.
     */
    private boolean is_jf = false;
    /**
     * Formats to one decimal place, e.g. 68 becomes 68.0 and 12.36 becomes 12.4.
     */
    private final DecimalFormat df = new DecimalFormat("0.0");

    //支付方式 WX：微信 ZFB：支付宝
    protected String type;
    /**
     * Item number from the "bh" extra, sent with both the details request and the order.
     */
    private String spbh;
    /**
     * Created in init and registered, just before each payment, with the app id that comes back
     * from the server in zf.
     */
    private IWXAPI api;

    /**
     * Order base info from getData. It stays null until the first successful load, and xd and
     * checkInfo both read it.
     */
    private DD_JBXX_Info info;
    /**
     * First member card in the response, or null. It only supplies the discount rate and the
     * member number.
     */
    private HYKXX_Info hykxx_Info;
    /**
     * Shop (DM) and platform (PT) coupons offered to the user, replaced on every load. The parse
     * can return null, which initData turns back into empty lists.
     */
    private List<SelYHQ> YHQXX_DM = new ArrayList<>();
    private List<SelYHQ> YHQXX_PT = new ArrayList<>();
    /**
     * Coupons chosen in SelYHQ_Activity, each possibly null. They are kept across refreshes and
     * sent by xd.
     */
    private SelYHQ yhq_InforDM, yhq_InforPT;

    @Override
    protected int getLayoutId() {
        return R.layout.qrfk;
    }

    /**
     * init must run first because initView reads type. initData then shows the empty state until
     * the reply to getData calls initData again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    protected void init() {
        // Reads the payment type and item number from the launching intent. Builds options for
        // 80dp rounded thumbnails that fall back to the head drawable while loading or on failure.
        super.init();
        context = this;
        intent = getIntent();
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(2))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.head)
                .setFailureDrawableId(R.drawable.head).build();
        type = intent.getStringExtra("type");
        spbh = intent.getStringExtra("bh");
        api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("确认订单");
        ivRight.setImageResource(R.drawable.wihte_menu_refresh);
        // Any type other than ZFB labels the button as WeChat, including a missing extra.
        btnXD.setText("ZFB".equals(type) ? "支付宝支付" : "微信支付");
        // Strikes through the original price so it reads as the amount before the discount.
        txtYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Checking an option writes the points cash value into txtJF before checkInfo runs,
        // because checkInfo reads the amount back from that text.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.rb_y:
                        is_jf = true;
                        txtJF.setText("￥" + StringUtils.removeAnyTypeStr(info.JFHSJE + ""));
                        checkInfo();
                        break;
                    case R.id.rb_n:
                        is_jf = false;
                        txtJF.setText("￥" + 0);
                        checkInfo();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // getData can assign null from parseArray, so the lists are restored before their sizes
        // are read.
        if (YHQXX_DM == null) {
            YHQXX_DM = new ArrayList<>();
        }
        if (YHQXX_PT == null) {
            YHQXX_PT = new ArrayList<>();
        }
        // Counts shop and platform coupons together. After a refresh this replaces any
        // chosen-coupon label written by onActivityResult.
        int ky = YHQXX_DM.size() + YHQXX_PT.size();
        if (ky <= 0) {
            txtYHQ.setText("优惠券不可用");
        } else {
            txtYHQ.setText(ky + "张优惠券可用");
        }

        //会员卡只用来打折，不从卡里扣款
        if (hykxx_Info != null) {
            txtHYK.setText(StringUtils.removeAnyTypeStr(hykxx_Info.HYKMC));
            // ZK is a rate where 1 means full price, and times ten it gives the Chinese discount
            // label, e.g. 0.8 shows 8.0折 and 1 shows 无折扣.
            double zk = hykxx_Info.ZK * 10;
            if (zk >= 10) {
                txtZK.setText("无折扣");
            } else {
                txtZK.setText(zk + "折");
            }
        }

        if (info != null) {
            // Available points are shown cut to a whole number.
            int jf = (int) info.KYJF;
            txtKYJF.setText("积分(" + jf + ")");
            // An empty picture path shows the placeholder image; otherwise the path is appended to
            // the image server base.
            String tp = StringUtils.removeAnyTypeStr(info.FWTP);
            if ("".equals(tp)) {
                cornerImageView.setImageResource(R.drawable.ic_att_picture);
            } else {
                x.image().bind(cornerImageView, "http://203.0.113.10:8081" + tp, imageOptions);
            }
            txtTitle.setText(StringUtils.removeAnyTypeStr(info.FWMC));
            txtDSC.setText(StringUtils.removeAnyTypeStr(info.FWJS));
            // Current price is the list price times the card rate, e.g. 100 at 0.8 shows ￥80.0.
            // Without a card it equals the list price.
            txtXJ.setText("￥" + df.format(info.YFJE * zk()));
            txtYJ.setText("￥" + StringUtils.removeAnyTypeStr(info.YFJE + ""));
            txtSPJE.setText("￥" + df.format(info.YFJE));

            // The points choice is offered only when the points are worth something; otherwise a
            // note replaces the radio group.
            if (info.JFHSJE > 0) {
                txtJFBKSY.setVisibility(View.GONE);
                group.setVisibility(View.VISIBLE);
            } else {
                txtJFBKSY.setVisibility(View.VISIBLE);
                group.setVisibility(View.GONE);
            }
            // When a refresh arrives with points still selected, the new points value is written
            // back before the total is recomputed.
            if (is_jf) {
                txtJF.setText("￥" + StringUtils.removeAnyTypeStr(info.JFHSJE + ""));
            }
            checkInfo();
        }
    }

    //没有本店会员卡时不打折
    private double zk() {
        return hykxx_Info == null ? 1 : hykxx_Info.ZK;
    }

    /**
     * Recomputes the total from the list price and the coupon and points amounts as they are
     * currently shown. Callers must update txtYHQJE or txtJF first, and info must be non-null.
     */
    private void checkInfo() {
        String yhqje = StringUtils.removeAnyTypeStr(txtYHQJE.getText().toString().trim()).replaceAll("￥", "");
        String jfje = StringUtils.removeAnyTypeStr(txtJF.getText().toString().trim()).replaceAll("￥", "");
        if ("".equals(yhqje)) {
            yhqje = "0";
        }
        if ("".equals(jfje)) {
            jfje = "0";
        }
        // Deductions come off before the card rate is applied, e.g. list 100, coupons 10, points 5
        // and rate 0.8 give (100-10-5)*0.8 = 68.0.
        double hj = (info.YFJE - Double.parseDouble(yhqje) - Double.parseDouble(jfje)) * zk();
        // A total at or below zero shows as 0 rather than a negative amount.
        if (hj <= 0) {
            txtHJJE.setText("￥0");
            txtHJJE_ALL.setText("0");
        } else {
            txtHJJE.setText("￥" + df.format(hj));
            txtHJJE_ALL.setText("" + df.format(hj));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the coupon picker started from rl_yhq. A cancelled pick does not match
        // RESULT_OK and leaves the earlier choice in place.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            yhq_InforDM = (SelYHQ) data.getSerializableExtra("obj_DM");
            yhq_InforPT = (SelYHQ) data.getSerializableExtra("obj_PT");
            String txt = "";
            double yhq = 0;
            if (yhq_InforDM != null) {
                // Builds a label such as 店面：5￥,平台：3￥ and sums the face values; YHQME must parse as
                // a number.
                txt = txt + "店面：" + StringUtils.removeAnyTypeStr(yhq_InforDM.YHQME + "") + "￥" + ",";
                yhq = yhq + Double.parseDouble(yhq_InforDM.YHQME);
            }
            if (yhq_InforPT != null) {
                yhq = yhq + Double.parseDouble(yhq_InforPT.YHQME);
                txt = txt + "平台：" + StringUtils.removeAnyTypeStr(yhq_InforPT.YHQME + "") + "￥" + ",";
            }
            if (!"".equals(txt)) {
                // Drops the trailing comma. When neither coupon is chosen the label ends up empty.
                txt = txt.substring(0, txt.length() - 1);
            }
            txtYHQ.setText(txt);
            // The sum goes into txtYHQJE, which is where checkInfo reads it.
            if (yhq == 0) {
                txtYHQJE.setText("￥0");
            } else {
                txtYHQJE.setText("￥" + df.format(yhq));
            }
            checkInfo();
        }
    }

    @Event(value = {R.id.img_btn_left, R.id.img_btn_right, R.id.btn_xd, R.id.rl_yhq})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left://返回
                finish();
                break;
            case R.id.img_btn_right:
                // Reloads the details and the coupon lists but keeps the chosen coupons and the
                // points choice.
                getData();
                break;
            case R.id.btn_xd:
                // Ordering needs the loaded details, and the confirm dialog calls xd only on 确定.
                if (info == null) {
                    ToolsUtils.showMsg(context, "订单信息不存在，请刷新重试！");
                } else {
                    new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage("确认下单？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    xd();
                                }
                            }).setNegativeButton("取消", null).show();
                }
                break;
            case R.id.rl_yhq:
                // Opens the picker only if at least one coupon exists and passes both lists as
                // JSON. The answer returns with request code 1.
                if ((YHQXX_DM != null && YHQXX_DM.size() != 0) || (YHQXX_PT != null && YHQXX_PT.size() != 0)) {
                    intent = new Intent(context, SelYHQ_Activity.class);
                    intent.putExtra("obj_DM", JSONArray.toJSONString(YHQXX_DM));
                    intent.putExtra("obj_PT", JSONArray.toJSONString(YHQXX_PT));
                    startActivityForResult(intent, 1);
                } else {
                    ToolsUtils.showMsg(context, "您尚未拥有可用使用的优惠券！");
                }
                break;
        }
    }

    //下单：订单先以未付款状态建立，再交给支付方付款
    private void xd() {
        // Posts the order. On Success the first row of Result goes to zf, on Fail the server's BZ
        // text is shown, and any other status shows a generic error.
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("下单中...");
            mLoadingDialog.show();
            ToSetSPGMNew toSet = new ToSetSPGMNew();
            toSet.SPBH = spbh;
            // Without a card an empty member number is sent.
            toSet.HYBH = hykxx_Info == null ? "" : hykxx_Info.HYBH;
            // A logged-out user is sent as phone 0.
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toSet.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                toSet.SJH = "0";
            }
            // Points are all or nothing: the full available KYJF is sent when selected, and an
            // empty string otherwise.
            toSet.JF = is_jf ? info.KYJF + "" : "";
            String yhq = "";
            // Coupons are encoded as type,number pairs joined by semicolons, e.g. DM,a;PT,b, with
            // the trailing semicolon removed. With no coupon the field is an empty string.
            if (yhq_InforDM != null) {
                yhq = yhq + "DM," + yhq_InforDM.YHQBH + ";";
            }
            if (yhq_InforPT != null) {
                yhq = yhq + "PT," + yhq_InforPT.YHQBH + ";";
            }
            if (!"".equals(yhq)) {
                yhq = yhq.substring(0, yhq.length() - 1);
            }
            toSet.YHQ = yhq;
            toSet.YHQLX = "";
            toSet.ZFFF = type;
            toSet.ZFMM = "";
            // The payment number is the type, the current time as yyyyMMddHHmmss, and a random
            // suffix from 0 to 999.
            toSet.ZFDH = type + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (int) (Math.random() * 1000);
            String toJson = JSONObject.toJSONString(toSet);
            ToolsUtils.showLog("请求下单参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("下单返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // zf runs before onFinished, so the loading dialog is still showing
                            // when payment starts.
                            zf(jsonObject.getJSONArray("Result").getJSONObject(0));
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
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Runs after both success and error, so the dialog always closes.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    //把订单交给微信付款，结果回到 WXPayEntryActivity
    protected void zf(JSONObject dd) {
        // Copies the server's signed WeChat fields into a PayReq unchanged and registers the app
        // id they carry before sending. A false return from sendReq means WeChat could not be
        // opened.
        PayReq req = new PayReq();
        req.appId = dd.getString("appid");
        req.partnerId = dd.getString("partnerid");
        req.prepayId = dd.getString("prepayid");
        req.nonceStr = dd.getString("noncestr");
        req.timeStamp = dd.getString("timestamp");
        req.packageValue = dd.getString("package");
        req.sign = dd.getString("sign");
        api.registerApp(req.appId);
        if (!api.sendReq(req)) {
            ToolsUtils.showMsg(context, "无法调起微信支付，请确认已安装微信！");
        }
    }

    //付款成功：到我的订单查看
    public void updateBill() {
        // Closes this screen and opens the user's order list.
        ToolsUtils.showMsg(context, "付款成功！");
        finish();
        startActivity(new Intent(context, MineAllBillsActivity.class));
    }

    @Override
    protected void getData() {
        // Loads the confirmation data. Result holds YHQXX with DM and PT coupon arrays, a JBXX
        // object for the item and an HYKXX card array, of which only the first card is kept;
        // initData then redraws the screen.
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            ToGetSPGMQR toGetDMInfo = new ToGetSPGMQR();
            toGetDMInfo.SPBH = spbh;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                toGetDMInfo.SJH = "0";
            }
            String toJson = JSONObject.toJSONString(toGetDMInfo);
            ToolsUtils.showLog("请求获取购买商品详情参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取购买商品详情返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            JSONObject object = jsonObject.getJSONObject("Result");
                            JSONObject objectYHQ = object.getJSONObject("YHQXX");
                            YHQXX_DM = JSONArray.parseArray(objectYHQ.getString("DM"), SelYHQ.class);
                            YHQXX_PT = JSONArray.parseArray(objectYHQ.getString("PT"), SelYHQ.class);
                            info = JSONObject.parseObject(object.getJSONObject("JBXX").toJSONString(), DD_JBXX_Info.class);
                            List<HYKXX_Info> HYKXX = JSONArray.parseArray(object.getJSONArray("HYKXX").toJSONString(), HYKXX_Info.class);
                            // An empty card list means no discount, because zk() then returns 1.
                            hykxx_Info = HYKXX != null && HYKXX.size() > 0 ? HYKXX.get(0) : null;
                            initData();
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
                public void onCancelled(Callback.CancelledException e) {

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
}
