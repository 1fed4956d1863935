/*
 * Collects a rating for the bill passed in the launching intent: four star ratings, a three-way
 * radio choice, free text, an anonymity checkbox and up to five photos taken with the camera or
 * picked from the gallery. Photos are kept in listFileInfos, which addFJ keeps ending with one
 * placeholder entry of type -1. On submit, uploadFile sends the photos one index at a time, adds
 * each server-returned path to stringsImg and moves on to the next index. After the last photo,
 * pj() posts all fields plus the joined paths as JSON. A failed upload offers to retry that index
 * or to skip straight to pj().
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.PhoneGridViewAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.BillInfo;
import com.hm.op.mf_app.Bean.FileInfo;
import com.hm.op.mf_app.Bean.To.ToSetPJ;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyGridView;
import com.hm.op.mf_app.View.MyLoadingDialog;
import com.hm.op.mf_app.View.SelectPicPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PJ_Activity extends BaseActivity implements
		PhoneGridViewAdapter.PhoneItemClick {
	/**
	 * Holds this activity so initData can hand it to the adapter as the target for phoneAdd and
	 * phoneDel.
	 */
	private PhoneGridViewAdapter.PhoneItemClick phoneItemClick;
	/**
	 * Always holds the photos plus a trailing placeholder, so the real photo count is size() - 1.
	 */
	private List<FileInfo> listFileInfos;
	@ViewInject(R.id.img_file)
	private MyGridView gridView;
	private PhoneGridViewAdapter phoneGridViewAdapter;
	private Context context;
	/**
	 * Upper limit on photos, checked in phoneAdd against size() - 1 and also given to the adapter.
	 */
	private final int maxNum = 5;
	private SelectPicPopupWindow menuWindow;
	@ViewInject(R.id.main)
	private RelativeLayout layout;
	/**
	 * Set to the camera target before capture starts and read back in onActivityResult, because
	 * the capture result is not read from the returned intent; gallery picks also overwrite it.
	 */
	private String filePath;
	private Intent intent;
	/**
	 * Must be present in the intent, because pj() copies its DMBH, BH, LB and XFID into the
	 * request without a null check.
	 */
	private BillInfo billInfo;
	@ViewInject(R.id.ratingBar_ss)
	private RatingBar barSS;
	@ViewInject(R.id.ratingBar_fw)
	private RatingBar barFW;
	@ViewInject(R.id.ratingBar_td)
	private RatingBar barTD;
	@ViewInject(R.id.ratingBar_hj)
	private RatingBar barHJ;
	@ViewInject(R.id.group_c)
	private RadioGroup group;
	/**
	 * Stays 1 until the radio group reports a change to one of its three known buttons.
	 */
	private int pj = 1;
	@ViewInject(R.id.ed_content)
	private EditText editText;
	@ViewInject(R.id.ck_box)
	private CheckBox checkBox;

	@Override
	protected int getLayoutId() {
		return R.layout.pj;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initData, because it sets context and phoneItemClick, which
		// initData passes to the adapter.
		init();
		initView();
		initData();
		getData();
	};

	@Override
	protected void init() {
		super.init();
		context = this;
		phoneItemClick = this;
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		intent = getIntent();
		billInfo = (BillInfo) intent.getSerializableExtra("obj");
	}

	@Override
	protected void initView() {
		super.initView();
		txtTtile.setText("评价");
		ivRight.setVisibility(View.INVISIBLE);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Maps the checked button id to 1, 2 or 3; any other id leaves pj unchanged.
				switch (arg1) {
				case R.id.rb_h:
					pj = 1;
					break;
				case R.id.rb_z:
					pj = 2;
					break;
				case R.id.rb_c:
					pj = 3;
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * Server paths of uploaded photos in upload order; uploadFile replaces it with a new list when
	 * it starts at index 0.
	 */
	private List<String> stringsImg = new ArrayList<String>();

	@Override
	protected void initData() {
		super.initData();
		// Starts with only the placeholder, so the grid shows no photos at first.
		listFileInfos = new ArrayList<FileInfo>();
		FileInfo fileInfo = new FileInfo();
		fileInfo.type = -1;
		listFileInfos.add(fileInfo);
		phoneGridViewAdapter = new PhoneGridViewAdapter(context, listFileInfos,
				phoneItemClick, maxNum);
		gridView.setAdapter(phoneGridViewAdapter);
	}

	private void pj() {
		if (ToolsUtils.isConnectInternet(context)) {
			ToSetPJ info = new ToSetPJ();

			String content = StringUtils.removeAnyTypeStr(editText.getText()
					.toString().trim());
			if ("".equals(content)) {
				content = "";
			}
			info.PJNR = content;

			// Ratings are sent as float text, so 3.5 stars becomes "3.5".
			info.HJ = barHJ.getRating() + "";
			info.TD = barTD.getRating() + "";
			info.FW = barFW.getRating() + "";
			info.SS = barSS.getRating() + "";
			info.PJDJ = pj + "";

			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}

			// 查看有图片
			if (listFileInfos != null && listFileInfos.size() > 0
					&& stringsImg != null && stringsImg.size() > 0) {

				// Each non-null path is followed by a comma, and the final comma is cut off below,
				// so paths a and b end as a,b.
				for (String imgPath : stringsImg) {

					if (imgPath != null) {
						info.TPDZ += imgPath + ",";
					}
				}
				info.TPDZ = info.TPDZ.substring(0,
						info.TPDZ.length() - ",".length());
			} else {

				// 无图片
				info.TPDZ = "";
			}

			// SFNM is "1" when the anonymity box is checked, otherwise "0".
			if (checkBox.isChecked()) {
				info.SFNM = "1";
			} else {
				info.SFNM = "0";
			}

			info.DMBH = billInfo.DMBH;
			info.BH = billInfo.BH;
			info.LB = billInfo.LB;
			info.XFID = billInfo.XFID;
			mLoadingDialog.setMessage("提交中...");
			mLoadingDialog.show();
			// Phone number comes from the stored USER_NAME preference, or is empty if it was never
			// saved.
			info.SJH = mSharedPreferences.getString("USER_NAME", "");
			String json = JSONObject.toJSONString(info);
			ToolsUtils.showLog("请求提交评价参数", json);

			RequestParams params = new RequestParams(
					"http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", json);

			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					arg0.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}

				// Runs after success or error, so the loading dialog shown above always closes.
				@Override
				public void onFinished() {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String arg0) {
					String jsonString = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("提交评价返回数据", jsonString);
					if ("".equals(jsonString)) {

						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject
								.parseObject(jsonString);
						// Success sets RESULT_OK for the caller and closes the screen, Fail shows
						// the server's BZ text, and any other or missing Status shows the generic
						// data error.
						if (jsonObject.containsKey("Status")) {
							if ("Success".equals(jsonObject.getString("Status"))) {
								setResult(Activity.RESULT_OK);
								PJ_Activity.this.finish();
								ToolsUtils.showMsg(context, "评价完成，感谢您的评价！");
							} else if ("Fail".equals(jsonObject
									.getString("Status"))) {
								ToolsUtils.showMsg(context,
										jsonObject.getString("BZ"));
							} else {
								ToolsUtils.showMsg(context, R.string.err_data);
							}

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

	@Event({ R.id.img_btn_left, R.id.btn_pl })
	private void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_left:
			PJ_Activity.this.finish();
			break;
		case R.id.btn_pl:
			// A size above 1 means at least one real photo besides the placeholder. The upload
			// chain then ends in pj(); with no photos the rating is submitted directly.
			if (listFileInfos != null && listFileInfos.size() > 1) {
				uploadFile(0);
			} else {

				pj();
			}

			break;
		default:
			break;
		}
	}

	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// The camera writes the full image to this timestamped file on external storage,
				// given through EXTRA_OUTPUT.
				filePath = Environment.getExternalStorageDirectory() + "/"
						+ getPhotoFileName();
				File tempFile = new File(filePath);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				Uri photoUri = Uri.fromFile(tempFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
				break;
			case R.id.btn_pick_photo:
				Intent pickIntent = new Intent();
				pickIntent.setType("image/*");
				pickIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(pickIntent, PHOTO_REQUEST_GALLERY);
				break;
			}
		}

	};
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;

	@Override
	public void phoneAdd() {
		// Hides the keyboard so it does not cover the bottom popup.
		im.hideSoftInputFromWindow(layout.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// 添加附件
		if ((listFileInfos.size() - 1) < maxNum) {
			menuWindow.showAtLocation(layout, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			ToolsUtils.showMsg(context, "对不起，您最多只可上传5张图片！");
		}
	}

	@Override
	public void phoneDel(int i) {
		// 删除此项
		listFileInfos.remove(i);
		phoneGridViewAdapter.notifyDataSetChanged();
	}

	@Override
	protected void getData() {
		super.getData();
	}

	/**
	 * 添加附件更新页面显示列表
	 */
	private void addFJ(FileInfo f) {
		// Drops every placeholder, appends the new file and adds a fresh placeholder, so the
		// placeholder stays last.
		for (Iterator<FileInfo> iterator = listFileInfos.iterator(); iterator
				.hasNext();) {
			FileInfo fileInfo = iterator.next();
			if (fileInfo.type == -1) {
				iterator.remove();
			}
		}
		listFileInfos.add(f);
		FileInfo fileInfo = new FileInfo();
		fileInfo.type = -1;
		listFileInfos.add(fileInfo);
		phoneGridViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick returns without RESULT_OK and is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:// 相机
				FileInfo fileInfo = new FileInfo();
				fileInfo.filePath = filePath;
				fileInfo.fileName = filePath.substring(filePath
						.lastIndexOf("/") + 1);
				fileInfo.type = 0;
				addFJ(fileInfo);
				break;
			case PHOTO_REQUEST_GALLERY:// 相册
				Uri uri = data.getData();
				if (uri != null) {
					String s = StringUtils
							.removeAnyTypeStr(getRealFilePath(context, uri));
					// A path that resolves to empty text is reported as a missing file and is not
					// added.
					if ("".equals(s)) {
						ToolsUtils.showMsg(context, "文件不存在，已被删除或移走！");
					} else {
						filePath = s;
						FileInfo pickedFile = new FileInfo();
						pickedFile.filePath = filePath;
						pickedFile.fileName = filePath.substring(filePath
								.lastIndexOf("/") + 1);
						pickedFile.type = 0;
						addFJ(pickedFile);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/*
	 * 根据Uri获取文件的绝对路径
	 */
	private String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri)
			return null;
		// Without a scheme, or with the file scheme, the URI path is used as it is. Content URIs
		// go to ToolsUtils.getPath, and any other scheme leaves data as the empty string.
		final String scheme = uri.getScheme();
		String data = "";
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			data = ToolsUtils.getPath(context, uri);
		}
		if (data != null) {
			return data;
		}
		return null;
	}

	/**
	 * 使用当前系统时间作为上传图片的名称
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Quoted IMG literal plus date and time to the second, then .jpg, so two shots taken in
		// the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Closes the loading dialog, then lets the user retry index p or call pj() with only the paths
	 * collected so far.
	 */
	private void tanchuTrue(final int p) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage("图片上传失败！");
		builder.setTitle("提示");
		builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				uploadFile(p);

			}
		});

		builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				pj();
			}
		});
		builder.show();
	}

	/**
	 * 上传附件
	 */
	private void uploadFile(final int i) {
		// A new submission starts at index 0 with an empty list, so paths from an earlier attempt
		// are not sent again.
		if (i == 0) {
			stringsImg = new ArrayList<String>();

		}
		// Number of real photos, because the last entry is the placeholder; three photos give size
		// 4 and j = 3, so indices 0 to 2 are uploaded.
		final int j = listFileInfos.size() - 1;
		if (ToolsUtils.isConnectInternet(context)) {
			final File file = new File(listFileInfos.get(i).filePath);
			// A missing file shows a message and ends the chain without submitting the rating.
			if (file != null && file.exists()) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new MyLoadingDialog(context);
				}

				mLoadingDialog.setMessage("图片" + (i + 1) + "上传中...");
				mLoadingDialog.show();
				RequestParams params = new RequestParams(
						"http://203.0.113.10:8085/3G/UploadIMG.aspx");
				params.addParameter("Content", file);
				// 评价图片：PJ
				params.addHeader("PTLX", "PJ");
				x.http().post(params, new CommonCallback<String>() {
					@Override
					public void onCancelled(CancelledException arg0) {

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						arg0.printStackTrace();
						tanchuTrue(i);
					}

					@Override
					public void onFinished() {
						// Closes the dialog only once the last index has finished, so it stays
						// visible between uploads.
						int p = i + 1;
						if (p >= j && mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(String arg0) {
						String s = StringUtils.removeAnyTypeStr(arg0);
						ToolsUtils.showLog("上传头像返回：", s);
						// Success is found by its marker text; what remains after the marker is
						// removed is stored as the image path.
						if (s.contains("上传成功")) {
							stringsImg.add(s.replaceAll("上传成功", ""));

							int p = i + 1;
							// With j = 3, indices 0 and 1 move on to the next index, while index 2
							// gives p = 3, which is not below j, so pj() submits.
							if (p < j) {
								uploadFile(p);
							} else {

								// 圖片全部上传完成
								pj();
							}
						} else {
							tanchuTrue(i);
							ToolsUtils.showMsg(context, "图片上传失败，请稍后重试！");
						}
					}
				});
			} else {
				ToolsUtils.showMsg(context, "图片不存在或者已被删除！");
			}
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}
}
