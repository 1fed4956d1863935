/*
 * Shows an order confirmation screen. At start it reads an order number from the launching intent
 * and posts it, with the signed-in phone number, to the service. The reply fills the screen with
 * the order details, the coupon lists and the member card list. The card picker, the coupon
 * selection screen and the points radio group each change the selected state and then call
 * checkInfo, which recomputes the payable amount. Confirming opens the MMApp password box, whose
 * mmfk callback posts the payment; a success reply sets RESULT_OK and closes the screen. initData
 * runs once before any data arrives and again after each load, so it must tolerate a null info and
 * a null card list.
 */
package com.hm.op.mf_app.ActivityUI.Bill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.DD_JBXX_Info;
import com.hm.op.mf_app.Bean.HYKXX_Info;
import com.hm.op.mf_app.Bean.SelYHQ;
import com.hm.op.mf_app.Bean.To.ToGetHYYYWCQR;
import com.hm.op.mf_app.Bean.To.ToSetHYYYWCQR;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.HYK_ListView;
import com.hm.op.mf_app.View.MMApp;
import com.hm.op.mf_app.View.MyLoadingDialog;
import com.hm.op.mf_app.View.RoundedCornerImageView;

import java.text.DecimalFormat;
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
 * 确认付款页面
 */

public class QRFK_Activity extends BaseActivity implements MMApp.FK_Interface, HYK_ListView.HYK_SEL {

    private Context context;
    private Intent intent;

    @ViewInject(R.id.txt_title)
    private TextView txtTitle;
    @ViewInject(R.id.txt_dsc)
    private TextView txtDSC;
    @ViewInject(R.id.txt_yuanjia)
    private TextView txtYJ;
    @ViewInject(R.id.txt_spje)
    private TextView txtSPJE;
    @ViewInject(R.id.txt_kyjf)
    private TextView txtKYJF;
    @ViewInject(R.id.txt_hyk)
    private TextView txtHYK;
    @ViewInject(R.id.txt_zk)
    private TextView txtZK;
    @ViewInject(R.id.txt_jfbksy)
    private TextView txtJFBKSY;
    @ViewInject(R.id.txt_xianjia)
    private TextView txtXJ;
    @ViewInject(R.id.txt_yhq)
    private TextView txtYHQ;
    @ViewInject(R.id.txt_jf_je)
    private TextView txtJF;
    @ViewInject(R.id.txt_yhq_je)
    private TextView txtYHQJE;
    @ViewInject(R.id.txt_yf_je)
    private TextView txtHJJE;
    @ViewInject(R.id.txt_yfje)
    private TextView txtHJJE_ALL;
    @ViewInject(R.id.img_head)
    private RoundedCornerImageView cornerImageView;
    @ViewInject(R.id.group_jf)
    private RadioGroup group;

    /**
     * Set only by the points radio group. fk reads it to decide whether JF carries KYJF. checkInfo
     * never reads it directly; it sees the choice only through the amount written into txtJF.
     */
    private boolean is_jf = false;

    //支付密码输入框
    private MMApp mmApp;
    //会员卡listview
    private HYK_ListView hyk_ListView;

    /**
     * Copied from the "bh" extra in init and sent as YYDH in both the load request and the payment
     * request.
     */
    private String spbh;
    private ImageOptions imageOptions;
    /**
     * Null until the first successful load. checkInfo and itemClick read YFJE from it without a
     * null check, so they rely on a load having finished.
     */
    private DD_JBXX_Info info;
    /**
     * The coupons chosen on the selection screen, one per kind. Each is null when none is chosen,
     * and only onActivityResult assigns them.
     */
    private SelYHQ yhq_InforDM;
    private SelYHQ yhq_InforPT;
    /**
     * Replaced on every successful load. hykxx_Info starts as the first card of this list and
     * itemClick then swaps it for the user's pick.
     */
    private List<HYKXX_Info> HYKXX;
    private HYKXX_Info hykxx_Info;

    /**
     * Keeps one decimal place, so 68 is shown as "68.0" and 12.34 as "12.3".
     */
    private final DecimalFormat df = new DecimalFormat("0.0");

    /**
     * These start empty, so the first initData call, made before any response, counts zero
     * coupons. getData later replaces both lists with parsed results.
     */
    private List<SelYHQ> YHQXX_DM = new ArrayList<>();
    private List<SelYHQ> YHQXX_PT = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.qrfk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here. init must copy spbh before getData sends it, and initView must
        // register the points listener before any data is shown.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        intent = getIntent();
        mmApp = new MMApp(context, this);
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(2))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.head)
                .setFailureDrawableId(R.drawable.head)
                .build();

        spbh = intent.getStringExtra("bh");
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("确认订单");
        ivRight.setImageResource(R.drawable.wihte_menu_refresh);

        //原价文字加删除线
        txtYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Each branch first writes the points deduction into txtJF, because checkInfo reads the
        // amount back from that text.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_y:
                        is_jf = true;
                        txtJF.setText("￥" + StringUtils.removeAnyTypeStr(info.JFHSJE + ""));
                        checkInfo();
                        break;

                    case R.id.rb_n:
                        is_jf = false;
                        txtJF.setText("￥0");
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
        // getData assigns whatever parseArray returns. The lists are therefore restored to empty
        // ones before size() is called on them.
        if (YHQXX_DM == null) {
            YHQXX_DM = new ArrayList<>();
        }

        if (YHQXX_PT == null) {
            YHQXX_PT = new ArrayList<>();
        }

        // For example, 2 store coupons and 1 platform coupon give "3张优惠券可用".
        int ky = (YHQXX_DM.size() + YHQXX_PT.size());
        if (ky <= 0) {
            txtYHQ.setText("优惠券不可用");
        } else {
            txtYHQ.setText(ky + "张优惠券可用");
        }

        if (HYKXX != null) {
            if (HYKXX.size() > 0) {
                // A new picker is built on each load, and the first card becomes the default
                // selection.
                hyk_ListView = new HYK_ListView(context, HYKXX, this);
                hykxx_Info = HYKXX.get(0);
                txtHYK.setText(StringUtils.removeAnyTypeStr(hykxx_Info.HYKMC));
                // ZK is a multiplier, so it is scaled by ten for display. A ZK of 0.85 gives 8.5
                // and shows "8.5折"; 1.0 gives 10 and shows "无折扣".
                double zk = hykxx_Info.ZK * 10;
                if (zk >= 10) {
                    txtZK.setText("无折扣");
                } else {
                    txtZK.setText(zk + "折");
                }
            }
        }

        if (info != null) {
            int jf = (int) info.KYJF;
            txtKYJF.setText("积分" + "(" + jf + ")");

            // An empty image path shows the bundled placeholder. Any other path is appended to the
            // server base and loaded with the 80dp rounded-corner options built in init.
            String tp = StringUtils.removeAnyTypeStr(info.FWTP);
            if ("".equals(tp)) {
                cornerImageView.setImageResource(R.drawable.ic_att_picture);
            } else {
                x.image().bind(cornerImageView, "http://203.0.113.10:8081" + tp, imageOptions);
            }
            txtTitle.setText(StringUtils.removeAnyTypeStr(info.FWMC));
            txtDSC.setText(StringUtils.removeAnyTypeStr(info.FWJS));
            // txtXJ first shows YHJG. When a card is selected it is overwritten with YFJE times
            // ZK, and checkInfo below sets it once more.
            txtXJ.setText("￥" + StringUtils.removeAnyTypeStr(info.YHJG + ""));
            txtYJ.setText("￥" + StringUtils.removeAnyTypeStr(info.YFJE + ""));
            txtSPJE.setText("￥" + StringUtils.removeAnyTypeStr(info.YFJE + ""));

            if (hykxx_Info != null) {
                txtXJ.setText("￥" + df.format(info.YFJE * hykxx_Info.ZK));
            }

            // The yes/no points choice appears only when JFHSJE is positive; otherwise the
            // txtJFBKSY label takes its place.
            if (info.JFHSJE > 0) {
                txtJFBKSY.setVisibility(View.GONE);
                group.setVisibility(View.VISIBLE);
            } else {
                txtJFBKSY.setVisibility(View.VISIBLE);
                group.setVisibility(View.GONE);
            }

            // After a refresh the points choice stays in effect, so its amount is rewritten from
            // the newly loaded JFHSJE.
            if (is_jf) {
                txtJF.setText("￥" + StringUtils.removeAnyTypeStr(info.JFHSJE + ""));
            }

            checkInfo();
        }
    }

    //会员卡点击事件
    @Override
    public void itemClick(HYKXX_Info selected) {
        // Updates the card name, discount label and discounted price the same way initData does,
        // then recomputes the total for the new card.
        txtHYK.setText(StringUtils.removeAnyTypeStr(selected.HYKMC));
        hykxx_Info = selected;

        double zk = hykxx_Info.ZK * 10;
        if (zk >= 10) {
            txtZK.setText("无折扣");
        } else {
            txtZK.setText(zk + "折");
        }

        if (hykxx_Info != null) {
            txtXJ.setText("￥" + df.format(info.YFJE * hykxx_Info.ZK));
        }

        checkInfo();
    }

    /**
     * Reads the coupon and points deductions from the text of txtYHQJE and txtJF, not from fields,
     * so callers must update those views first. Example: YFJE 100, coupon "￥10", points "￥5", ZK
     * 0.8 give (100 - 10 - 5) × 0.8 = 68, shown as "￥68.0" and "68.0".
     */
    private void checkInfo() {
        if (hykxx_Info == null) {
            ToolsUtils.showMsg(context, "会员卡信息不存在！");
        } else {
            txtXJ.setText("￥" + df.format(info.YFJE * hykxx_Info.ZK));

            String yhqje = StringUtils.removeAnyTypeStr(txtYHQJE.getText().toString().trim())
                    .replaceAll("￥", "");

            String jfje = StringUtils.removeAnyTypeStr(txtJF.getText().toString().trim())
                    .replaceAll("￥", "");

            // Empty text becomes "0" so that parseDouble does not throw.
            if ("".equals(yhqje)) {
                yhqje = "0";
            }
            if ("".equals(jfje)) {
                jfje = "0";
            }

            // The coupon and points deductions come off the full price first, and the card
            // discount applies to what is left.
            double hj = (info.YFJE - Double.parseDouble(yhqje) - Double.parseDouble(jfje)) * hykxx_Info.ZK;

            // Negative results clamp to zero. For example, YFJE 10 less a 15 coupon gives -5 × ZK,
            // which becomes 0 and shows "￥0" and "0".
            if (hj <= 0) {
                hj = 0;
            }

            if (hj == 0) {
                txtHJJE.setText("￥0");
                txtHJJE_ALL.setText("0");
            } else {
                txtHJJE.setText("￥" + df.format(hj));
                txtHJJE_ALL.setText("" + df.format(hj));
            }
        }
    }

    //选择完优惠券事件
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the launch from rl_yhq. A cancelled selection returns another
        // result code, so the previous selection stays.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            yhq_InforDM = (SelYHQ) data.getSerializableExtra("obj_DM");
            yhq_InforPT = (SelYHQ) data.getSerializableExtra("obj_PT");

            // For example, a store coupon with YHQME "10" and a platform coupon with YHQME "5"
            // give "店面：10￥,平台：5￥" and a deduction of 15, shown as "￥15.0". A YHQME that is not
            // numeric makes parseDouble throw.
            String txt = "";
            double yhq = 0;
            if (yhq_InforDM != null) {
                txt += "店面：" + StringUtils.removeAnyTypeStr(yhq_InforDM.YHQME + "") + "￥" + ",";
                yhq += Double.parseDouble(yhq_InforDM.YHQME);
            }
            if (yhq_InforPT != null) {
                yhq += Double.parseDouble(yhq_InforPT.YHQME);
                txt += "平台：" + StringUtils.removeAnyTypeStr(yhq_InforPT.YHQME + "") + "￥" + ",";
            }

            // Drops the comma left after the last entry. It runs only when at least one coupon was
            // added.
            if (!"".equals(txt)) {
                txt = txt.substring(0, txt.length() - 1);
            }

            txtYHQ.setText(txt);

            if (yhq == 0) {
                txtYHQJE.setText("￥0");
            } else {
                txtYHQJE.setText("￥" + df.format(yhq));
            }

            checkInfo();
        }
    }

    /**
     * xUtils binds this handler to the five listed view ids.
     */
    @Event(value = {R.id.img_btn_left, R.id.img_btn_right, R.id.rl_hyk, R.id.rl_yhq, R.id.btn_xd})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                this.finish();
                break;

            case R.id.img_btn_right:
                getData();
                break;

            case R.id.btn_xd:
                if (info == null) {
                    ToolsUtils.showMsg(context, "订单信息不存在，请刷新重试！");
                } else {
                    // The button labelled 确定 opens the password box, and the one labelled 取消 only
                    // closes the dialog. The payment itself starts later, from mmfk.
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("确认下单？")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mmApp.show();
                                }      //显示密码输入框
                            }).show();
                }
                break;

            case R.id.rl_hyk:
                if (hyk_ListView != null) {
                    hyk_ListView.show();
                }
                break;

            case R.id.rl_yhq:
                // The selection screen opens only when at least one list holds coupons. Both lists
                // then go to it as fastjson strings under "obj_DM" and "obj_PT".
                if ((YHQXX_DM != null && YHQXX_DM.size() != 0 ||
                        (YHQXX_PT != null && YHQXX_PT.size() != 0))) {

                    if (YHQXX_DM == null) {
                        YHQXX_DM = new ArrayList<>();
                    }
                    if (YHQXX_PT == null) {
                        YHQXX_PT = new ArrayList<>();
                    }

                    // Reassigning the intent field does not affect spbh, which init had already
                    // copied out of the launching intent.
                    intent = new Intent(context, SelYHQ_Activity.class);
                    String json_DM = JSONArray.toJSONString(YHQXX_DM);
                    intent.putExtra("obj_DM", json_DM);

                    String json_PT = JSONArray.toJSONString(YHQXX_PT);
                    intent.putExtra("obj_PT", json_PT);

                    startActivityForResult(intent, 1);
                } else {
                    ToolsUtils.showMsg(context, "您尚未拥有可用使用的优惠券！");
                }
                break;
        }
    }

    //密码输入框回调方法
    @Override
    public void mmfk(String pwd) {
        // Every payment from the password box uses "KF" as ZFFF, together with the entered
        // password as ZFMM.
        fk("KF", pwd);
    }

    //付款
    private void fk(final String fkfs, final String fkmm) {
        // Both the order and a selected card are required, since the request needs HYBH from the
        // card.
        if (info == null) {
            ToolsUtils.showMsg(context, "订单信息不存在，请刷新重试！");
        } else if (hykxx_Info == null) {
            ToolsUtils.showMsg(context, "会员卡信息不存在，请刷新重试！");
        } else {
            if (ToolsUtils.isConnectInternet(context)) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new MyLoadingDialog(context);
                }
                mLoadingDialog.setMessage("付款中...");
                mLoadingDialog.show();

                final ToSetHYYYWCQR toSetHYYYWCQR = new ToSetHYYYWCQR();
                toSetHYYYWCQR.YYDH = spbh;
                toSetHYYYWCQR.HYBH = hykxx_Info.HYBH;
                // The phone number is sent only for a signed-in user; otherwise SJH is "0".
                // getData uses the same rule.
                if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                    toSetHYYYWCQR.SJH = mSharedPreferences.getString("USER_NAME", "0");
                } else {
                    toSetHYYYWCQR.SJH = "0";
                }

                // With points on, the full KYJF balance is sent as JF. With points off, an empty
                // string is sent.
                if (is_jf) {
                    toSetHYYYWCQR.JF = info.KYJF + "";
                } else {
                    toSetHYYYWCQR.JF = "";
                }

                // Builds a string such as "DM,<store YHQBH>;PT,<platform YHQBH>" and then drops
                // the trailing semicolon. With no coupon chosen it stays empty.
                String yhq = "";
                if (yhq_InforDM != null) {
                    yhq += "DM," + yhq_InforDM.YHQBH + ";";
                }

                if (yhq_InforPT != null) {
                    yhq += "PT," + yhq_InforPT.YHQBH + ";";
                }

                if (!"".equals(yhq)) {
                    yhq = yhq.substring(0, yhq.length() - 1);
                }
                toSetHYYYWCQR.YHQ = yhq;

                toSetHYYYWCQR.YHQLX = "";
                toSetHYYYWCQR.ZFFF = fkfs;
                toSetHYYYWCQR.ZFMM = fkmm;
                // The whole request goes as one JSON body parameter to the same service endpoint
                // that getData uses.
                String toJson = JSONObject.toJSONString(toSetHYYYWCQR);

                RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                params.addBodyParameter("Content  ", toJson);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String json = StringUtils.removeAnyTypeStr(result);
                        ToolsUtils.showLog("付款返回数据", json);
                        if ("".equals(json)) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        } else {
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            // Only "Success" closes the screen: it dismisses the password box and
                            // returns RESULT_OK to the caller. "Fail" shows the server's BZ
                            // message, and any other status shows the generic data error.
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                ToolsUtils.showMsg(context, "付款成功！");
                                mmApp.dismiss();
                                setResult(RESULT_OK);
                                QRFK_Activity.this.finish();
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

    //获取数据
    @Override
    protected void getData() {
        // The refresh button also calls this, so each call reloads all state and rebuilds the card
        // picker.
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetHYYYWCQR toGetHYYYWCQR = new ToGetHYYYWCQR();
            toGetHYYYWCQR.YYDH = spbh;
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                toGetHYYYWCQR.SJH = mSharedPreferences.getString("USER_NAME", "0");
            } else {
                toGetHYYYWCQR.SJH = "0";
            }

            String toJson = JSONObject.toJSONString(toGetHYYYWCQR);
            ToolsUtils.showLog("请求获取预约订单详情参数", toJson);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取预约订单详情返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            // The Result object holds JBXX for the order, YHQXX with DM and PT
                            // coupon arrays, and the HYKXX card array. All four fields are
                            // replaced before the screen is redrawn.
                            JSONObject object = jsonObject.getJSONObject("Result");

                            JSONObject objectJBXX = object.getJSONObject("JBXX");
                            JSONObject objectYHQ = object.getJSONObject("YHQXX");

                            YHQXX_DM = JSONArray.parseArray(objectYHQ.getString("DM"), SelYHQ.class);
                            YHQXX_PT = JSONArray.parseArray(objectYHQ.getString("PT"), SelYHQ.class);
                            info = JSONObject.parseObject(objectJBXX.toJSONString(), DD_JBXX_Info.class);
                            HYKXX = JSONArray.parseArray(object.getJSONArray("HYKXX").toJSONString(), HYKXX_Info.class);

                            // initData redraws every view from the new state and finishes by
                            // calling checkInfo, so the totals match the reloaded order.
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
                    // Runs whether the load succeeded or failed, so the "加载中..." dialog never
                    // stays on screen.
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
