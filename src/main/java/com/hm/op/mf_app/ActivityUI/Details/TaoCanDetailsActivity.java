/*
 * Shows the details of one package at one shop, picked by the cpbh and dmbh extras, and lets the
 * user follow it, buy it, call or navigate to the shop, and open its reviews. Loading runs in a
 * fixed order: getData posts a JSON request, stores the first result in inforNow, then starts
 * getPJLB for the review list and calls initData to fill the views and rebuild the image gallery.
 * inforNow is the state every click handler reads, so each action checks it for null first. Login
 * state comes from the USER_IS_LOGIN preference, and a successful login, follow or unfollow
 * reloads everything through getData.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Image.ShowImagesActivity;
import com.hm.op.mf_app.ActivityUI.LoginActivity;
import com.hm.op.mf_app.ActivityUI.Map.DH.CompanyRouteActivity;
import com.hm.op.mf_app.Adapter.PingLunGridViewAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.PL_Infor;
import com.hm.op.mf_app.Bean.TC_DetailsInfo;
import com.hm.op.mf_app.Bean.To.ToGetDMTCInfo;
import com.hm.op.mf_app.Bean.To.ToGetPJList;
import com.hm.op.mf_app.Bean.To.ToSetDMGZ;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.Gallery.GalleryHolder;
import com.hm.op.mf_app.View.MyListView;
import com.hm.op.mf_app.View.MyLoadingDialog;
import com.hm.op.mf_app.View.SelectFKFS_Window;
import com.hm.op.mf_app.View.ViewAllShowLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * txtTtile, mSharedPreferences and mLoadingDialog are not declared here and come from
 * BaseActivity.
 */
@SuppressLint("NewApi")
public class TaoCanDetailsActivity extends BaseActivity {
	@ViewInject(R.id.main)
	private RelativeLayout layout; // 根布局
	@ViewInject(R.id.lp)
	private RelativeLayout mLayout;
	/**
	 * Header bar with a second price pair and buy button; it is shown or hidden by allShowView as
	 * the scroll view moves.
	 */
	@ViewInject(R.id.ll_gm)
	private RelativeLayout mLayoutHead;
	@ViewInject(R.id.view_all_show)
	private ViewAllShowLinearLayout allShowView; // 是否需要显示抬头
	@ViewInject(R.id.mygridview_pingjia)
	private MyListView gridViewPingJia; // 评价列表

	@ViewInject(R.id.home_page_show_gallery)
	private GalleryHolder mGallery; // 图片滚动外层

	@ViewInject(R.id.txt_pl_not)
	private TextView txtPL_Not;
	@ViewInject(R.id.txt_barber_dsc)
	private TextView txtDMDZ;
	@ViewInject(R.id.txt_barber_name)
	private TextView txtDMMC;
	@ViewInject(R.id.txt_ygm_num)
	private TextView txtXFCS;
	@ViewInject(R.id.txt_youxiaoqi)
	private TextView txtXMXQ;
	@ViewInject(R.id.txt_pf)
	private TextView txtPF;
	@ViewInject(R.id.txt_gz_status)
	private TextView txtGZ_Status;
	@ViewInject(R.id.txt_yuanjia)
	private TextView txtYJ;
	@ViewInject(R.id.txt_xianjia)
	private TextView txtXJ;
	@ViewInject(R.id.ratingBar1)
	private RatingBar ratingBar;

	@ViewInject(R.id.btn_goumai)
	private TextView txtBtn;
	@ViewInject(R.id.ratingBar2)
	private RatingBar ratingBar2;
	@ViewInject(R.id.txt_yuanjia_head)
	private TextView txtYJ_Head;
	@ViewInject(R.id.txt_xianjia_head)
	private TextView txtXJ_Head;
	@ViewInject(R.id.btn_goumai_head)
	private TextView txtBtn_Head;

	/**
	 * Details of the current package; it stays null until the first successful getData response.
	 */
	private TC_DetailsInfo inforNow;
	private List<PL_Infor> pl_Infors;

	private int[] screenSize;
	/**
	 * Package number from the launching intent; it is sent as TCBH for the details and as BH for
	 * the review list.
	 */
	private String cpbh;
	private String dmbh;

	private LayoutInflater inflater;
	private ImageOptions imageOptions;
	private List<View> views = new ArrayList<>();
	/**
	 * Holds the launching intent after init, then is overwritten by every screen this activity
	 * starts.
	 */
	private Intent intent;
	private Context context;
	/**
	 * Starts as an empty array so a gallery tap before any data loads just returns.
	 */
	private String[] imgPaths = {};
	private SelectFKFS_Window menuWindow;

	@Override
	protected int getLayoutId() {
		return R.layout.good_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before initView, because initView sizes the gallery from screenSize;
		// initData finds inforNow still null here and does nothing.
		init();
		initView();
		initData();

		getData();
	}

	@Override
	protected void init() {
		super.init();
		context = this;
		intent = this.getIntent();
		cpbh = intent.getStringExtra("cpbh");
		dmbh = intent.getStringExtra("dmbh");
		// 获取屏幕宽高
		screenSize = ToolsUtils.getScreenSize(this);

		inflater = LayoutInflater.from(context);
		// itemsOnClick is a field initializer, so it is already set when init passes it to the
		// window.
		menuWindow = new SelectFKFS_Window(this, itemsOnClick);// 实例化付款方式选择窗口

	}

	@Override
	protected void initView() {
		super.initView();
		// Placeholders shown until the first response fills them in.
		ratingBar2.setRating(0);
		txtXJ.setText("");
		txtYJ.setText("");
		txtXJ_Head.setText("");
		txtYJ_Head.setText("");
		ratingBar.setRating(0);
		txtPF.setText("暂无");
		txtXMXQ.setText("");
		gridViewPingJia.setDividerHeight(0);

		// setFlags replaces all paint flags, so anti-aliasing is added back next to the
		// strike-through used for the original price.
		txtYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		txtYJ_Head.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);

		txtTtile.setText("套餐名称");

		allShowView.initData(findViewById(R.id.ll_gm_m),
				(ScrollView) findViewById(R.id.scrollview),
				new ViewAllShowLinearLayout.ViewSwitchListener() {

					@Override
					public void onViewShow() {
						// 显示title
						mLayoutHead.setVisibility(View.VISIBLE);
					}

					@Override
					public void onViewGone() {
						// 不显示title
						mLayoutHead.setVisibility(View.GONE);
					}

				});

		mGallery.setShowParams(false, false, 1000);
		// The gallery container is a quarter of the second screen-size value, for example 1920
		// gives 480 pixels.
		mLayout.getLayoutParams().height = screenSize[1] / 4;
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mGallery.setSelectedItemIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// item监听
		mGallery.setOnItemClickerLis(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored until initData has filled imgPaths.
				if (imgPaths == null || imgPaths.length <= 0) {
					return;
				}
				Intent intent = new Intent(context, ShowImagesActivity.class);
				// The full path array and the tapped position let the viewer open at the same
				// image.
				intent.putExtra("imgs", imgPaths);
				intent.putExtra("index", position);
				context.startActivity(intent);
			}

		});

		txtBtn.setVisibility(View.VISIBLE);
		txtBtn_Head.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initData() {
		super.initData();

		// With no details loaded, every view keeps the placeholders set in initView.
		if (null != inforNow) {

			txtTtile.setText(StringUtils.removeAnyTypeStr(inforNow.TCMC));

			if (inforNow.SFGZ == 1) {
				txtGZ_Status.setBackgroundResource(R.drawable.bg_gray);
				txtGZ_Status.setText("已关注");
			} else {
				txtGZ_Status.setBackgroundResource(R.drawable.bg_red);
				txtGZ_Status.setText("关注");
			}

			txtXMXQ.setText(StringUtils.removeAnyTypeStr(inforNow.BZ));

			// TCXJ feeds the score text and both rating bars, for example 4.5 shows "4.5分" and
			// four and a half stars.
			float pf = inforNow.TCXJ;
			txtPF.setText(pf + "分");
			ratingBar.setRating(pf);
			ratingBar2.setRating(pf);

			// An empty XSSL shows "暂无"; a value such as "25" becomes "已售25".
			String xiaoliang = StringUtils.removeAnyTypeStr(inforNow.XSSL);
			if ("".equals(xiaoliang)) {
				xiaoliang = "暂无";
			} else {
				xiaoliang = "已售" + xiaoliang;
			}
			txtXFCS.setText(xiaoliang);

			txtDMMC.setText(StringUtils.removeAnyTypeStr(inforNow.DMMC));
			txtDMDZ.setText(StringUtils.removeAnyTypeStr(inforNow.DMDZ));

			txtYJ.setVisibility(View.GONE);
			txtYJ_Head.setVisibility(View.GONE);
			// When SFGKJG is 1 both price fields get ZJJE; otherwise the current price is blanked
			// and the hidden original-price field reads "未公开".
			if (inforNow.SFGKJG == 1) {
				txtXJ.setText("￥" + inforNow.ZJJE);
				txtYJ.setText("￥" + inforNow.ZJJE);
				txtXJ_Head.setText("￥" + inforNow.ZJJE);
				txtYJ_Head.setText("￥" + inforNow.ZJJE);
			} else {
				txtXJ.setText("");
				txtYJ.setText("未公开");
				txtXJ_Head.setText("");
				txtYJ_Head.setText("未公开");
			}

			// Splitting an empty string yields one empty element, so an empty TCIMG is caught by
			// the first-element check below and the gallery keeps its earlier items.
			imgPaths = StringUtils.removeAnyTypeStr(inforNow.TCIMG).split(",");
			if (imgPaths == null || imgPaths.length <= 0 || "".equals(imgPaths[0])) {
				return;
			}

			// A fresh list is built on every load so views from an earlier response are not kept.
			views = new ArrayList<>();

			int num = imgPaths.length;

			// The first gallery flag is switched on only when there is more than one image.
			if (num <= 1) {
				mGallery.setShowParams(false, false, 1000);
			} else {
				mGallery.setShowParams(true, false, 1000);
			}

			for (int i = 0; i < num; i++) {
				View view = inflater.inflate(R.layout.my_img, null);

				ImageView imageView = (ImageView) view
						.findViewById(R.id.my_img_view);
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
				imageView.setLayoutParams(lp);
				// Each path from TCIMG is appended to the fixed image server prefix.
				String img_url = "http://203.0.113.1:8081"
						+ imgPaths[i];
				ToolsUtils.showLog("套餐详情图片", img_url);
				// Loading is asynchronous; the page is added to views at once and gets its image
				// later, and a failed load leaves it empty.
				x.image().loadDrawable(img_url, imageOptions,
						new CommonCallback<Drawable>() {

							@Override
							public void onCancelled(CancelledException arg0) {
							}

							@Override
							public void onError(Throwable arg0, boolean arg1) {
							}

							@Override
							public void onFinished() {
							}

							@SuppressLint("NewApi")
							@Override
							public void onSuccess(Drawable arg0) {
								// view is the page inflated in this loop pass, so each callback
								// fills its own page even when loads finish out of order.
								ImageView imageView = (ImageView) view
										.findViewById(R.id.my_img_view);
								ViewGroup.LayoutParams lp = imageView
										.getLayoutParams();
								imageView.setBackground(arg0);
								lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
								lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
								imageView.setLayoutParams(lp);
							}

						});
				views.add(view);
			}

			mGallery.setItems(views);

		}
	}

	/**
	 * xUtils binds these view ids to this method.
	 */
	@Event({ R.id.img_btn_left, R.id.img_btn_right, R.id.btn_goumai_head,
			R.id.btn_goumai, R.id.txt_gz_status, R.id.img_btn_call_dm,
			R.id.txt_barber_dsc, R.id.pl_right })
	private void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_left:
			finish();
			break;

		case R.id.img_btn_right:
			// The right title button reloads both the details and the review list.
			getData();
			break;

		// No break here: the header buy button falls through to the same purchase logic as the
		// lower one.
		case R.id.btn_goumai_head:
			// 购买
		case R.id.btn_goumai:

			if (null == inforNow) {
				ToolsUtils.showMsg(context, "套餐信息不存在，请刷新重试！");
				return;
			}

			boolean isLoggedIn = mSharedPreferences.getBoolean("USER_IS_LOGIN", false);

			if (isLoggedIn) {
				// Only when SFGM is 1 does the payment-method window open at the bottom of the
				// root layout; otherwise a message is shown.
				if (inforNow.SFGM == 1) {
					menuWindow.showAtLocation(layout, Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);// 显示窗口
				} else {
					ToolsUtils.showMsg(context, "您不是本店会员，不可购买本店套餐！");
				}
				return;
			} else {
				loginQR();
				return;
			}

		case R.id.txt_gz_status:

			if (null == inforNow) {
				ToolsUtils.showMsg(context, "产品信息不存在，请刷新重试!");
				return;
			}

			boolean isLogin = mSharedPreferences.getBoolean("USER_IS_LOGIN",
					false);

			if (isLogin) {
				// 关注或取消关注
				if (inforNow.SFGZ == 0) {
					setGZ("SZGZ");
				} else {
					setGZ("QX");
				}
				return;
			} else {
				loginQR();
				return;
			}

		case R.id.img_btn_call_dm:

			if (null == inforNow) {
				ToolsUtils.showMsg(context, "店面信息不存在，请稍后重试！");
				return;
			}

			// ACTION_CALL dials the number directly; an empty DMDH stops with a message instead.
			String phoneNum = StringUtils.removeAnyTypeStr(inforNow.DMDH);
			if ("".equals(phoneNum)) {
				ToolsUtils.showMsg(context, "手机号码格式错误！");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNum));
			startActivity(intent);

			break;

		case R.id.txt_barber_dsc:
			if (null == inforNow) {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试！");
				return;
			}
			// Both coordinates must be non-empty after removeAnyTypeStr before the route screen is
			// opened.
			if ("".equals(StringUtils
					.removeAnyTypeStr(inforNow.Latitude))
					|| "".equals(StringUtils
					.removeAnyTypeStr(inforNow.Longitude))) {
				ToolsUtils.showMsg(context,
						"导航失败，店面经纬度信息不完整，请联系管理员！");
				return;
			}

			// Reuses the intent field, replacing whatever it held.
			this.intent = new Intent(context, CompanyRouteActivity.class);
			this.intent.putExtra("latitude",
					inforNow.Latitude);
			this.intent.putExtra("longitude",
					inforNow.Longitude);
			this.intent.putExtra("dmmc", inforNow.DMMC);
			startActivity(this.intent);

		break;

		case R.id.pl_right:
			if (null == inforNow) {
				ToolsUtils.showMsg(context, "店面信息不存在，请稍后重试！");
				return;
			}

			this.intent = new Intent(context, PL_ListActivity.class);
			// SPLX 1 marks a package review list for the list screen.
			this.intent.putExtra("SPLX", 1); // 1 套餐评论
			this.intent.putExtra("BH", inforNow.TCBH);
			this.intent.putExtra("MDBH", dmbh); // 店面编号
			startActivity(this.intent);

			break;

		default:
			break;
		}
	}

	/**
	 * Asks whether to log in; the positive button is labelled "取消" and does nothing, while the
	 * negative "登录" button opens the login screen with request code 1.
	 */
	private void loginQR() {
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.setTitle("提示").setMessage("您尚未登录，是否马上登录？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).setNegativeButton("登录", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 1);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK reloads; code 2 from the member-card purchase falls
		// to default and does nothing.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				getData();
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {
		super.getData();
		if (!ToolsUtils.isConnectInternet(context)) {
			ToolsUtils.showMsg(context, R.string.err_network);
			return;
		}

		// One loading dialog is created lazily and shared by all three requests, each dismissing
		// it in onFinished.
		if (null == mLoadingDialog) {
			mLoadingDialog = new MyLoadingDialog(context);
		}

		mLoadingDialog.setMessage("加载中...");
		mLoadingDialog.show();

		ToGetDMTCInfo to = new ToGetDMTCInfo();
		to.TCBH = cpbh;

		// A logged-out user is sent as SJH "0"; a logged-in user is sent with the stored
		// USER_NAME.
		boolean isLogin = mSharedPreferences.getBoolean("USER_IS_LOGIN", false);
		if (isLogin) {
			to.SJH = mSharedPreferences.getString("USER_NAME", "");
		} else {
			to.SJH = "0";
		}
		to.DMBH = dmbh;

		// The request object is serialized with fastjson and posted as a single body parameter to
		// the service endpoint.
		String toJson = JSONObject.toJSONString(to);
		ToolsUtils.showLog("请求获取套餐详情参数", toJson);

		RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
		params.addBodyParameter("Content  ", toJson);

		// Callbacks arrive on the main thread, so views are updated directly in them.
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				arg0.printStackTrace();
				ToolsUtils.showMsg(context, R.string.err_data);
			}

			@Override
			public void onFinished() {
				if (null != mLoadingDialog) {
					mLoadingDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String result) {
				String resultStr = StringUtils.removeAnyTypeStr(result);

				ToolsUtils.showLog("获取套餐详情返回数据", resultStr);

				// An empty or null response, after removeAnyTypeStr, is treated as a data error.
				if ("".equals(resultStr)) {
					ToolsUtils.showMsg(context, R.string.err_data);
					return;
				}

				JSONObject jsonObject = JSONObject.parseObject(resultStr);
				String status = jsonObject.getString("Status");

				// "Success" takes only the first element of the Result array; "Fail" shows the
				// server's BZ text, and any other status shows the generic error.
				if ("Success".equals(status)) {

					JSONArray jsonArray = jsonObject.getJSONArray("Result");
					// The first array element is turned back into JSON text and mapped onto
					// TC_DetailsInfo.
					inforNow = JSONObject.parseObject(jsonArray
							.getJSONObject(0).toJSONString(),
							TC_DetailsInfo.class);
					if (null == inforNow) {
						ToolsUtils.showMsg(context, "套餐信息不存在！");
					} else {
						// Reviews are requested only when details exist, but initData runs either
						// way.
						getPJLB();
					}

					initData();

				} else if ("Fail".equals(status)) {
					ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
				} else {
					ToolsUtils.showMsg(context, R.string.err_data);
				}
			}

		});
	}

	// 付款方式选择监听
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// The payment window is closed first, and every option passes the package number with a
		// "TC_" prefix, for example TCBH 123 gives "TC_123".
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.ll_hyk:
				// 购买
				intent = new Intent(context, BuySP_HYK_Activity.class);
				intent.putExtra("bh", "TC_" + inforNow.TCBH);
				startActivityForResult(intent, 2);

				break;

			case R.id.ll_zfb:

				// 购买
				intent = new Intent(context, BuySP_ZFBActivity.class);
				intent.putExtra("type", "ZFB");
				intent.putExtra("bh", "TC_" + inforNow.TCBH);
				startActivity(intent);
				break;

			case R.id.ll_wx:
				// 购买
				intent = new Intent(context, BuySP_WXActivity.class);
				intent.putExtra("type", "WX");
				intent.putExtra("bh", "TC_" + inforNow.TCBH);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Loads the first page of reviews, ten at most, for this package and shop, and fills the
	 * review list or the empty message.
	 */
	private void getPJLB() {
		if (!ToolsUtils.isConnectInternet(context)) {
			ToolsUtils.showMsg(context, R.string.err_network);
			return;
		}

		if (null == mLoadingDialog) {
			mLoadingDialog = new MyLoadingDialog(context);
		}

		mLoadingDialog.setMessage("加载中...");
		mLoadingDialog.show();

		ToGetPJList to = new ToGetPJList();
		to.DMBH = dmbh;
		to.PageNo = 1;
		to.PageSize = 10;

		boolean isLogin = mSharedPreferences.getBoolean("USER_IS_LOGIN", false);
		if (isLogin) {
			to.SJH = mSharedPreferences.getString("USER_NAME", "");
		} else {
			to.SJH = "0";
		}
		to.BH = cpbh;
		// LX 1 is the same package type as SPLX 1 used when opening the full review list.
		to.LX = 1;

		String toJson = JSONObject.toJSONString(to);
		ToolsUtils.showLog("获取评论列表参数", toJson);

		RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
		params.addBodyParameter("Content  ", toJson);

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				ToolsUtils.showMsg(context, R.string.err_data);
			}

			@Override
			public void onFinished() {
				if (null != mLoadingDialog) {
					mLoadingDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String result) {
				String resultStr = StringUtils.removeAnyTypeStr(result);

				ToolsUtils.showLog("评论列表返回数据", resultStr);

				if ("".equals(resultStr)) {
					ToolsUtils.showMsg(context, R.string.err_data);
					return;
				}

				JSONObject jsonObject = JSONObject.parseObject(resultStr);
				String status = jsonObject.getString("Status");

				if ("Success".equals(status)) {

					pl_Infors = JSONArray.parseArray(
							jsonObject.getString("Result"), PL_Infor.class);

					// parseArray may return null, which is replaced by an empty list so the
					// empty-list message and adapter below still work.
					if (null == pl_Infors) {
						pl_Infors = new ArrayList<>();
					}

					if (pl_Infors.size() == 0) {
						txtPL_Not.setText("暂无评论信息");
					} else {
						txtPL_Not.setText("");
					}

					// A new adapter is set on each load, replacing any earlier list.
					gridViewPingJia.setAdapter(new PingLunGridViewAdpater(
							context, pl_Infors));

				} else if ("Fail".equals(status)) {
					ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
				} else {
					ToolsUtils.showMsg(context, R.string.err_data);
				}
			}

		});
	}

	/**
	 * Sends a follow or unfollow request for the current package; CZLX is "SZGZ" or "QX" and LX is
	 * always "TC".
	 */
	private void setGZ(String CZLX) {
		if (!ToolsUtils.isConnectInternet(context)) {
			ToolsUtils.showMsg(context, R.string.err_network);
			return;
		}

		ToSetDMGZ to = new ToSetDMGZ();
		// inforNow must be non-null; the only caller checks this before calling.
		to.BH = inforNow.TCBH;
		boolean isLogin = mSharedPreferences.getBoolean("USER_IS_LOGIN", false);
		if (isLogin) {
			to.SJH = mSharedPreferences.getString("USER_NAME", "");
		} else {
			to.SJH = "0";
		}
		to.CZLX = CZLX;
		to.LX = "TC";

		if (null == mLoadingDialog) {
			mLoadingDialog = new MyLoadingDialog(context);
		}

		mLoadingDialog.setMessage("设置中...");
		mLoadingDialog.show();

		String toJson = JSONObject.toJSONString(to);
		ToolsUtils.showLog("请求设置关注/取消关注详情参数", toJson);

		RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
		params.addBodyParameter("Content  ", toJson);

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				arg0.printStackTrace();
				ToolsUtils.showMsg(context, R.string.err_data);
			}

			@Override
			public void onFinished() {
				if (null != mLoadingDialog) {
					mLoadingDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String result) {
				String resultStr = StringUtils.removeAnyTypeStr(result);

				ToolsUtils.showLog("设置关注/取消关注返回数据", resultStr);

				if ("".equals(resultStr)) {
					ToolsUtils.showMsg(context, R.string.err_data);
					return;
				}

				JSONObject jsonObject = JSONObject.parseObject(resultStr);
				String status = jsonObject.getString("Status");

				if ("Success".equals(status)) {

					// The local SFGZ flag and the button are flipped from their state before the
					// request, so the screen changes even before the reload below returns.
					if (inforNow.SFGZ == 0) {
						inforNow.SFGZ = 1;
						txtGZ_Status.setText("已关注");
						txtGZ_Status.setBackgroundResource(R.drawable.bg_gray);
					} else {
						inforNow.SFGZ = 0;
						txtGZ_Status.setText("关注");
						txtGZ_Status.setBackgroundResource(R.drawable.bg_red);
					}

					// A full reload follows, so the server's SFGZ value replaces the local flip
					// once getData succeeds.
					getData();

				} else if ("Fail".equals(status)) {
					ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
				} else {
					ToolsUtils.showMsg(context, R.string.err_data);
				}
			}

		});
	}
}
