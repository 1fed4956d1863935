/*
 * Shows one technician's work piece: its description, publish time, image grid and the first page
 * of comments, and lets a logged-in user post a rated comment. The piece arrives as a serialized
 * JSZP_DetailsInfor under the "obj" extra. onCreate draws it at once, then posts two JSON requests
 * to one service endpoint: one reloads the piece and one loads its comments. The field infor is
 * the shared state: every request reads its ZPBH, and getData replaces it with the server's copy
 * before redrawing through initData. All three requests share the single inherited mLoadingDialog,
 * and each request's completion dismisses it.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.LoginActivity;
import com.hm.op.mf_app.Adapter.QZ_ImgAdapter;
import com.hm.op.mf_app.Adapter.ZP_PJ_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.JSZP_DetailsInfor;
import com.hm.op.mf_app.Bean.To.ToGetZPInfo;
import com.hm.op.mf_app.Bean.To.ToGetZPPJ;
import com.hm.op.mf_app.Bean.To.ToSetZPPJ;
import com.hm.op.mf_app.Bean.ZP_PJ_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyGridView;
import com.hm.op.mf_app.View.MyListView;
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
 * 技师作品详情
 */

public class ZP_DetailsActivity extends BaseActivity{

    /**
     * Thumbnails of the piece's pictures. initData hides the grid when PICURL yields no image
     * names.
     */
    @ViewInject(R.id.grid_file)
    private MyGridView gridViewFile;
    /**
     * Comment list. GetZPPJ gives it a fresh adapter on every successful load.
     */
    @ViewInject(R.id.grid_pl)
    private MyListView gridViewPL;
    /**
     * Text of a new comment. It is cleared after the server accepts a post.
     */
    @ViewInject(R.id.ed_content)
    private EditText editText;
    /**
     * Star rating sent with a comment. It is reset to 0 after a successful post.
     */
    @ViewInject(R.id.ratingBar2)
    private RatingBar ratingBar;
    @ViewInject(R.id.txt_title)
    private TextView txtDSC;
    @ViewInject(R.id.txt_time)
    private TextView txtTime;

    /**
     * Starts as the launching intent. The click handler later overwrites it with the intent for
     * the comment list screen.
     */
    private Intent intent;
    private Context context;

    /**
     * The piece being shown. It is read by every request for ZPBH and swapped for the server's
     * copy in getData.
     */
    private JSZP_DetailsInfor infor;
    private ImageOptions imageOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.zp_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because it sets context and infor, which initView, initData and both
        // requests dereference.
        super.onCreate(savedInstanceState);
        init();
        initView();
        initData();
        GetZPPJ();
        getData();
    }

    @Override
    protected void init() {
        super.init();

        intent = getIntent();
        context = this;

        // The same "obj" key is used when this object is passed on to ZPPJ_ListActivity.
        infor = (JSZP_DetailsInfor) intent.getSerializableExtra("obj");

        // Square 50dp center-cropped thumbnails, with the picture icon shown while loading and on
        // failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(50f), DensityUtil.dip2px(50f))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.ic_att_picture)
                .setFailureDrawableId(R.drawable.ic_att_picture).build();
    }

    @Override
    protected void initView() {
        super.initView();
        // Divider height 0 lets the comment rows sit flush against each other.
        gridViewPL.setDividerHeight(0);
        txtTtile.setText(StringUtils.removeAnyTypeStr(infor.ZPMC));
        txtDSC.setText(StringUtils.removeAnyTypeStr(infor.ZPJS));
        // The raw FBSJ value is cleaned first, then formatted by DateTimeUtil.GetTime.
        txtTime.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(infor.FBSJ)));
    }

    @Override
    protected void initData() {
        super.initData();
        // Description and time are set again because getData calls this method after replacing
        // infor, so refreshed values appear. The title is only set in initView.
        txtDSC.setText(StringUtils.removeAnyTypeStr(infor.ZPJS));
        txtTime.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(infor.FBSJ)));
        // PICURL is a comma-separated list of image entries handed to QZ_ImgAdapter.
        String strImgs = StringUtils.removeAnyTypeStr(infor.PICURL);

        if ("".equals(strImgs)) {
            gridViewFile.setVisibility(View.GONE);
        } else {
            // For example, "a.jpg,b.jpg" becomes two entries and the grid shows two thumbnails.
            String[] imgs = strImgs.split(",");

            // split never returns null. The array is empty only when the string holds nothing but
            // commas, for example ",," gives length 0, and the grid is then hidden.
            if (imgs == null || imgs.length == 0) {
                gridViewFile.setVisibility(View.GONE);
            } else {
                QZ_ImgAdapter adapter = new QZ_ImgAdapter(context, imgs);
                gridViewFile.setAdapter(adapter);
                gridViewFile.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * xUtils binds clicks on these ids to this method. txt_more and skdks both open the full
     * comment list.
     */
    @Event({R.id.img_btn_left, R.id.img_btn_right, R.id.img_btn_send, R.id.txt_more,R.id.skdks})
    private void onViewClick(View v) {

        switch (v.getId()) {

            case R.id.img_btn_left:
                finish();
                break;

            // Refresh reruns both requests: comments and piece details.
            case R.id.img_btn_right:
                GetZPPJ();
                getData();
                break;

            case R.id.img_btn_send:

                if (infor == null) {
                    ToolsUtils.showMsg(context, "作品信息不存在，请刷新重试！");
                } else {
                    // A user who is not logged in is sent to LoginActivity with request code 2,
                    // and no comment is posted.
                    if (!mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityForResult(intent, 2);
                    } else {
                        saveInfo();
                    }
                }

                break;

            case R.id.txt_more:
            case R.id.skdks:
                // Reassigning the field is harmless here because infor was already extracted from
                // the launching intent in init.
                this.intent = new Intent(context, ZPPJ_ListActivity.class);
                this.intent.putExtra("obj", infor);
                startActivity(this.intent);
                break;
        }
    }

    /**
     * Validates the comment, posts it with the rating, and on success clears the form and reloads
     * the comments.
     */
    private void saveInfo() {
        if(ToolsUtils.isConnectInternet(context)){
            ToSetZPPJ to = new ToSetZPPJ();
            to.ZPBH = infor.ZPBH;
            // The only caller reaches this method after the login check, so SJH is normally the
            // stored USER_NAME.
            if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                to.SJH = mSharedPreferences.getString("USER_NAME", "");
            }else {
                to.SJH = "0";
            }

            // Input that is blank after trimming and cleaning only shows a prompt. No request is
            // sent.
            String content = StringUtils.removeAnyTypeStr(editText.getText().toString().trim());
            if ("".equals(content)) {
                ToolsUtils.showMsg(context, "请输入评价内容！");
            } else {
                to.PJNR = content;
                // The float rating becomes text, so 3.5 stars is sent as "3.5".
                to.PJDJ = ratingBar.getRating()+"";
                // DZ and SFNM are always sent as "0" from this screen.
                to.DZ = "0";
                to.SFNM = "0";
                // The dialog is created lazily and then reused by every request on this screen.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new MyLoadingDialog(context);
                }

                mLoadingDialog.setMessage("提交中...");
                mLoadingDialog.show();

                // The serialized request object is the whole request body, sent as one form
                // parameter.
                final String toJson = JSONObject.toJSONString(to);

                ToolsUtils.showLog("请求提交评论参数", toJson);

                RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
                params.addBodyParameter("Content  ", toJson);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        String json = StringUtils.removeAnyTypeStr(result);

                        ToolsUtils.showLog("提交评论返回数据", json);

                        // An empty response after cleaning is treated as a data error.
                        if ("".equals(json)) {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        } else {
                            JSONObject jsonObject = JSONObject.parseObject(json);
                            // The reply protocol works like this: "Success" means accepted; "Fail"
                            // carries a readable reason in BZ; any other Status shows the generic
                            // data error.
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // The form is cleared and comments are reloaded so the new comment
                                // appears in the list.
                                editText.setText("");
                                ratingBar.setRating(0);
                                GetZPPJ();
                                ToolsUtils.showMsg(context, "评论完成！");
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
                        // onFinished runs after success, error or cancellation, so the dialog is
                        // closed whatever the outcome.
                        if (mLoadingDialog != null)
                            mLoadingDialog.dismiss();
                    }
                });

            }
        }else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * 获取作品信息
     */
    @Override
    protected void getData() {
        // Reloads the piece from the server by YGBH and ZPBH, then redraws the description, time
        // and images from the new copy.
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }

            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetZPInfo info=new ToGetZPInfo();
            info.YGBH=infor.YGBH;
            info.ZPBH=infor.ZPBH;
            final String toJson = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取技师作品详情参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取技师作品详情返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            JSONArray array=jsonObject.getJSONArray("Result");
                            // Only the first element of the Result array is used. It is converted
                            // into a new JSZP_DetailsInfor that replaces infor.
                            infor = JSONObject.parseObject(array.getJSONObject(0).toJSONString(), JSZP_DetailsInfor.class);

                            if (infor != null){
                                // This redraws only the fields initData handles. The comments are
                                // left as they are.
                                initData();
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
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Loads the first page of comments for infor.ZPBH and replaces the list's adapter with them.
     */
    private void GetZPPJ() {
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }

            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetZPPJ info = new ToGetZPPJ();
            info.ZPBH = infor.ZPBH;
            // Page 1 with size 10, so this screen shows at most the first 10 comments. The full
            // set is on ZPPJ_ListActivity.
            info.PageNo = 1;
            info.PageSize = 10;

            final String toJson = JSONObject.toJSONString(info);

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            List<ZP_PJ_Info> hf_Infos = JSONArray.parseArray(jsonObject.getString("Result"), ZP_PJ_Info.class);
                            // A missing Result gives null. An empty list still gets an adapter,
                            // which clears any earlier comments from the view.
                            if (hf_Infos == null)
                                hf_Infos = new ArrayList<>();

                            ZP_PJ_Adapter adapter = new ZP_PJ_Adapter(context, hf_Infos);
                            // A new adapter is built on each load, so old rows are replaced rather
                            // than appended.
                            gridViewPL.setAdapter(adapter);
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
                    // The dialog is shared, so dismissing it here also hides it while the other
                    // request started by onCreate or refresh may still be running.
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
