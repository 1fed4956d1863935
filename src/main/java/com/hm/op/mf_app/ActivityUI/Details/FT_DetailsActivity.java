/*
 * Shows one post passed in the "obj" extra together with its first page of replies, and lets a
 * logged-in user reply. init reads the post, and initView and initData draw its title, author,
 * avatar, time, text and pictures. getData posts the post number and puts ten replies into the
 * list. Sending a reply needs a login: a logged-out user is sent to LoginActivity, and the reply
 * is sent once that returns OK. A successful reply clears the input box and reloads the replies.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.LoginActivity;
import com.hm.op.mf_app.Adapter.HF_Adapter;
import com.hm.op.mf_app.Adapter.QZ_ImgAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.FT_HF_Info;
import com.hm.op.mf_app.Bean.QZ_Infor;
import com.hm.op.mf_app.Bean.To.ToGetHT;
import com.hm.op.mf_app.Bean.To.ToSetHT;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.CircleImageView;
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
 * 帖子详情
 */
public class FT_DetailsActivity extends BaseActivity {

    @ViewInject(R.id.img_user)
    private CircleImageView imgUser;
    @ViewInject(R.id.txt_user_name)
    private TextView txtName;
    @ViewInject(R.id.txt_fbsj)
    private TextView txtTime;
    @ViewInject(R.id.txt_title)
    private TextView txtContent;
    @ViewInject(R.id.grid_file)
    private MyGridView gridViewFile;
    @ViewInject(R.id.grid_pl)
    private MyListView gridViewPL;
    @ViewInject(R.id.ed_content)
    private EditText editText;

    private Intent intent;
    private Context context;

    /**
     * Post handed over by the caller. Every method reads it, so the extra must be present.
     */
    private QZ_Infor infor;
    private ImageOptions imageOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.ft_details;
    }

    /**
     * init must run first because initView reads the post title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();
        intent = getIntent();
        context = this;
        infor = (QZ_Infor) intent.getSerializableExtra("obj");
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(50f), DensityUtil.dip2px(50f))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(R.drawable.head)
                .setFailureDrawableId(R.drawable.head).build();
    }

    @Override
    protected void initView() {
        super.initView();
        // Removes the dividers between replies.
        gridViewPL.setDividerHeight(0);
        ivRight.setVisibility(View.INVISIBLE);
        String bt = StringUtils.removeAnyTypeStr(infor.BT);
        // An empty title falls back to 帖子详情.
        txtTtile.setText("".equals(bt) ? "帖子详情" : bt);
    }

    @Override
    protected void initData() {
        super.initData();
        String tx = StringUtils.removeAnyTypeStr(infor.FBRTX);
        // An empty avatar path shows the default head; otherwise the avatar is loaded from the
        // image server at 50dp.
        if ("".equals(tx)) {
            imgUser.setImageResource(R.drawable.head);
        } else {
            x.image().bind(imgUser, "http://203.0.113.10:8081" + tx, imageOptions);
        }
        txtName.setText(StringUtils.removeAnyTypeStr(infor.FBR));
        txtTime.setText(DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(infor.FBSJ)));
        txtContent.setText(StringUtils.removeAnyTypeStr(infor.NR));

        // PICURL is a comma-separated list of image paths, e.g. a,b gives two grid cells. An empty
        // value hides the grid.
        String strImgs = StringUtils.removeAnyTypeStr(infor.PICURL);
        if ("".equals(strImgs)) {
            gridViewFile.setVisibility(View.GONE);
        } else {
            gridViewFile.setAdapter(new QZ_ImgAdapter(context, strImgs.split(",")));
        }
    }

    @Event({R.id.img_btn_left, R.id.img_btn_send, R.id.txt_more, R.id.skdks})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;

            case R.id.img_btn_send:
                // Request code 2 links the login result back to onActivityResult, which then sends
                // the reply.
                if (!mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 2);
                } else {
                    saveInfo();
                }
                break;

            case R.id.txt_more:
            // Both views open the full reply list for this post.
            case R.id.skdks:
                Intent more = new Intent(context, QZ_PL_ListActivity.class);
                more.putExtra("TZBH", infor.TZBH);
                startActivity(more);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录后接着回帖
        if (requestCode == 2 && resultCode == RESULT_OK) {
            saveInfo();
        }
    }

    /**
     * 回帖
     */
    private void saveInfo() {
        // The text is trimmed and must be non-empty before anything is sent. The phone saved at
        // login is used as the sender.
        if (ToolsUtils.isConnectInternet(context)) {
            String content = StringUtils.removeAnyTypeStr(editText.getText().toString().trim());
            if ("".equals(content)) {
                ToolsUtils.showMsg(context, "请输入回复内容！");
                return;
            }
            ToSetHT to = new ToSetHT();
            to.TZBH = infor.TZBH;
            to.SJH = mSharedPreferences.getString("USER_NAME", "");
            to.HTNR = content;
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("提交中...");
            mLoadingDialog.show();

            String toJson = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求回帖参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("回帖返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        // Clears the box and reloads the first page so that the new reply appears.
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            editText.setText("");
                            getData();
                            ToolsUtils.showMsg(context, "回复成功！");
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
                    // Closes the dialog after both success and error.
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * 获取回帖（第一页）
     */
    @Override
    protected void getData() {
        // Fetches page 1 with 10 replies and replaces the list adapter. No loading dialog is
        // shown, and a null parse becomes an empty list.
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {
            ToGetHT info = new ToGetHT();
            info.TZBH = infor.TZBH;
            info.PageNo = 1;
            info.PageSize = 10;
            String toJson = JSONObject.toJSONString(info);
            ToolsUtils.showLog("请求获取回帖参数", toJson);
            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            params.addBodyParameter("Content  ", toJson);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    String json = StringUtils.removeAnyTypeStr(result);
                    ToolsUtils.showLog("获取回帖返回数据", json);
                    if ("".equals(json)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            List<FT_HF_Info> hf_Infos = JSONArray.parseArray(jsonObject.getString("Result"), FT_HF_Info.class);
                            if (hf_Infos == null)
                                hf_Infos = new ArrayList<>();
                            gridViewPL.setAdapter(new HF_Adapter(context, hf_Infos));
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
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }
}
