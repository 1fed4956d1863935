/*
 * Shows one service item of a shop: it loads the item's details from the server, fills the page
 * with them, and then loads the first page of its reviews. onCreate reads the shop and item keys
 * from the Intent, sets placeholder text through initView and posts the detail request in getData.
 * The response is parsed into detailsInfo and handed to initData, which fills the text, price,
 * rating and image gallery, and then calls getPJLB for the reviews. The click handlers and setGZ
 * all read detailsInfo, so each stops with a message while it is still null.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.hm.op.mf_app.ActivityUI.Map.DH.CompanyRouteActivity;
import com.hm.op.mf_app.Adapter.PingLunGridViewAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.BarberDetailsInfo.PJXX;
import com.hm.op.mf_app.Bean.PL_Infor;
import com.hm.op.mf_app.Bean.ProjectDetailsInfo;
import com.hm.op.mf_app.Bean.To.ToGetDMFWInfo;
import com.hm.op.mf_app.Bean.To.ToGetPJList;
import com.hm.op.mf_app.Bean.To.ToSetDMGZ;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.Gallery.GalleryHolder;
import com.hm.op.mf_app.View.MyListView;
import com.hm.op.mf_app.View.MyLoadingDialog;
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

public class ProjectDetailsActivity extends BaseActivity {
	/**
	 * Request code passed to startActivityForResult when the technician list is opened for
	 * booking.
	 */
	private final int requestCode = 0x0b;
	/**
	 * Prices always show one decimal place: 88 becomes "88.0" and 19.96 becomes "20.0".
	 */
	private final DecimalFormat df = new DecimalFormat("0.0");

	private Context context;
	private LayoutInflater inflater;
	private ProjectDetailsInfo detailsInfo;

	/**
	 * Shop key read from the "mdbh" Intent extra; it is sent with every request and passed on to
	 * the screens opened from here.
	 */
	private String mdbh;
	/**
	 * Item key read from the "obj" extra; only the detail request uses it, and later steps use
	 * detailsInfo.xmbh instead.
	 */
	private String XMBH;// 项目编号

	private ImageOptions imageOptions;
	private int[] screenSize;
	/**
	 * Starts as an empty array so that a gallery click before any data arrives opens nothing;
	 * initData replaces it with the split FWIMG paths.
	 */
	private String[] imgPaths = new String[0];
	/**
	 * Gallery pages, rebuilt from scratch each time initData finds images.
	 */
	private List<View> views = new ArrayList<View>();

	private List<PJXX> pjxxs = new ArrayList<PJXX>();// 评价信息列表

	private Intent intent;

	@ViewInject(R.id.home_page_show_gallery)
	private GalleryHolder mGallery;// 展示数据轮播图
	@ViewInject(R.id.lp)
	private RelativeLayout mLayout;
	@ViewInject(R.id.txt_ygm_num)
	private TextView txtXFCS;// 已售数量
	@ViewInject(R.id.txt_barber_name)
	private TextView txtDMMC;// 店面名称
	@ViewInject(R.id.txt_barber_dsc)
	private TextView txtDMDZ;// 地址
	@ViewInject(R.id.btn_goumai)
	private TextView txtBtn;// 按钮
	@ViewInject(R.id.txt_gz_status)
	private TextView txtGZ_Status;// 关注/取消关注

	@ViewInject(R.id.txt_yuanjia)
	private TextView txtYJ;// 原价
	@ViewInject(R.id.txt_xianjia)
	private TextView txtXJ;// 现价

	@ViewInject(R.id.ratingBar1)
	private RatingBar ratingBar;// 评分
	@ViewInject(R.id.txt_pf)
	private TextView txtPF;// 评分
	@ViewInject(R.id.mygridview_pingjia)
	private MyListView gridViewPingJia;// 评论列表
	@ViewInject(R.id.txt_youxiaoqi)
	private TextView txtXMXQ;// 项目介绍
	@ViewInject(R.id.txt_pl_not)
	private TextView txtPL_Not;// 无评论提示
	// 滚动布局头
	@ViewInject(R.id.ll_gm)
	private RelativeLayout mLayoutHead;
	@ViewInject(R.id.ratingBar2)
	private RatingBar ratingBar2;
	@ViewInject(R.id.txt_yuanjia_head)
	private TextView txtYJ_Head;// 原价
	@ViewInject(R.id.txt_xianjia_head)
	private TextView txtXJ_Head;// 现价
	@ViewInject(R.id.btn_goumai_head)
	private TextView txtBtn_Head;
	@ViewInject(R.id.view_all_show)
	private ViewAllShowLinearLayout allShowView;

	/**
	 * Latest review list; it is replaced on each successful getPJLB response and given to a new
	 * adapter.
	 */
	private List<PL_Infor> pl_Infors;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_project_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The anonymous callbacks below use this field as their Context.
		this.context = this;
		// The second element of this array sets the banner height below.
		screenSize = ToolsUtils.getScreenSize(this);
		inflater = LayoutInflater.from(this.context);

		intent = getIntent();
		mdbh = intent.getStringExtra("mdbh");
		XMBH = intent.getStringExtra("obj");

		imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.ic_att_picture).setFailureDrawableId(R.drawable.ic_att_picture)
				.build();

		// initData runs here while detailsInfo is still null, so it only calls super and returns;
		// the real fill happens when getData's response arrives.
		initView();
		initData();

		getData();
	}

	/** 初始化控件 */
	@Override
	protected void initView() {
		// Resets every field to a placeholder ("暂无", a bare "￥", the phone-booking label), so a
		// failed load still leaves readable text.
		super.initView();

		gridViewPingJia.setDividerHeight(0);

		ratingBar.setRating(0);
		ratingBar2.setRating(0);

		txtXMXQ.setText("");
		txtPF.setText("暂无");
		txtXFCS.setText("暂无");
		txtDMMC.setText("暂无");
		txtDMDZ.setText("暂无");
		txtXJ.setText("￥");
		txtYJ.setText("￥");
		// Both original-price views draw with a strike-through; setFlags replaces the paint flags,
		// which is why anti-aliasing is set again with it.
		txtYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		txtYJ_Head.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		txtXJ_Head.setText("￥");
		txtYJ_Head.setText("￥");
		txtBtn.setText("电话预约");
		txtBtn_Head.setText("电话预约");

		txtTtile.setText("暂无");
		mGallery.setShowParams(true, false, 1000);
		// Banner height is a quarter of screenSize[1], so a value of 1920 gives a 480-pixel
		// banner.
		mLayout.getLayoutParams().height = screenSize[1] / 4;
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
				mGallery.setSelectedItemIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mGallery.setOnItemClickerLis(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the raw paths, without the server prefix that initData adds, together
				// with the tapped index.
				if (imgPaths != null && imgPaths.length > 0) {
					Intent intent = new Intent(context, ShowImagesActivity.class);
					intent.putExtra("imgs", imgPaths);
					intent.putExtra("index", position);
					context.startActivity(intent);
				}
			}
		});
		// Watches the scroll view against the ll_gm_m block; the listener shows the pinned head
		// when that block goes out of view and hides it when the block comes back.
		allShowView.initData(findViewById(R.id.ll_gm_m), (ScrollView) findViewById(R.id.scrollview),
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
	}

	/** 给控件填充数据 */
	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		// Fills the views from detailsInfo; it is a no-op until getData has parsed a response, and
		// it runs again after every reload.
		super.initData();
		if (detailsInfo == null)
			return;

		txtTtile.setText(StringUtils.removeAnyTypeStr(detailsInfo.xmmc));
		// 预购次数,已售数量
		String XFCS = StringUtils.removeAnyTypeStr(detailsInfo.XSSL);
		// An empty XSSL shows "暂无"; a value such as "25" becomes "已售25".
		XFCS = "".equals(XFCS) ? "暂无" : "已售" + XFCS;
		txtXFCS.setText(XFCS);
		// 服务星级
		ratingBar2.setRating(detailsInfo.fwxj);

		txtDMMC.setText(StringUtils.removeAnyTypeStr(detailsInfo.DMMC));
		txtDMDZ.setText(StringUtils.removeAnyTypeStr(detailsInfo.DMDZ));
		// 判断是否允许预约(1=可以预约，0=不可以预约）
		if (detailsInfo.SFYY == 1) {
			txtBtn.setText("我要预约");
			txtBtn_Head.setText("我要预约");
		} else {// 不可预约，只显示电话预约
			txtBtn.setText("电话预约");
			txtBtn_Head.setText("电话预约");
		}
		// 判断是否关注(1=关注，0=未关注)
		if (detailsInfo.SFGZ == 1) {// 已关注
			txtGZ_Status.setBackgroundResource(R.drawable.bg_gray);
			txtGZ_Status.setText("已关注");
		} else {// 未关注
			txtGZ_Status.setBackgroundResource(R.drawable.bg_red);
			txtGZ_Status.setText("关注");
		}
		// 获取并设置评论列表
		getPJLB();
		// 评价星级
		txtPF.setText(detailsInfo.fwxj + "分");
		ratingBar.setRating(detailsInfo.fwxj);
		txtXMXQ.setText(StringUtils.removeAnyTypeStr(detailsInfo.xmjs));
		// 判断是否公开价格(1=公开价格，0=不公开)
		if (detailsInfo.SFGKJG == 1) {// 公开价格
			// The value is turned into a string and parsed back before formatting, so any numeric
			// type works; if the value cannot be parsed, NumberFormatException is thrown on the UI
			// thread.
			txtXJ.setText("￥" + df.format(Double.parseDouble(detailsInfo.YHJG + "")));
			txtXJ_Head.setText("￥" + df.format(Double.parseDouble(detailsInfo.YHJG + "")));
			txtYJ.setText("￥" + df.format(Double.parseDouble(detailsInfo.dj + "")));
			txtYJ_Head.setText("￥" + df.format(Double.parseDouble(detailsInfo.dj + "")));
		} else {
			// When prices are hidden, only the original-price views carry the "未公开" text and the
			// current-price views are blanked.
			txtXJ.setText("");
			txtYJ_Head.setText("未公开");
			txtYJ.setText("未公开");
			txtXJ_Head.setText("");
		}

		// 服务项目图片地址(用逗号分隔开),显示图片
		imgPaths = StringUtils.removeAnyTypeStr(detailsInfo.FWIMG).split(",");
		if (imgPaths != null && imgPaths.length > 0 && !"".equals(imgPaths[0])) {
			int num = imgPaths.length;
			// One image turns the first gallery flag off, and two or more turn it on, as initView
			// sets it.
			if (num <= 1) {
				mGallery.setShowParams(false, false, 1000);
			} else {
				mGallery.setShowParams(true, false, 1000);
			}
			views = new ArrayList<View>();
			for (int i = 0; i < num; i++) {
				final View view = inflater.inflate(R.layout.my_img, null);
				ImageView imageView = ((ImageView) view.findViewById(R.id.my_img_view));
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				imageView.setLayoutParams(lp);
				// 头部图片的数据绑定
				String img_url = "http://203.0.113.1:8081" + imgPaths[i];
				ToolsUtils.showLog("toubutp====", img_url);
				// Loads asynchronously; the page is added to views right away and gets its picture
				// as a background once onSuccess runs, so a failed load leaves the page empty.
				x.image().loadDrawable(img_url, imageOptions, new Callback.CommonCallback<Drawable>() {
					@Override
					public void onSuccess(Drawable drawable) {
						ImageView imageView = ((ImageView) view.findViewById(R.id.my_img_view));
						ViewGroup.LayoutParams lp = imageView.getLayoutParams();
						imageView.setBackground(drawable);
						lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
						lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
						imageView.setLayoutParams(lp);
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
					}

					@Override
					public void onCancelled(Callback.CancelledException e) {
					}
				});
				views.add(view);
			}
			// Hands over all pages at once; views is only replaced when at least one non-empty
			// path exists, so a response without images keeps the old gallery.
			mGallery.setItems(views);
		}
	}

	/**
	 * Posts the detail request; it runs on create, on the right title button and after every
	 * successful follow change. Without a connection it only shows a message and detailsInfo keeps
	 * its old value.
	 */
	@Override
	protected void getData() {
		super.getData();
		if (ToolsUtils.isConnectInternet(context)) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();

			ToGetDMFWInfo info = new ToGetDMFWInfo();
			info.DMBH = mdbh;
			info.XMBH = XMBH;// 项目编号
			// A logged-in user sends the stored USER_NAME, and others send "0"; the server uses
			// this value to fill SFGZ.
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				info.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				info.SJH = "0";// 手机号(用于判断是否已经关注)
			}
			String toJson = JSONObject.toJSONString(info);
			ToolsUtils.showLog("请求获取项目详情参数", toJson);

			RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
			// The whole request object goes in a single form field as JSON, and the other requests
			// in this class use the same key.
			params.addBodyParameter("Content  ", toJson);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// 去掉特殊字符
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("获取项目详情返回数据", json);
					// The response is first stripped by removeAnyTypeStr; an empty result, a
					// Status other than "Success" or "Fail", or a transport error all show
					// err_data, while "Fail" shows the server's BZ text.
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						String status = jsonObject.getString("Status");
						if ("Success".equals(status)) {
							JSONArray jsonArray = jsonObject.getJSONArray("Result");
							// 分离实体对象
							detailsInfo = jsonArray == null || jsonArray.isEmpty() ? null : JSONObject.parseObject(jsonArray.getJSONObject(0).toJSONString(),
									ProjectDetailsInfo.class);
							if (detailsInfo == null) {
								ToolsUtils.showMsg(context, "暂无项目详细信息！");
							}
							// Called even when detailsInfo became null, in which case initData
							// leaves the current views as they are.
							initData();
						} else if ("Fail".equals(status)) {// 请求失败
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
					// The dialog is shared with getPJLB and setGZ, so whichever request finishes
					// first dismisses it.
					if (mLoadingDialog != null)
						mLoadingDialog.dismiss();
				}
			});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	/**
	 * xUtils binds these view ids to this method by injection; every branch except back and
	 * refresh needs detailsInfo to be loaded.
	 */
	@Event(value = { R.id.img_btn_left, R.id.btn_goumai, R.id.img_btn_right, R.id.txt_gz_status, R.id.img_btn_call_dm,
			R.id.txt_barber_dsc, R.id.btn_goumai_head, R.id.pl_right })
	private void onClickView(View v) {
		switch (v.getId()) {
		case R.id.img_btn_left:
			finish();
			break;
		case R.id.img_btn_right:
			getData();
			break;
		case R.id.btn_goumai_head:
		case R.id.btn_goumai:
			if (detailsInfo == null) {
				ToolsUtils.showMsg(context, "项目信息不存在，请刷新重试！");
				return;
			}
			// 判断是否允许预约(1=可以预约，0=不可以预约）
			if (detailsInfo.SFYY == 1) {
				txtBtn.setText("我要预约");
				txtBtn_Head.setText("我要预约");
			} else {// 不可预约，只显示电话预约
				txtBtn.setText("电话预约");
				txtBtn_Head.setText("电话预约");
			}
			// Booking goes through the technician list with the shop key, item key and FWLX;
			// otherwise the shop phone DMDH is dialled.
			if (detailsInfo.SFYY == 1) {// 可以预约，进入技师列表
				intent = new Intent(context, TechnicianListActivity.class);
				intent.putExtra("barber", mdbh);
				intent.putExtra("xmbh", detailsInfo.xmbh);
				intent.putExtra("LX", detailsInfo.FWLX);// 预约所需参数
				startActivityForResult(intent, requestCode);
			} else if (detailsInfo != null) {// 不可以预约，拨打店面电话
				String number = StringUtils.removeAnyTypeStr(detailsInfo.DMDH);
				if ("".equals(number)) {
					ToolsUtils.showMsg(context, "手机号码格式错误！");
					return;
				}
				// ACTION_CALL places the call directly rather than opening the dialer, so it
				// depends on the app holding the call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
				startActivity(intent);
			} else {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试！");
			}
			break;
		case R.id.txt_gz_status:// 关注/取消关注
			if (detailsInfo == null) {
				ToolsUtils.showMsg(context, "项目信息不存在，请刷新重试!");
				return;
			}
			// Following needs a logged-in user; an SFGZ of 0 sends "SZGZ", and any other value
			// sends "QX".
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {// 登录状态下可关注，否则不可关注
				if (detailsInfo.SFGZ == 0) {// 对其关注
					setGZ("SZGZ");
				} else {// 取消其关注
					setGZ("QX");
				}
			} else {
				ToolsUtils.showMsg(context, "对不起，您尚未登录！");
			}
			break;
		case R.id.img_btn_call_dm:// 拨打店面电话
			if (detailsInfo == null) {
				ToolsUtils.showMsg(context, "项目信息不存在，请刷新重试!");
				return;
			}
			String number = StringUtils.removeAnyTypeStr(detailsInfo.DMDH);
			if ("".equals(number)) {
				ToolsUtils.showMsg(context, "手机号码格式错误！");
				return;
			}
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
			break;
		case R.id.txt_barber_dsc:// 店面地址，显示地图
			if (detailsInfo == null) {
				ToolsUtils.showMsg(context, "项目信息不存在，请刷新重试!");
				return;
			}
			// 判断店面坐标是否完整
			if ("".equals(StringUtils.removeAnyTypeStr(detailsInfo.Latitude))
					|| "".equals(StringUtils.removeAnyTypeStr(detailsInfo.Longitude))) {
				ToolsUtils.showMsg(context, "导航失败，店面经纬度信息不完整，请联系管理员！");
				return;
			}

			intent = new Intent(context, CompanyRouteActivity.class);
			intent.putExtra("latitude", detailsInfo.Latitude);
			intent.putExtra("longitude", detailsInfo.Longitude);
			intent.putExtra("dmmc", detailsInfo.DMMC);
			startActivity(intent);
			break;
		case R.id.pl_right:
			if (detailsInfo == null) {
				ToolsUtils.showMsg(context, "项目信息不存在，请刷新重试！");
				return;
			}
			// 服务评论列表
			intent = new Intent(context, PL_ListActivity.class);
			// SPLX 2 is passed along with the item and shop keys to the full review list.
			intent.putExtra("SPLX", 2);// 传入评论列表的参数
			intent.putExtra("BH", detailsInfo.xmbh);
			intent.putExtra("MDBH", mdbh);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 获取评论列表 */
	private void getPJLB() {
		// Fetches the first 10 reviews of the current item; its only caller is initData after its
		// null check, which guarantees detailsInfo here.
		if (ToolsUtils.isConnectInternet(context)) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();

			ToGetPJList to = new ToGetPJList();
			to.DMBH = mdbh;
			to.PageNo = 1;
			to.PageSize = 10;
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "");
			} else {
				to.SJH = "0";// 未登录的情况下传值0
			}
			to.BH = detailsInfo.xmbh;
			// Same value as the SPLX extra sent to the review list screen.
			to.LX = 2;// 2=服务
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("获取评论列表参数", toJson);

			RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// 去掉特殊字符
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("评论列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						String status = jsonObject.getString("Status");
						if ("Success".equals(status)) {
							// A missing Result gives null, which becomes an empty list, so the
							// "暂无评论信息" hint shows and the list is still given an adapter.
							pl_Infors = JSONArray.parseArray(jsonObject.getString("Result"), PL_Infor.class);
							if (pl_Infors == null) {
								pl_Infors = new ArrayList<>();
							}
							if (pl_Infors.size() == 0) {
								txtPL_Not.setText("暂无评论信息");
							} else {
								txtPL_Not.setText("");
							}
							// A fresh adapter on every response replaces any rows from an earlier
							// load.
							gridViewPingJia.setAdapter(new PingLunGridViewAdpater(context, pl_Infors));
						} else if ("Fail".equals(status)) {// 请求失败
							ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
				public void onCancelled(Callback.CancelledException e) {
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
	 * 设置关注或取消其关注 CZLX:关注或取消其关注(取消:QX; 设置:SZGZ)
	 * 
	 * @param CZLX
	 */
	private void setGZ(final String CZLX) {
		// Sends a follow or unfollow of this item with the type "FW"; onClickView only calls it
		// once detailsInfo is loaded and the user is logged in.
		if (ToolsUtils.isConnectInternet(context)) {
			ToSetDMGZ to = new ToSetDMGZ();
			to.BH = detailsInfo.xmbh;
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "");
			} else {
				to.SJH = "0";// 未登录时传值为0
			}
			to.CZLX = CZLX;
			to.LX = "FW";

			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("设置中...");
			mLoadingDialog.show();

			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求设置关注/取消关注详情参数", toJson);

			RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// 去掉特殊字符
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("设置关注/取消关注返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						String status = jsonObject.getString("Status");
						if ("Success".equals(status)) {
							// Flips SFGZ and the button look at once on success, so a second tap
							// sends the opposite operation even before the reload below returns.
							if (detailsInfo.SFGZ == 0) {// 关注成功
								detailsInfo.SFGZ = 1;
								txtGZ_Status.setText("已关注");
								txtGZ_Status.setBackgroundResource(R.drawable.bg_gray);
							} else {// 取消关注
								detailsInfo.SFGZ = 0;
								txtGZ_Status.setText("关注");
								txtGZ_Status.setBackgroundResource(R.drawable.bg_red);
							}
							// The reload replaces detailsInfo, so the follow state finally shown
							// is the one the server reports.
							getData();// 关注后刷新界面
						} else if ("Fail".equals(status)) {// 请求失败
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
					if (mLoadingDialog != null)
						mLoadingDialog.dismiss();
				}
			});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

}
