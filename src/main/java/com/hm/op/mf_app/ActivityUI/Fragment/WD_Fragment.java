/*
 * Builds the signed-in user's profile page: the avatar, name and points in the header, counters
 * for bookings, follows, cards and coupons, and the app version. getData runs on creation and each
 * time the fragment is shown again, and pull-to-refresh runs the same request. Both post the
 * stored USER_NAME, parse the first Result entry into the shared infor field and call initData to
 * copy it into the views. Tapping the avatar runs camera or gallery, then system crop, then save
 * to tempFile, upload, and a request that stores the returned path as the new avatar. Other taps
 * open detail screens, check for updates through the UpdateApp callbacks, or log out through a
 * handler.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Mine.AboutUsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.GZ_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.LLJL_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllYuYue_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.MineInfoActivity;
import com.hm.op.mf_app.ActivityUI.Mine.UpdatePwdActivity;
import com.hm.op.mf_app.ActivityUI.Mine.hyk.MyHYK_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.lqyhq.LQ_YHQ_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.myYhq.MyYHQ_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.yzm.MyYZM_Activity;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
import com.hm.op.mf_app.Bean.AppInfo;
import com.hm.op.mf_app.Bean.MyInfor;
import com.hm.op.mf_app.Bean.To.ToGetWDXX;
import com.hm.op.mf_app.Bean.To.ToHYTXGX;
import com.hm.op.mf_app.Http.UpdateService;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.CircleImageView;
import com.hm.op.mf_app.View.MyLoadingDialog;
import com.hm.op.mf_app.View.NLPullRefreshView;
import com.hm.op.mf_app.View.SelectPicPopupWindow;
import com.hm.op.mf_app.View.ShareApp;
import com.hm.op.mf_app.View.UpdateApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Uses mLoadingDialog, mSharedPreferences, mEditor, ivLeft and ivRight, which it inherits. A
 * single mLoadingDialog is created lazily and reused by every request here, so overlapping
 * requests share one dialog and whichever finishes first dismisses it.
 */
public class WD_Fragment extends BaseFragment implements NLPullRefreshView.RefreshListener, UpdateApp.UpdateAppInterface {

    /**
     * xUtils view injection fills these fields from the layout ids. They stay null until injection
     * has run, so initView and initData must only be called after that.
     */
    @ViewInject(R.id.refresh_root)
    private NLPullRefreshView mRefreshableView;// 下拉控制布局

    /**
     * Its height is set to a quarter of the screen height in initView.
     */
    @ViewInject(R.id.rl_head)
    private RelativeLayout layoutHead;
    /**
     * Anchor view for the photo picker popup, which is shown at its bottom edge.
     */
    @ViewInject(R.id.main_parpent)
    private RelativeLayout layout;

    //head
    @ViewInject(R.id.txt_title_top)
    private TextView txtTitle;
    @ViewInject(R.id.txt_user_name)
    private TextView txtUserName;
    /**
     * Shows the points value with a fixed prefix, rather than the raw number.
     */
    @ViewInject(R.id.txt_user_jb)
    private TextView txtUserJF;
    @ViewInject(R.id.img_user_head)
    private CircleImageView imageView;

    //yuyue
    @ViewInject(R.id.txt_dfk_num)
    private TextView txtDFK;
    /**
     * Together with txtDFK, shows booking counts that match the YYZT filters "5" and "2" used in
     * onClickView.
     */
    @ViewInject(R.id.txt_dwc_num)
    private TextView txtDWC;

    @ViewInject(R.id.txt_attention_fw)
    private TextView txtGZFW;

    @ViewInject(R.id.txt_attention_dp)
    private TextView txtGZDM;
    @ViewInject(R.id.txt_attention_sp)
    private TextView txtGZSP;

    /**
     * Holds the version label from initView. checkApp replaces it with a status text when no newer
     * build exists.
     */
    @ViewInject(R.id.txt_bbh)
    private TextView txtBBH;

    @ViewInject(R.id.txt_hyk_num)
    private TextView txtHYK_NUM;
    @ViewInject(R.id.txt_yhq_num)
    private TextView txtYHQ_NUM;

    /**
     * The host activity, saved in onAttach. It is used for toasts, dialogs, starting the update
     * service and finishing the screen on logout.
     */
    private Activity context;
    /**
     * Created in initView with itemsOnClick as its button listener, so the avatar tap must not
     * happen before initView.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * Replaced on every successful profile load. While it is null, initData leaves the views as
     * the layout inflated them.
     */
    private MyInfor infor;//个人信息
    /**
     * Index 1 is read as the screen height when sizing the header.
     */
    private int[] screenSize;
    private ShareApp shareApp;
    /**
     * Built in initView. It must exist before initData starts the avatar download.
     */
    private ImageOptions imageOptions;

    /**
     * Last update descriptor parsed by checkApp.
     */
    private AppInfo appInfo;

    /**
     * Set to this in onActivityCreated and handed to UpdateApp, so the dialog's choices call back
     * into update() and later() here.
     */
    private UpdateApp.UpdateAppInterface appInterface;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored first, because the screen size lookup below and every later toast need it.
        context = activity;
        // Filled here so initView can size the header without querying again.
        screenSize = ToolsUtils.getScreenSize(context);
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText("我的");
        // Hides the inherited title bar buttons. Their ids are still listed in onClickView, but no
        // case handles them.
        ivLeft.setVisibility(View.INVISIBLE);
        ivRight.setVisibility(View.INVISIBLE);
        menuWindow = new SelectPicPopupWindow(context, itemsOnClick);

        mRefreshableView.setRefreshListener(this);
        // For example, a 1920-pixel-high screen gives a 480-pixel header.
        layoutHead.getLayoutParams().height = screenSize[1] / 4;

        // Requests an 80 dp square, center-cropped image with 2 dp corners. The default head
        // drawable is used while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(80), DensityUtil.dip2px(80))
                .setRadius(DensityUtil.dip2px(2)). // 图片圆角半径，单位像素
                        setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.head)
                .setFailureDrawableId(R.drawable.head).build();


        // If the version lookup throws, the exception is caught and the label keeps its layout
        // text.
        try {
            PackageInfo packageInfo = ToolsUtils.getVersionName(context);//APP版本信息
            if (packageInfo != null) {
                // Prefixes the version name with "V ". For example, versionName 1.2.0 is shown as
                // "V 1.2.0", after passing through removeAnyTypeStr like every other displayed
                // value.
                txtBBH.setText("V " + StringUtils.removeAnyTypeStr(packageInfo.versionName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Does nothing until a load has succeeded. This is why the call from onActivityCreated
        // normally changes nothing, and getData calls it again later.
        if (infor != null) {

            // The server sends a relative path, which is appended to the fixed image host. An
            // empty path shows the bundled default head and skips the network call.
            String tp = StringUtils.removeAnyTypeStr(infor.TX);
            ToolsUtils.showLog("我的头像", "http://203.0.113.10:8081" + tp);
            if ("".equals(tp)) {
                imageView.setImageResource(R.drawable.head);
            } else {
                // The download runs asynchronously. onError does nothing, so the view keeps the
                // image it already had.
                x.image().loadDrawable("http://203.0.113.10:8081" + tp, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        imageView.setImageDrawable(drawable);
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

            // The remaining fields are copied straight into their counters, each passed through
            // removeAnyTypeStr.
            txtUserName.setText(StringUtils.removeAnyTypeStr(infor.XM));
            txtUserJF.setText("积分：" + StringUtils.removeAnyTypeStr(infor.JF));

            txtGZFW.setText(StringUtils.removeAnyTypeStr(infor.GZFW));
            txtGZDM.setText(StringUtils.removeAnyTypeStr(infor.GZDM));
            txtGZSP.setText(StringUtils.removeAnyTypeStr(infor.GZCP));

            txtDFK.setText(StringUtils.removeAnyTypeStr(infor.DFKYY));
            txtDWC.setText(StringUtils.removeAnyTypeStr(infor.DWCYY));

            txtHYK_NUM.setText(StringUtils.removeAnyTypeStr(infor.HYK));
            txtYHQ_NUM.setText(StringUtils.removeAnyTypeStr(infor.YHQ));
        }

    }

    /**
     * The order matters. appInterface must be set before any update check, initView must build the
     * options and popup before initData uses them, and getData then starts the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appInterface = this;

        initView();
        initData();
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            getData();
        }
    }


    // 使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName() {
        // Uses the quoted IMG literal followed by date and time digits to second precision, then
        // appends ".jpg". It is called once, when tempFile is initialised, so the name is fixed
        // for this fragment instance.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /* 头像文件 */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), "/MKMF/File/" + getPhotoFileName());
    /* 请求识别码 */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * These codes, plus the literal 5 used for the info screen, are how onActivityResult tells the
     * returning activities apart.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera writes into tempFile through EXTRA_OUTPUT, so the crop starts from
                // that file, not from the returned intent.
                case PHOTO_REQUEST_TAKEPHOTO:
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;

                case PHOTO_REQUEST_GALLERY:
                    // Gallery results carry a content or file Uri, which is converted to a file
                    // path and then back to a file Uri for the crop step.
                    if (data != null && data.getData() != null) {
                        Uri mImageCaptureUri = data.getData();
                        String path = getRealFilePath(context, mImageCaptureUri);
                        File file = new File(path);
                        startPhotoZoom(Uri.fromFile(file));
                    }

                    break;

                // The crop activity was asked for return-data, so the cropped bitmap arrives in
                // the intent extras.
                case PHOTO_REQUEST_CUT:
                    if (data != null) {
                        sentPicToNext(data);
                    }
                    break;
                // Request code 5 comes from the personal info screen. Returning from it refreshes
                // the profile.
                case 5:
                    getData();
                    break;
            }
        }
    }

    /**
     * Returns null for a null uri and the uri path when there is no scheme or a file scheme. For a
     * content scheme it delegates to ToolsUtils.getPath, and any other scheme yields an empty
     * string.
     */
    private String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = "";
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            data = ToolsUtils.getPath(context, uri);
        }
        return data;
    }

    /**
     * 裁减
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        // Uses the system crop intent action, so the result depends on a crop activity existing on
        // the device.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 aspect ratio keeps the avatar square, to match the circular head view.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        // The output is scaled to 150 by 150 pixels, which keeps the bitmap small enough to return
        // inside the intent.
        intent.putExtra("outputY", 150);
        // Makes the crop activity put the bitmap under the "data" extra, which sentPicToNext
        // reads, instead of writing a file.
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Each failure case (no extras, no bitmap, or a file that could not be written) shows the same
     * not-found message and uploads nothing.
     */
    private void sentPicToNext(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            if (photo == null) {
                ToolsUtils.showMsg(context, "文件不存在或者已被删除！");
                return;
            }
            // Kept so the head view can show the new image only after the server confirms the
            // avatar update.
            newBiemap = photo;
            // The bitmap is written over tempFile, then that file is uploaded.
            File newFile = addSignatureToGallery(photo);
            if (newFile != null && newFile.exists()) {
                uploadFile(newFile);
            } else {
                ToolsUtils.showMsg(context, "文件不存在或者已被删除！");
            }

        } else {
            ToolsUtils.showMsg(context, "文件不存在或者已被删除！");
        }
    }

    /**
     * Sends the image file under the Content parameter with a PTLX header. On success it chains
     * into updateUserInfp with the returned path. Without a connection it only shows a network
     * error.
     */
    private void uploadFile(File imgFile) {
        if (ToolsUtils.isConnectInternet(context)) {

            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("上传中...");
            mLoadingDialog.show();

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/UploadIMG.aspx");
            params.addParameter("Content", imgFile);
            params.addHeader("PTLX", "HYZC");

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    String data = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("上传头像返回：", data);

                    // The upload counts as successful only if the response contains the success
                    // marker text. The marker is then removed and the rest is used as the image
                    // path, so a response of the marker followed by /x.jpg leaves /x.jpg.
                    if (data.contains("上传成功")) {
                        // 上传成功
                        //更新用户信息
                        data = data.replaceAll("上传成功", "");

                        updateUserInfp(data);
                    } else {
                        ToolsUtils.showMsg(context, "图片上传失败，请稍后重试！");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToolsUtils.showMsg(context, "图片上传失败，请稍后重试！");
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // Runs after both success and error, so the upload dialog is always closed. It
                    // is the same shared dialog the follow-up update request reopens.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            });

        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    /**
     * Cropped bitmap waiting to be shown once updateUserInfp succeeds.
     */
    private Bitmap newBiemap;

    /**
     * Posts the user's phone key from preferences and the uploaded path as JSON. On Success it
     * shows the cropped bitmap and stores the path under USER_HEAD, on Fail it shows the server's
     * BZ text, and anything else gives a generic data error.
     */
    private void updateUserInfp(final String imgPath) {
        if (ToolsUtils.isConnectInternet(context)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("更新中...");
            mLoadingDialog.show();

            RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            ToHYTXGX to = new ToHYTXGX();
            to.SJH = mSharedPreferences.getString("USER_NAME", "");
            to.TX = imgPath;//头像路径

            params.addBodyParameter("Content  ", JSONObject.toJSONString(to));

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    String result = StringUtils.removeAnyTypeStr(s);
                    ToolsUtils.showLog("头像更新返回：", result);
                    if (!"".equals(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        // The server result is read from the Status field. Only the exact values
                        // Success and Fail are told apart.
                        if ("Success".equals(jsonObject.getString("Status"))) {
                            imageView.setImageBitmap(newBiemap);//重新设置头像
                            mEditor.putString("USER_HEAD", imgPath);
                            mEditor.commit();
                        } else if ("Fail".equals(jsonObject.getString("Status"))) {
                            ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
                        } else {
                            ToolsUtils.showMsg(context, R.string.err_data);
                        }
                    } else {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToolsUtils.showMsg(context, "头像更新失败，请稍后重试！");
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

    /**
     * Writes the bitmap to tempFile and broadcasts a media scan so gallery apps list it. It
     * returns tempFile, or null if writing threw an IOException.
     */
    private File addSignatureToGallery(Bitmap signature) {
        try {
            saveBitmapToJPG(signature, tempFile);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(tempFile);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return tempFile;
    }

    /**
     * Copies the bitmap onto a white ARGB_8888 canvas before encoding, because JPEG has no alpha
     * channel and transparent pixels would otherwise not come out white.
     */
    private void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Creates the folder chain under external storage when it does not exist yet.
        photo.getParentFile().mkdirs();
        OutputStream stream = new FileOutputStream(photo);
        // Quality 100 gives the least JPEG compression. Each save overwrites the same tempFile.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment, container, false);
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed before acting, so it never stays over the camera or gallery
        // screen.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // 拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The parent folder must exist before the camera app is asked to write into
                    // it.
                    tempFile.getParentFile().mkdirs();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    // Because tempFile was named once, every photo taken during this fragment's
                    // lifetime reuses the same file.
                    startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);

                    break;
                case R.id.btn_pick_photo:
                    // 相册选择图片
                    Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                    getImage.setType("image/*");
                    getImage.setAction(Intent.ACTION_GET_CONTENT);
                    // The chosen image comes back with PHOTO_REQUEST_GALLERY, and onActivityResult
                    // sends it to the crop step.
                    startActivityForResult(getImage, PHOTO_REQUEST_GALLERY);

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Used only to stamp the refreshTime preference when a pull-to-refresh ends.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onRefresh(NLPullRefreshView view) {
        if (ToolsUtils.isConnectInternet(context)) {

            ToGetWDXX to = new ToGetWDXX();
            to.SJH = mSharedPreferences.getString("USER_NAME", "");
            String params = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求获取我的界面信息参数", params);

            RequestParams mParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            mParams.addBodyParameter("Content  ", params);

            x.http().post(mParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String param) {
                    String result = StringUtils.removeAnyTypeStr(param);
                    ToolsUtils.showLog("获取我的界面信息返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // Only the first element of Result is read. It is mapped onto
                                // MyInfor and shown through initData.
                                infor = JSONObject.parseObject(jsonObject.getJSONArray("Result").getJSONObject(0).toJSONString(), MyInfor.class);
                                initData();
                            } else if ("Fail".equals(jsonObject.getString("Status"))) {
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

                @Override
                public void onFinished() {
                    // The 500 ms pause runs on a background thread. The finish call is posted
                    // through refreshHandler, so finishRefresh runs on the handler's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            refreshHandler.sendEmptyMessage(0);

                        }
                    }).start();
                }
            });
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);

            // Without a connection the refresh is still ended after the same delay, so the pull
            // indicator does not stay open.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    refreshHandler.sendEmptyMessage(0);

                }
            }).start();
        }
    }

    /**
     * The handler is created along with the fragment, so its messages run on that thread. Message
     * 0 saves the finish time under refreshTime and then closes the pull view.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 0:
                    String currentDate = dateFormat.format(new Date());
                    mEditor.putString("refreshTime", currentDate);
                    mEditor.commit();
                    mRefreshableView.finishRefresh();//结束刷新
                    break;

            }
        }
    };

    /**
     * xUtils binds these view ids to this method. Ids without a case below, such as the title bar
     * buttons, are accepted and do nothing.
     */
    @Event({R.id.img_btn_left, R.id.img_btn_right, R.id.rl_btn_all_bill, R.id.rl_btn_my_youhuiq, R.id.rl_btn_yhq_list,
            R.id.img_user_head, R.id.rl_hykgl, R.id.btn_login_out_, R.id.rl_btn_looks, R.id.rl_dfk, R.id.rl_dwc,
            R.id.rl_btn_all_yuyue, R.id.rl_1_, R.id.rl_2_, R.id.rl_3_, R.id.rl_my_info, R.id.rl_btn_my_fenxiang,
            R.id.rl_btn_my_yzm, R.id.rl_btn_xgmm, R.id.rl_btn_gywm, R.id.rl_jcgx})
    private void onClickView(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_my_info://个人信息
                Intent infoIntent = new Intent(context, MineInfoActivity.class);
                // Started for a result with code 5, so coming back from the info screen reloads
                // the profile.
                startActivityForResult(infoIntent, 5);
                break;

            case R.id.rl_3_:
                // The three follow lists share one activity and are told apart only by the LX
                // extra: CP, DM or FW.
                startActivity(new Intent(context, GZ_ListActivity.class).putExtra("LX", "CP"));
                break;

            case R.id.rl_2_:
                startActivity(new Intent(context, GZ_ListActivity.class).putExtra("LX", "DM"));
                break;

            case R.id.rl_1_:
                startActivity(new Intent(context, GZ_ListActivity.class).putExtra("LX", "FW"));
                break;

            case R.id.rl_dfk:
                intent = new Intent(context, MineAllYuYue_ListActivity.class);
                // The booking list is filtered by YYZT: "5" here, "2" for the other counter, and
                // an empty string for the full list.
                intent.putExtra("YYZT", "5");//待付款
                startActivity(intent);

                break;

            case R.id.rl_dwc:
                intent = new Intent(context, MineAllYuYue_ListActivity.class);
                intent.putExtra("YYZT", "2");//待完成
                startActivity(intent);

                break;
            case R.id.rl_btn_all_yuyue:
                intent = new Intent(context, MineAllYuYue_ListActivity.class);
                intent.putExtra("YYZT", "");//全部
                startActivity(intent);
                break;

            case R.id.rl_btn_all_bill:
                intent = new Intent(context, MineAllBillsActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_btn_looks:
                intent = new Intent(context, LLJL_ListActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_btn_yhq_list:
                intent = new Intent(context, LQ_YHQ_ListActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_btn_my_youhuiq:
                intent = new Intent(context, MyYHQ_ListActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_btn_my_yzm:
                intent = new Intent(context, MyYZM_Activity.class);
                startActivity(intent);
                break;

            case R.id.rl_hykgl:
                startActivity(new Intent(context, MyHYK_ListActivity.class));
                break;

            case R.id.rl_btn_gywm://关于我们
                intent = new Intent(context, AboutUsActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_btn_xgmm://修改密码
                intent = new Intent(context, UpdatePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_btn_my_fenxiang:
                // The share dialog is created on first use and reused afterwards.
                if (shareApp == null) {
                    shareApp = new ShareApp(context);
                }
                shareApp.show();
                break;

            case R.id.img_user_head:
                // Opens the camera or gallery menu along the bottom of the page.
                menuWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.rl_jcgx://检测更新
                checkApp();
                break;
            // The logout thread is started only from the listener set through setNegativeButton.
            // The listener on the other button does nothing.
            case R.id.btn_login_out_://注销
                new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage("您确定要注销退出系统？")
                        .setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                    }
                                })
                        .setNegativeButton("退出",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        // A background thread sends 0 to show the dialog, waits
                                        // 1.5 seconds, then sends 1 to finish logging out. If it
                                        // is interrupted, it sends -1 instead.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    handler.sendEmptyMessage(0);
                                                    Thread.sleep(1500);
                                                    handler.sendEmptyMessage(1);
                                                } catch (Exception ex) {
                                                    handler.sendEmptyMessage(-1);
                                                }
                                            }
                                        }).start();

                                    }
                                }).show();
                break;
        }
    }

    /**
     * Handles the logout steps on the thread that created the fragment. The what codes 0, 1 and -1
     * come only from the logout thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 0:

                    if (mLoadingDialog == null) {
                        mLoadingDialog = new MyLoadingDialog(context);
                    }
                    mLoadingDialog.setMessage("退出中...");
                    mLoadingDialog.show();

                    break;

                case 1:
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }

                    // Clearing USER_IS_LOGIN and committing it before finishing means the next
                    // launch sees the user as logged out.
                    mEditor.putBoolean("USER_IS_LOGIN", false);
                    mEditor.commit();

                    context.finish();
                    break;
                case -1:
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    ToolsUtils.showMsg(context, "退出异常，请稍后重试！");
                    break;
            }
        }


    };


    @Override
    public void update(AppInfo appInfo) {
        if (ToolsUtils.isConnectInternet(context)) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("Key_App_Name", getString(R.string.app_name));
            intent.putExtra("Key_Down_Url", "http://203.0.113.20/" + StringUtils.removeAnyTypeStr(appInfo.downloadUri));
            context.startService(intent);
        } else {
            ToolsUtils.showMsg(context, R.string.err_network);
        }
    }

    @Override
    public void later() {

    }

    /**
     * Fetches the update descriptor with a GET request. When the body has a success key, its value
     * is parsed as AppInfo, and an errorMessage key is shown as-is.
     */
    private void checkApp() {
        if (ToolsUtils.isConnectInternet(context)) {

            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("检查中...");
            mLoadingDialog.show();

            RequestParams params = new RequestParams("http://203.0.113.20/apkInfo/MF_APP_KFD");

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    String result = StringUtils.removeAnyTypeStr(s);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.containsKey("success")) {
                            appInfo = JSONObject.parseObject(jsonObject.getString("success"), AppInfo.class);
                            if (appInfo != null) {
                                try {
                                    PackageInfo packageInfo = ToolsUtils.getVersionName(context);//APP版本信息
                                    if (packageInfo != null) {
                                        int appCode = packageInfo.versionCode;
                                        // An update is offered only when the server build number
                                        // is higher. With local versionCode 12, a server
                                        // apkVersion of 12 shows the up-to-date message, and 13
                                        // opens the update dialog.
                                        if (appInfo.apkVersion <= appCode) {
                                            ToolsUtils.showMsg(context, "当前已是最新版本，无需更新！");
                                            txtBBH.setText("已是最新版本");
                                        } else {
                                            UpdateApp UA = new UpdateApp(context, appInfo, appInterface);
                                            UA.show();
                                        }
                                    } else {
                                        ToolsUtils.showMsg(context, "本机版本检测失败，请稍后重试！");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ToolsUtils.showMsg(context, "本机版本检测失败，请稍后重试！");
                                }

                            } else {
                                ToolsUtils.showMsg(context, "服务器安装包信息不存在，请联系后台管理员！");
                            }
                        } else if (jsonObject.containsKey("errorMessage")) {
                            ToolsUtils.showMsg(context, jsonObject.getString("errorMessage"));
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
    protected void getData() {
        super.getData();
        if (ToolsUtils.isConnectInternet(context)) {

            if (mLoadingDialog == null) {
                mLoadingDialog = new MyLoadingDialog(context);
            }
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();

            ToGetWDXX to = new ToGetWDXX();
            to.SJH = mSharedPreferences.getString("USER_NAME", "");
            String params = JSONObject.toJSONString(to);
            ToolsUtils.showLog("请求获取我的界面信息参数", params);

            RequestParams mParams = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
            mParams.addBodyParameter("Content  ", params);

            x.http().post(mParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String param) {
                    String result = StringUtils.removeAnyTypeStr(param);
                    ToolsUtils.showLog("获取我的界面信息返回数据", result);
                    if ("".equals(result)) {
                        ToolsUtils.showMsg(context, R.string.err_data);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.containsKey("Status")) {
                            if ("Success".equals(jsonObject.getString("Status"))) {
                                // Only the first profile record is used, even if Result holds
                                // more.
                                JSONArray array = jsonObject.getJSONArray("Result");
                                JSONObject object = array.getJSONObject(0);

                                infor = JSONObject.parseObject(object.toJSONString(), MyInfor.class);
                                initData();

                            } else if ("Fail".equals(jsonObject.getString("Status"))) {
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
