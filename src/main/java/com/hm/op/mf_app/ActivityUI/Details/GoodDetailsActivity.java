/*
 * Shows one product's detail page, fetched from a remote service using the cpbh and dmbh intent
 * extras, and handles buying, following, calling the store, navigating to it and opening its
 * comments. onCreate runs init, initView, initData and getData in that order, so the extras are
 * read and the screen is reset to placeholders before the first request. On first entry initData
 * does nothing because inforNow is still null. A successful getData stores the first result in
 * inforNow, starts getPJLB for the comments and calls initData again to render it. inforNow is the
 * shared state every click action depends on, and the stored login flag decides whether requests
 * carry USER_NAME or "0" as SJH.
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
import com.hm.op.mf_app.Bean.Good.SP_Infor;
import com.hm.op.mf_app.Bean.PL_Infor;
import com.hm.op.mf_app.Bean.To.ToGetDMCPInfo;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("NewApi")
public class GoodDetailsActivity extends BaseActivity {

	/**
	 * Always this activity; kept so the anonymous callbacks and listeners can reach it without
	 * qualifying.
	 */
	private Context context;
	/**
	 * Holds the launching intent only until the first click action or dialog reuses it, so the
	 * extras must be read in init before any such reuse.
	 */
	private Intent intent;
	private LayoutInflater inflater;
	/**
	 * Built in init with itemsOnClick, which is a field initializer and is therefore already
	 * assigned when init runs.
	 */
	private SelectFKFS_Window menuWindow;
	/**
	 * Replaced by each comment reply and never appended to, so it holds only the first page.
	 */
	private List<PL_Infor> pl_Infors;
	/**
	 * The second entry is divided by four for the gallery container height, e.g. 1920 gives 480.
	 */
	private int[] screenSize;
	/**
	 * Null until a reply carries at least one product, and set back to null when a later reply
	 * carries none; every click branch checks it before use.
	 */
	private SP_Infor inforNow;

	/**
	 * Keeps exactly one decimal place, e.g. "128" becomes "128.0" and "12.34" becomes "12.3".
	 */
	private final DecimalFormat df = new DecimalFormat("0.0");
	private ImageOptions imageOptions;

	@ViewInject(R.id.mygridview_pingjia)
	private MyListView gridViewPingJia;
	@ViewInject(R.id.txt_pl_not)
	private TextView txtPL_Not;
	@ViewInject(R.id.txt_barber_name)
	private TextView txtDMMC;
	@ViewInject(R.id.txt_barber_dsc)
	private TextView txtDMDZ;
	@ViewInject(R.id.home_page_show_gallery)
	private GalleryHolder mGallery;
	@ViewInject(R.id.ratingBar1)
	private RatingBar ratingBar;
	@ViewInject(R.id.ratingBar2)
	private RatingBar ratingBar2;
	@ViewInject(R.id.lp)
	private RelativeLayout mLayout;
	// 线上价1
	@ViewInject(R.id.txt_xianjia)
	private TextView txtXJ;
	// 原价1
	@ViewInject(R.id.txt_yuanjia)
	private TextView txtYJ;
	// 评分
	@ViewInject(R.id.txt_pf)
	private TextView txtPF;
	@ViewInject(R.id.txt_youxiaoqi)
	private TextView txtXMXQ;
	@ViewInject(R.id.txt_ygm_num)
	private TextView txtXFCS;
	@ViewInject(R.id.txt_gz_status)
	private TextView txtGZ_Status;

	@ViewInject(R.id.btn_goumai)
	private TextView txtBtn;
	/**
	 * Starts as an empty array so the gallery click guard is false before any data arrives.
	 */
	private String[] imgPaths = new String[] {};
	/**
	 * Rebuilt from scratch on each render that has images, then handed to the gallery as a whole.
	 */
	private List<View> views = new ArrayList<View>();
	@ViewInject(R.id.main)
	private RelativeLayout layout;

	// 商品头部布局中控件
	@ViewInject(R.id.ll_gm)//最后的“我要购买”
	private RelativeLayout mLayoutHead;
	@ViewInject(R.id.view_all_show)
	private ViewAllShowLinearLayout allShowView;
	@ViewInject(R.id.btn_goumai_head)
	private TextView txtBtn_Head;
	@ViewInject(R.id.txt_xianjia_head)
	private TextView txtXJ_Head;
	@ViewInject(R.id.txt_yuanjia_head)
	private TextView txtYJ_Head;
	/**
	 * Read from the intent extras in init and sent with every request; they stay null if the
	 * extras are missing.
	 */
	private String cpbh, dmbh;

	@Override
	protected int getLayoutId() {
		return R.layout.good_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: init must read the extras before getData sends them.
		super.onCreate(savedInstanceState);
		init();
		initView();
		initData();
		getData();// 拿数据
	}

	@Override
	protected void init() {
		super.init();
		context = GoodDetailsActivity.this;
		intent = getIntent();
		cpbh = intent.getStringExtra("cpbh");
		dmbh = intent.getStringExtra("dmbh");
		screenSize = ToolsUtils.getScreenSize(GoodDetailsActivity.this);
		inflater = LayoutInflater.from(context);
		// 创建“购买商品”弹框
		menuWindow = new SelectFKFS_Window(GoodDetailsActivity.this,
				itemsOnClick);
	}

	@Override
	protected void initView() {
		super.initView();
		gridViewPingJia.setDividerHeight(0);
		ratingBar2.setRating(0);

		// 直接清空页面内原价、线上价、评价及关注状态的信息
		txtXJ.setText("");
		txtYJ.setText("");

		txtXJ_Head.setText("");
		txtYJ_Head.setText("");

		ratingBar.setRating(0);
		txtPF.setText("暂无");
		txtXMXQ.setText("");
		// setFlags replaces every paint flag, so anti-aliasing is set again next to the
		// strike-through.
		txtYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		txtYJ_Head.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		txtTtile.setText("商品名称");
		// The callbacks only toggle mLayoutHead, the second price and buy bar whose texts initData
		// keeps in step with the main ones.
		allShowView.initData(findViewById(R.id.ll_gm_m),
				(ScrollView) findViewById(R.id.scrollview),
				new ViewAllShowLinearLayout.ViewSwitchListener() {

					@Override
					public void onViewShow() {
						mLayoutHead.setVisibility(View.VISIBLE);
					}

					@Override
					public void onViewGone() {
						mLayoutHead.setVisibility(View.GONE);
					}
				});
		// 展示Gallery
		mGallery.setShowParams(false, false, 1000);
		// Changing the existing params object in place takes effect when the layout is next
		// measured.
		mLayout.getLayoutParams().height = screenSize[1] / 4;
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps the gallery's own index in step with the item selected by swiping.
				mGallery.setSelectedItemIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setOnItemClickerLis(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the whole path array and the tapped position, so the viewer can open at
				// that image and page through the rest.
				if (imgPaths != null && imgPaths.length > 0) {
					Intent intent = new Intent(context, ShowImagesActivity.class);
					intent.putExtra("imgs", imgPaths);
					intent.putExtra("index", position);
					context.startActivity(intent);
				}
			}

		});
		// Both buy buttons are always shown; whether buying goes ahead is decided on click.
		txtBtn.setVisibility(View.VISIBLE);
		txtBtn_Head.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		// With a null product nothing is touched, so the placeholders or the previously shown
		// product stay on screen.
		if (inforNow != null) {
			txtTtile.setText(StringUtils.removeAnyTypeStr(inforNow.CPMC));
			// SFGZ of 1 shows 已关注 on gray, and any other value shows 关注 on red, matching the
			// toggle in setGZ.
			if (inforNow.SFGZ == 1) {
				txtGZ_Status.setBackgroundResource(R.drawable.bg_gray);
				txtGZ_Status.setText("已关注");
			} else {
				txtGZ_Status.setBackgroundResource(R.drawable.bg_red);
				txtGZ_Status.setText("关注");
			}
			// 设置产品信息
			txtXMXQ.setText(StringUtils.removeAnyTypeStr(inforNow.CPJS));//项目内容
			// The same value feeds the text and both bars, e.g. 4.5 shows "4.5分" and four and a
			// half stars.
			float score = inforNow.CPXJ;// 产品星级
			txtPF.setText(score + "分");
			ratingBar.setRating(score);
			ratingBar2.setRating(score);

			String XFCS = StringUtils.removeAnyTypeStr(inforNow.XSSL);
			// An empty sales count shows 暂无, while "12" shows 已售12.
			if ("".equals(XFCS)) {
				XFCS = "暂无";
			} else {
				XFCS = "已售" + XFCS;
			}
			txtXFCS.setText(XFCS);
			// 设置店面信息
			txtDMMC.setText(StringUtils.removeAnyTypeStr(inforNow.DMMC));
			txtDMDZ.setText(StringUtils.removeAnyTypeStr(inforNow.DMDZ));
			/**
			 * 商品价格
			 */
			if (inforNow.SFGKJG == 1) {// 显示折扣价和原价
				txtXJ.setText("￥" + df.format(Double.parseDouble(inforNow.YHJG)));
				txtYJ.setText("￥" + df.format(Double.parseDouble(inforNow.XSJG)));

				txtXJ_Head.setText("￥" + df.format(Double.parseDouble(inforNow.YHJG)));
				txtYJ_Head.setText("￥" + df.format(Double.parseDouble(inforNow.XSJG)));
			} else {
				// When SFGKJG is not 1, the current price is blanked and the struck-through field
				// reads 未公开.
				txtXJ.setText("");
				txtYJ.setText("未公开");

				txtXJ_Head.setText("");
				txtYJ_Head.setText("未公开");
			}
			// CPIMG is a comma separated list of paths, e.g. "/a.jpg,/b.jpg" gives two pages; an
			// empty CPIMG gives one empty string.
			imgPaths = (StringUtils.removeAnyTypeStr(inforNow.CPIMG)).split(",");
			// 显示商品图片
			if (imgPaths != null && imgPaths.length > 0 && !"".equals(imgPaths[0])) {
				views = new ArrayList<View>();
				int num = imgPaths.length;// 图片数量
				if (num <= 1) {
					mGallery.setShowParams(false, false, 1000);
				} else {
					mGallery.setShowParams(true, false, 1000);
				}
				for (int i = 0; i < num; i++) {
					// Each gallery page is a fresh my_img layout whose image view is stretched to
					// fill the page.
					final View view = inflater.inflate(R.layout.my_img, null);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.my_img_view);
					ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 屏幕宽度
					lp.height = ViewGroup.LayoutParams.MATCH_PARENT;// 设置高度
					imageView.setLayoutParams(lp);

					// Each path is appended to a fixed server prefix, so stored paths are expected
					// to begin with a slash.
					String img_url = "http://203.0.113.1:8081" + imgPaths[i];// 图片路径
					ToolsUtils.showLog("商品详情图片", img_url);
					// Loading is asynchronous; onSuccess finds the image view again through the
					// captured page and sets the picture as its background, while a failed load
					// leaves that page blank.
					x.image().loadDrawable(img_url, imageOptions,
							new Callback.CommonCallback<Drawable>() {

								@Override
								public void onSuccess(Drawable drawable) {
									ImageView imageView = (ImageView) view
											.findViewById(R.id.my_img_view);
									ViewGroup.LayoutParams lp = imageView.getLayoutParams();
									imageView.setBackground(drawable);

									lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 屏幕宽度
									lp.height = ViewGroup.LayoutParams.MATCH_PARENT;// 设置高度
									imageView.setLayoutParams(lp);
								}

								@Override
								public void onFinished() {
								}

								@Override
								public void onError(Throwable arg0, boolean arg1) {
								}

								@Override
								public void onCancelled(Callback.CancelledException arg0) {
								}
							});
					// Pages are added at once, before their pictures arrive, so the gallery shows
					// them empty until each load finishes.
					views.add(view);
				}
				mGallery.setItems(views);
			}
		}
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Event(value = { R.id.img_btn_left, R.id.img_btn_right, R.id.btn_goumai_head,
			R.id.btn_goumai, R.id.txt_gz_status, R.id.img_btn_call_dm,
			R.id.txt_barber_dsc, R.id.pl_right }, type = View.OnClickListener.class)
	private void onViewClick(View v) {
		// Bound by the xUtils @Event annotation to the listed view ids; every branch except back
		// and refresh needs inforNow.
		switch (v.getId()) {
		case R.id.img_btn_left:// 返回
			finish();
			break;
		case R.id.img_btn_right:// 刷新
			getData();
			break;
		case R.id.btn_goumai_head:
		case R.id.btn_goumai:// 我要购买
			if (inforNow == null) {
				ToolsUtils.showMsg(context, "商品信息不存在，请刷新重试！");
				return;
			}
			// Buying needs both the stored login flag and SFGM of 1; without login the user is
			// offered the login screen instead.
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {// 已登录
				if (inforNow.SFGM == 1) {// 是会员
					// Anchored to the root layout so the chooser slides up at the bottom centre.
					menuWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					ToolsUtils.showMsg(context, "您不是本店会员，不可购买本店商品！");
				}
			} else {
				loginQR();
			}
			break;

		case R.id.txt_gz_status:// 关注
			if (inforNow == null) {
				ToolsUtils.showMsg(context, "产品信息不存在，请刷新重试!");
				return;
			}
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				// SFGZ of 0 sends SZGZ and any other value sends QX; the local flag changes only
				// after the server confirms in setGZ.
				if (inforNow.SFGZ == 0) {// 未关注
					setGZ("SZGZ");
				} else {
					setGZ("QX");
				}
			} else {
				loginQR();
			}
			break;
		case R.id.img_btn_call_dm:// 拨打店铺电话
			if (inforNow == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请稍后重试！");
				return;
			}
			// A missing number becomes an empty string and stops here; ACTION_CALL dials directly
			// and needs the CALL_PHONE permission.
			String num = StringUtils.removeAnyTypeStr(inforNow.DMDH);
			if ("".equals(num)) {
				ToolsUtils.showMsg(context, "手机号码格式错误！");
				return;
			}
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num)));
			break;
		case R.id.txt_barber_dsc:// 导航
			if (inforNow == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试！");
				return;
			}
			// Both coordinates must be present; they are passed on as the strings received.
			if ("".equals(StringUtils.removeAnyTypeStr(inforNow.Latitude))
					|| "".equals(StringUtils.removeAnyTypeStr(inforNow.Longitude))) {
				ToolsUtils.showMsg(context, "导航失败，店面经纬度信息不完整，请联系管理员！");
				return;
			}
			intent = new Intent(context, CompanyRouteActivity.class);
			intent.putExtra("latitude", inforNow.Latitude);
			intent.putExtra("longitude", inforNow.Longitude);
			intent.putExtra("dmmc", inforNow.DMMC);
			startActivity(intent);
			break;
		case R.id.pl_right:// 查看评论列表
			if (inforNow == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请稍后重试！");
				return;
			}
			// Opens the comment list for product CPBH from the reply, with the store number from
			// the launching extras and SPLX 1.
			intent = new Intent(context, PL_ListActivity.class);
			intent.putExtra("SPLX", 1);
			intent.putExtra("BH", inforNow.CPBH);
			intent.putExtra("MDBH", dmbh);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 跳转到登录的界面
	 */
	private void loginQR() {
		// Only the 登录 button acts; it starts login with request code 1, which onActivityResult
		// watches for.
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("您尚未登录，是否马上登录？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setNegativeButton("登录", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent = new Intent(context, LoginActivity.class);
						startActivityForResult(intent, 1);
					}
				}).show();
	}

	// 跳转到登录界面后，刷新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from login reloads; the member card payment started with code 2
		// falls through without a refresh.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			getData();
		}
	}

	/**
	 * 获取商品详情信息
	 */
	@Override
	protected void getData() {
		super.getData();
		// Without a connection no request is sent and only the network error message appears.
		if (ToolsUtils.isConnectInternet(context)) {

			// One loading dialog is created lazily and shared by all three requests, so each one
			// reuses it.
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();

			ToGetDMCPInfo to = new ToGetDMCPInfo();
			to.CPBH = cpbh;
			// Logged-in users are identified by the stored USER_NAME, anyone else by the literal
			// "0".
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "");
			} else {
				to.SJH = "0";
			}
			to.DMBH = dmbh;
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求获取商品详情参数", toJson);

			RequestParams requestParams = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
			// The whole request is sent as one JSON string in a single form field.
			requestParams.addBodyParameter("Content  ", toJson);
			x.http().post(requestParams, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					arg0.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}

				@Override
				public void onFinished() {
					// Runs after success and failure alike, so the dialog is always dismissed when
					// the call ends.
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String result) {
					// An empty reply counts as a data error and leaves the current screen
					// unchanged.
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("获取商品详情返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
						return;
					}
					JSONObject jsonObject = JSONObject.parseObject(json);
					// Status is either Success, Fail with a message in BZ, or anything else, which
					// is treated as a data error.
					if ("Success".equals(jsonObject.getString("Status"))) {
						JSONArray array = jsonObject.getJSONArray("Result");
						// Only the first element of Result is used; a missing or empty array
						// yields null.
						inforNow = array == null || array.isEmpty() ? null : JSONObject.parseObject(
								array.getJSONObject(0).toJSONString(),
								SP_Infor.class);
						if (inforNow == null) {
							ToolsUtils.showMsg(context, "商品信息不存在！");
						} else {
							// Comments are requested only when a product was found.
							getPJLB();
						}
						// Called in both cases; with a null product it changes nothing on screen.
						initData();
					} else if ("Fail".equals(jsonObject.getString("Status"))) {
						ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
					} else {
						ToolsUtils.showMsg(context, R.string.err_data);
					}
				}
			});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	/**
	 * 获取评论列表
	 */
	private void getPJLB() {
		// Always asks for the first ten comments of this product and store, with LX 1.
		if (ToolsUtils.isConnectInternet(context)) {

			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();

			ToGetPJList to = new ToGetPJList();
			to.DMBH = dmbh;
			to.PageNo = 1;
			to.PageSize = 10;
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "");
			} else {
				to.SJH = "0";
			}
			to.BH = cpbh;
			to.LX = 1;
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("获取评论列表参数", toJson);

			RequestParams requestParams = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
			requestParams.addBodyParameter("Content  ", toJson);
			x.http().post(requestParams, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ToolsUtils.showMsg(context, R.string.err_data);
				}

				@Override
				public void onFinished() {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("评论列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
						return;
					}
					JSONObject jsonObject = JSONObject.parseObject(json);
					if ("Success".equals(jsonObject.getString("Status"))) {
						// A missing Result parses to null, which is replaced by an empty list so
						// the adapter always gets a list.
						pl_Infors = JSONArray.parseArray(jsonObject.getString("Result"), PL_Infor.class);
						if (pl_Infors == null) {
							pl_Infors = new ArrayList<PL_Infor>();
						}
						// An empty list shows the no-comment text; otherwise the text is cleared
						// so only the list is visible.
						if (pl_Infors.size() == 0) {
							txtPL_Not.setText("暂无评论信息");
						} else {
							txtPL_Not.setText("");
						}
						// A new adapter is set each time, replacing the old list in full.
						gridViewPingJia.setAdapter(new PingLunGridViewAdpater(context, pl_Infors));
					} else if ("Fail".equals(jsonObject.getString("Status"))) {
						ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
					} else {
						ToolsUtils.showMsg(context, R.string.err_data);
					}
				}
			});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	/**
	 * 设置关注/取消关注
	 * 
	 * @param CZLX
	 *            操作类型
	 */
	private void setGZ(String CZLX) {
		// Reads inforNow.CPBH without a null check; the only caller has already ensured it is set.
		if (ToolsUtils.isConnectInternet(context)) {
			ToSetDMGZ to = new ToSetDMGZ();
			to.BH = inforNow.CPBH;
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "");
			} else {
				to.SJH = "0";
			}
			to.CZLX = CZLX;
			// LX "CP" and BH CPBH select the product as the item to follow, and CZLX is the SZGZ
			// or QX chosen by the caller.
			to.LX = "CP";
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("设置中...");
			mLoadingDialog.show();
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求设置关注/取消关注详情参数", toJson);

			RequestParams requestParams = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
			requestParams.addBodyParameter("Content  ", toJson);
			x.http().post(requestParams, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					arg0.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}

				@Override
				public void onFinished() {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("设置关注/取消关注返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
						return;
					}
					JSONObject jsonObject = JSONObject.parseObject(json);
					if ("Success".equals(jsonObject.getString("Status"))) {
						// Flips the local flag and label at once so the change shows without
						// waiting for the reload.
						if(inforNow.SFGZ == 0){
							inforNow.SFGZ = 1;
							txtGZ_Status.setText("已关注");
							txtGZ_Status.setBackgroundResource(R.drawable.bg_gray);
						}else{
							inforNow.SFGZ = 0;
							txtGZ_Status.setText("关注");
							txtGZ_Status.setBackgroundResource(R.drawable.bg_red);
						}
						// Then reloads the whole product, so the server's own SFGZ replaces the
						// local guess.
						getData();
					} else if ("Fail".equals(jsonObject.getString("Status"))) {
						ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
					} else {
						ToolsUtils.showMsg(context, R.string.err_data);
					}
				}
			});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	/**
	 * 为弹出窗口实现监听类
	 */

	private android.view.View.OnClickListener itemsOnClick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The chooser is dismissed first, so it closes whatever was tapped, including unknown
			// ids.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.ll_zfb:// 支付宝支付
				// Both of these choices send a type string and the product number to their own
				// payment screen.
				intent = new Intent(context, BuySP_ZFBActivity.class);
				intent.putExtra("type", "ZFB");
				intent.putExtra("bh", inforNow.CPBH);
				startActivity(intent);
				break;
			case R.id.ll_wx:// 微信支付
				intent = new Intent(context, BuySP_WXActivity.class);
				intent.putExtra("type", "WX");
				intent.putExtra("bh", inforNow.CPBH);
				startActivity(intent);
				break;
			case R.id.ll_hyk:// 会员卡支付
				// Member card payment sends only the product number and is started with request
				// code 2, a result this activity does not act on.
				intent = new Intent(context, BuySP_HYK_Activity.class);
				intent.putExtra("bh", inforNow.CPBH);
				startActivityForResult(intent, 2);// 从会员卡支付界面跳转到该界面
				break;
			default:
				break;
			}
		}
	};
}
