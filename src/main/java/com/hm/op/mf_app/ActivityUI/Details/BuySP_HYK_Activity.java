/*
 * Shows an order confirmation screen for one item, loads its price, coupon lists and card list
 * from the server, and submits a payment. onCreate runs init, initView and initData once on empty
 * state, then calls getData to post the request. getData's success handler fills info, HYKXX and
 * the two coupon lists, then calls initData again to redraw. Every change of card, coupon or
 * points choice ends in checkInfo, which recomputes the payable total from info and from amounts
 * kept as text in txtYHQJE and txtJF. Placing an order goes through a confirm dialog and then the
 * MMApp password prompt, whose mmfk callback makes fk post the payment.
 */
package com.hm.op.mf_app.ActivityUI.Details;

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
import com.hm.op.mf_app.ActivityUI.Bill.SelYHQ_Activity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.DD_JBXX_Info;
import com.hm.op.mf_app.Bean.HYKXX_Info;
import com.hm.op.mf_app.Bean.SelYHQ;
import com.hm.op.mf_app.Bean.To.ToGetSPGMQR;
import com.hm.op.mf_app.Bean.To.ToSetSPGM;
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
 * Implements FK_Interface so MMApp can hand the entered password back through mmfk, and HYK_SEL so
 * HYK_ListView can report the chosen entry through itemClick.
 */
public class BuySP_HYK_Activity extends BaseActivity implements MMApp.FK_Interface, HYK_ListView.HYK_SEL {
    private Context context;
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
    /**
     * Receives the same total as txtHJJE, but without the ￥ prefix.
     */
    @ViewInject(R.id.txt_yfje)
    private TextView txtHJJE_ALL;

    @ViewInject(R.id.txt_yf_je)
    private TextView txtHJJE;   //total 折扣後

    private Intent intent;
    private ImageOptions imageOptions;
    /**
     * Set by the radio group. initData uses it to restore the txtJF amount after a refresh, and fk
     * uses it to decide whether JF carries info.KYJF or an empty string.
     */
    private boolean is_jf = false;
    /**
     * Formats every computed amount with one decimal digit, e.g. 68 becomes "68.0".
     */
    private final DecimalFormat df = new DecimalFormat("0.0");

    private MMApp mmApp;
    private MMApp.FK_Interface clickListener;
    private HYK_ListView.HYK_SEL interfaceSel;
    /**
     * Read from the "bh" intent extra in init and sent as SPBH in both the details request and the
     * payment request.
     */
    private String spbh;


    /**
     * Null until the first successful getData response; the order button and fk refuse to go on
     * while it is null.
     */
    private DD_JBXX_Info info;
    private List<HYKXX_Info> HYKXX;
    private HYK_ListView hyk_ListView;
    /**
     * Defaults to the first element of HYKXX in initData and is replaced by itemClick. Its ZK acts
     * as the price multiplier and its HYBH is sent with the payment.
     */
    private HYKXX_Info hykxx_Info;

    /**
     * Start empty so that the first initData, which runs before any response, counts zero coupons.
     */
    private List<SelYHQ> YHQXX_DM = new ArrayList<>();
    private List<SelYHQ> YHQXX_PT = new ArrayList<>();

    /**
     * Coupons returned by SelYHQ_Activity. Either may be null when nothing was chosen on that
     * side, and both feed the YHQ string in fk.
     */
    private SelYHQ yhq_InforDM, yhq_InforPT;

    @Override
    protected int getLayoutId() {
        return R.layout.qrfk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init reads the intent and builds helpers before initView and initData use
        // them. getData runs last so its response can call initData again over a ready screen.
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        context = this;
        interfaceSel = this;
        clickListener = this;
        intent = getIntent();
        // MMApp gets this activity as its FK_Interface, so the password it collects comes back
        // through mmfk.
        mmApp = new MMApp(context, clickListener);
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(2))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.head)
                .setFailureDrawableId(R.drawable.head).build();
        spbh = intent.getStringExtra("bh");
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText("确认订单");
        ivRight.setImageResource(R.drawable.wihte_menu_refresh);
        // Strikes through the original price so it reads as the amount before the discount.
        txtYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Switching the points option rewrites txtJF, which checkInfo parses back as the points
        // deduction. rb_n writes ￥0, so nothing is subtracted.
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
        // getData assigns whatever parseArray returns, so the lists are re-created here if the
        // response left them null.
        if (YHQXX_DM == null) {
            YHQXX_DM = new ArrayList<>();
        }
        if (YHQXX_PT == null) {
            YHQXX_PT = new ArrayList<>();
        }
        // Counts coupons from both lists together; e.g. 2 DM and 1 PT give "3张优惠券可用".
        int ky = YHQXX_DM.size() + YHQXX_PT.size();
        if (ky <= 0) {
            txtYHQ.setText("优惠券不可用");
        } else {
            txtYHQ.setText(ky + "张优惠券可用");
        }

        // The card picker is rebuilt on each refresh and the first entry becomes the selection,
        // replacing any earlier choice made through itemClick.
        if (HYKXX != null && HYKXX.size() > 0) {
            hyk_ListView = new HYK_ListView(context, HYKXX, interfaceSel);
            hykxx_Info = HYKXX.get(0);
            txtHYK.setText(StringUtils.removeAnyTypeStr(hykxx_Info.HYKMC));
            // ZK is a fraction of the full price, and ten times ZK gives the shown figure. ZK 0.85
            // shows "8.5折", while 1.0 or more shows "无折扣".
            double zk = hykxx_Info.ZK * 10;
            if (zk >= 10) {
                txtZK.setText("无折扣");
            } else {
                txtZK.setText(zk + "折");
            }
        }

        if (info != null) {
            // The cast drops any fraction of the points balance, but only for display; fk still
            // sends the unrounded KYJF.
            int jf = (int) info.KYJF;
            txtKYJF.setText("积分(" + jf + ")");
            String tp = StringUtils.removeAnyTypeStr(info.FWTP);
            // An empty picture path shows a placeholder instead of loading an image from the
            // server.
            if ("".equals(tp)) {
                cornerImageView.setImageResource(R.drawable.ic_att_picture);
            } else {
                x.image().bind(cornerImageView, "http://203.0.113.10:8081" + tp, imageOptions);
            }
            txtTitle.setText(StringUtils.removeAnyTypeStr(info.FWMC));
            txtDSC.setText(StringUtils.removeAnyTypeStr(info.FWJS));
            txtXJ.setText("￥" + StringUtils.removeAnyTypeStr(info.YHJG + ""));
            txtYJ.setText("￥" + StringUtils.removeAnyTypeStr(info.YFJE + ""));

            txtSPJE.setText("￥" + StringUtils.removeAnyTypeStr(info.YFJE + ""));

            // With a card selected, the current price becomes YFJE times ZK, overriding the YHJG
            // value set just above.
            if (hykxx_Info != null) {
                txtXJ.setText("￥" + df.format(info.YFJE * hykxx_Info.ZK));
                txtSPJE.setText("￥" + df.format(info.YFJE));
            }

            // A JFHSJE of zero or less hides the radio group and shows txtJFBKSY instead, so
            // points can only be chosen when they are worth something.
            if (info.JFHSJE > 0) {
                txtJFBKSY.setVisibility(View.GONE);
                group.setVisibility(View.VISIBLE);
            } else {
                txtJFBKSY.setVisibility(View.VISIBLE);
                group.setVisibility(View.GONE);
            }
            // Keeps an earlier Yes choice in effect after a refresh by re-showing the possibly
            // updated JFHSJE amount.
            if (is_jf) {
                txtJF.setText("￥" + StringUtils.removeAnyTypeStr(info.JFHSJE + ""));
            }
            checkInfo();
        }
    }

    /**
     * Called by HYK_ListView when an entry is picked. It updates the name, the discount label and
     * the current price, then recomputes the total with the new ZK.
     */
    @Override
    public void itemClick(HYKXX_Info selectedInfo) {
        txtHYK.setText(StringUtils.removeAnyTypeStr(selectedInfo.HYKMC));
        hykxx_Info = selectedInfo;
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
     * Computes the total as (YFJE minus coupon amount minus points amount) times ZK. Both
     * deductions are read back from their text views with ￥ removed, and empty text counts as 0.
     * Example: YFJE 100, coupons ￥10, points ￥5 and ZK 0.8 give (100-10-5)*0.8 = 68, shown as
     * "￥68.0". Deductions are taken before the multiplier, so ZK scales them too.
     */
    private void checkInfo() {
        if (hykxx_Info == null) {
            ToolsUtils.showMsg(context, "会员卡信息不存在！");
        } else {
            txtXJ.setText("￥" + df.format(info.YFJE * hykxx_Info.ZK));
            // Double.parseDouble throws unless the text left after removing ￥ is a number, so only
            // numeric amounts may be written into these two views.
            String yhqje = StringUtils.removeAnyTypeStr(txtYHQJE.getText().toString().trim()).replaceAll("￥", "");
            String jfje = StringUtils.removeAnyTypeStr(txtJF.getText().toString().trim()).replaceAll("￥", "");
            if ("".equals(yhqje)) {
                yhqje = "0";
            }
            if ("".equals(jfje)) {
                jfje = "0";
            }
            double hj = (info.YFJE - Double.parseDouble(yhqje) - Double.parseDouble(jfje)) * hykxx_Info.ZK;
            // Deductions larger than the price would give a negative total, so it is clamped to 0.
            if (hj <= 0) {
                hj = 0;
            }
            txtHJJE.setText("￥" + df.format(hj));
            txtHJJE_ALL.setText("" + df.format(hj));
        }

    }

    /**
     * Handles the coupon choice from SelYHQ_Activity, which is started with request code 1. Both
     * coupons are optional, and their YHQME values are summed into txtYHQJE, which checkInfo then
     * subtracts. Example: DM 5 and PT 3 give the label "店面：5￥,平台：3￥" and "￥8.0".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            yhq_InforDM = (SelYHQ) data.getSerializableExtra("obj_DM");
            yhq_InforPT = (SelYHQ) data.getSerializableExtra("obj_PT");
            String txt = "";
            double yhq = 0;
            if (yhq_InforDM != null) {
                txt = txt + "店面：" + StringUtils.removeAnyTypeStr(yhq_InforDM.YHQME + "") + "￥" + ",";
                yhq = yhq + Double.parseDouble(yhq_InforDM.YHQME);
            }
            if (yhq_InforPT != null) {
                yhq = yhq + Double.parseDouble(yhq_InforPT.YHQME);
                txt = txt + "平台：" + StringUtils.removeAnyTypeStr(yhq_InforPT.YHQME + "") + "￥" + ",";
            }
            if (!"".equals(txt)) {
                // Drops the trailing comma left by the last coupon added.
                txt = txt.substring(0, txt.length() - 1);
            }
            txtYHQ.setText(txt);
            // A zero sum is written as "￥0" rather than "￥0.0"; checkInfo parses both as 0.
            if (yhq == 0) {
                txtYHQJE.setText("￥0");
            } else {
                txtYHQJE.setText("￥" + df.format(yhq));
            }
            checkInfo();
        }
    }

    @Event(value = {R.id.img_btn_left, R.id.img_btn_right, R.id.btn_xd, R.id.rl_hyk, R.id.rl_yhq})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left://返回
                finish();
                break;
            // Reloads the details. A successful response re-runs initData, which resets the card
            // selection to the first entry.
            case R.id.img_btn_right:
                getData();
                break;
            case R.id.btn_xd:
                if (info == null) {
                    ToolsUtils.showMsg(context, "订单信息不存在，请刷新重试！");
                } else {
                    // Confirming only opens the password prompt; payment starts when MMApp calls
                    // mmfk.
                    new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage("确认下单？")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mmApp.show();
                        }
                    }).show();
                }
                break;
            case R.id.rl_hyk:
                if (hyk_ListView != null) {
                    hyk_ListView.show();
                }
                break;
            case R.id.rl_yhq:
                // The picker opens only when at least one list has entries. Both lists are passed
                // as JSON strings, and the result comes back in onActivityResult under request
                // code 1.
                if ((YHQXX_DM != null && YHQXX_DM.size() != 0) || (YHQXX_PT != null && YHQXX_PT.size() != 0)) {
                    if (YHQXX_DM == null) {
                        YHQXX_DM = new ArrayList<SelYHQ>();
                    }
                    if (YHQXX_PT == null) {
                        YHQXX_PT = new ArrayList<SelYHQ>();
                    }

                    intent = new Intent(context, SelYHQ_Activity.class);
                    String jsonDM = JSONArray.toJSONString(YHQXX_DM);
                    intent.putExtra("obj_DM", jsonDM);
                    String jsonPT = JSONArray.toJSONString(YHQXX_PT);
                    intent.putExtra("obj_PT", jsonPT);
                    startActivityForResult(intent, 1);
                } else {
                    ToolsUtils.showMsg(context, "您尚未拥有可用使用的优惠券！");
                }
                break;
        }
    }

    @Override
    public void mmfk(String mm) {
        // Every payment made with a password goes through fk with the method code "KF".
        fk("KF", mm);
    }

    //Success 支付成功 Fail 支付失败
    private void fk(String fklx, String mm) {
        // The order data and a selected card must both exist before anything is sent.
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
                final ToSetSPGM toGetDMInfo = new ToSetSPGM();
                toGetDMInfo.SPBH = spbh;
                toGetDMInfo.HYBH = hykxx_Info.HYBH;
                // SJH is the stored USER_NAME only for a logged-in user; otherwise "0" is sent, as
                // in getData.
                if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                    toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
                } else {
                    toGetDMInfo.SJH = "0";
                }
                // With points chosen, the whole KYJF balance is sent as JF; otherwise JF is empty.
                if (is_jf) {
                    toGetDMInfo.JF = info.KYJF + "";
                } else {
                    toGetDMInfo.JF = "";
                }
                // Builds the coupon field as type,code pairs separated by semicolons, e.g.
                // "DM,<YHQBH>;PT,<YHQBH>", and removes the trailing semicolon. It stays empty when
                // no coupon was chosen.
                String yhq = "";
                if (yhq_InforDM != null) {
                    yhq = yhq + "DM," + yhq_InforDM.YHQBH + ";";
                }
                if (yhq_InforPT != null) {
                    yhq = yhq + "PT," + yhq_InforPT.YHQBH + ";";
                }
                if (!"".equals(yhq)) {
                    yhq = yhq.substring(0, yhq.length() - 1);
                }
                toGetDMInfo.YHQ = yhq;
                toGetDMInfo.YHQLX = "";

                toGetDMInfo.ZFFF = fklx;
                toGetDMInfo.ZFMM = mm;
                String toJson = JSONObject.toJSONString(toGetDMInfo);
                // the payment password is masked before logging
                JSONObject logObject = JSONObject.parseObject(toJson);
                logObject.put("ZFMM", "***");
                ToolsUtils.showLog("请求付款参数", logObject.toJSONString());
                RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                // The whole request travels as one JSON string in a single body parameter, the
                // same way as in getData.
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
                            // On Success the password prompt closes, this screen finishes and the
                            // bill list opens. A Fail status shows the server's BZ text and leaves
                            // the prompt open.
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                ToolsUtils.showMsg(context, "付款成功！");
                                mmApp.dismiss();
                                finish();
                                Intent intentBill = new Intent(context, MineAllBillsActivity.class);
                                startActivity(intentBill);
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

    @Override
    protected void getData() {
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
                        // Result must hold JBXX, a YHQXX object with DM and PT arrays, and a HYKXX
                        // array. All four fields are assigned before initData, so it sees the new
                        // values together.
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            JSONObject object = jsonObject.getJSONObject("Result");
                            JSONObject objectJBXX = object.getJSONObject("JBXX");
                            JSONObject objectYHQ = object.getJSONObject("YHQXX");

                            YHQXX_DM = JSONArray.parseArray(objectYHQ.getString("DM"), SelYHQ.class);
                            YHQXX_PT = JSONArray.parseArray(objectYHQ.getString("PT"), SelYHQ.class);
                            info = JSONObject.parseObject(objectJBXX.toJSONString(), DD_JBXX_Info.class);
                            HYKXX = JSONArray.parseArray(object.getJSONArray("HYKXX").toJSONString(), HYKXX_Info.class);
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
