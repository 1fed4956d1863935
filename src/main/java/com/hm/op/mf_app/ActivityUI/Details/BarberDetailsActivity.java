/*
 * Shows one store's details. It reads a store code from the launching intent and posts a
 * "GetDMNewInfo" request. From the reply, the first "DMXX" record becomes a Barber and the "DMTP"
 * list becomes image paths, which fill the header gallery, text fields and follow button. Every
 * screen update goes through initData, which does nothing until a request has set barber, so the
 * call from onCreate has no effect and the real fill happens in the network callback. The barber
 * object and stringsImgs are the state that the click handlers read, and most buttons refuse to
 * act while barber is null. The follow toggle posts its own request through setGZ and, on success,
 * flips barber.SFGZ and the button in place without reloading.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Image.ShowImagesActivity;
import com.hm.op.mf_app.ActivityUI.Map.DH.CompanyRouteActivity;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.Barber;
import com.hm.op.mf_app.Bean.To.ToGetDMInfo;
import com.hm.op.mf_app.Bean.To.ToSetDMGZ;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.Gallery.GalleryHolder;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.text.DecimalFormat;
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
 * 店面详情
 */
@SuppressLint("NewApi")
public class BarberDetailsActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate and used for dialogs, messages and launched intents,
	 * including from inside network callbacks.
	 */
	private Context context;
	/**
	 * Reused for every intent this screen starts, so after a click it no longer refers to the
	 * launching intent.
	 */
	private Intent intent;
	/**
	 * 布局填充器
	 */
	private LayoutInflater inflater;
	/**
	 * Store code from the "obj" extra, sent as DMBH by getData, so every refresh reloads the same
	 * store; it is not checked, so a missing extra leaves it null.
	 */
	private String dmbh;
	/**
	 * 屏幕尺寸
	 */
	private int[] screenSize;
	/**
	 * Header carousel, sized in init, given item views by initData, and opening the full-screen
	 * image viewer on tap.
	 */
	@ViewInject(R.id.home_page_show_gallery)
	private GalleryHolder mGallery;

	/**
	 * Item views handed to the gallery; initData replaces it with a new list each time it rebuilds
	 * the carousel.
	 */
	private List<View> views = new ArrayList<>();
	/**
	 * Image paths without the host prefix, filled by getData from "DMTP" or, when that gives none,
	 * from barber.StoreIMG; it starts empty and is only ever reassigned to new lists.
	 */
	private List<String> stringsImgs = new ArrayList<>();

	/**
	 * 第一行左侧布局
	 */
	@ViewInject(R.id.rl_one_one)
	private RelativeLayout layoutOneOne;
	/**
	 * 第一行中间布局
	 */
	@ViewInject(R.id.rl_one_two)
	private RelativeLayout layoutOneTwo;
	/**
	 * 第一行右侧布局
	 */
	@ViewInject(R.id.rl_one_three)
	private RelativeLayout layoutOneThree;

	/**
	 * 第二行左侧布局
	 */
	@ViewInject(R.id.rl_two_one)
	private RelativeLayout layoutTwoOne;
	/**
	 * 第二行中间布局
	 */
	@ViewInject(R.id.rl_two_two)
	private RelativeLayout layoutTwoTwo;
	/**
	 * 第二行右侧布局
	 */
	@ViewInject(R.id.rl_two_three)
	private RelativeLayout layoutTwoThree;

	/**
	 * 第一行左侧图片
	 */
	@ViewInject(R.id.img_one_one)
	private ImageView imgOneOne;
	/**
	 * 第一行中间图片
	 */
	@ViewInject(R.id.img_one_two)
	private ImageView imgOneTwo;
	/**
	 * 第一行右侧图片
	 */
	@ViewInject(R.id.img_one_three)
	private ImageView imgOneThree;

	/**
	 * 第二行左侧图片
	 */
	@ViewInject(R.id.img_two_one)
	private ImageView imgTwoOne;
	/**
	 * 第二行中间图片
	 */
	@ViewInject(R.id.img_two_two)
	private ImageView imgTwoTwo;
	/**
	 * 第二行右侧图片
	 */
	@ViewInject(R.id.img_two_three)
	private ImageView imgTwoThree;

	/**
	 * 店面关注状态
	 */
	@ViewInject(R.id.txt_gz_status)
	private TextView txtGZ_Status;
	/**
	 * 距离
	 */
	@ViewInject(R.id.txt_barber_jl)
	private TextView txtJL;
	/**
	 * 简介
	 */
	@ViewInject(R.id.txt_jianjie)
	private TextView txtJj;
	/**
	 * 地址
	 */
	@ViewInject(R.id.txt_address)
	private TextView txtAddress;
	/**
	 * 好评率
	 */
	@ViewInject(R.id.txt_haoping)
	private TextView txtHPL;
	/**
	 * 评价次数
	 */
	@ViewInject(R.id.txt_pingjia_num)
	private TextView txtPJ_Num;
	/**
	 * 状态
	 */
	@ViewInject(R.id.txt_status)
	private TextView txtStatus;
	/**
	 * 营业时间
	 */
	@ViewInject(R.id.txt_opne_time)
	private TextView txtYYSJ;

	// 店面的对象信息
	private Barber barber;
	// 图片加载参数
	private ImageOptions imageOptions;
	/**
	 * Read from the "LX" extra, sent as FWLX by getData and forwarded unchanged to the list
	 * screens opened from the grid.
	 */
	private String LX;
	/**
	 * Keeps one decimal digit and at least one integer digit: 3.46 becomes "3.5" and 12 becomes
	 * "12.0".
	 */
	private DecimalFormat df = new DecimalFormat("##0.0");

	@Override
	protected int getLayoutId() {
		return R.layout.activity_barber_details;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// Order matters: init reads the intent and sizes the injected views, initView attaches
		// listeners, initData has nothing to show because barber is still null, and getData starts
		// the request whose success fills the screen.
		super.onCreate(arg0);
		context = this;
		init();
		initView();
		initData();
		getData();
	}

	@Override
	protected void init() {
		super.init();
		intent = getIntent();
		dmbh = intent.getStringExtra("obj");
		LX = StringUtils.removeAnyTypeStr(intent.getStringExtra("LX"));

		ToolsUtils.showLog("店面编号", dmbh);
		// Loading and failure both use no_bg_new, so a slow or broken image looks the same as the
		// placeholder used when the store has no pictures.
		imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.no_bg_new)
				.setFailureDrawableId(R.drawable.no_bg_new).build();
		inflater = LayoutInflater.from(context);

		// Index 0 is used as the screen width and index 1 as the height in the sizing below.
		screenSize = ToolsUtils.getScreenSize(this);

		// 设置轮播图高
		mGallery.getLayoutParams().height = screenSize[1] / 4;
		// The carousel spans the full width and a quarter of the height: on a 1080 by 1920 screen
		// that is 1080 by 480 pixels.
		mGallery.getLayoutParams().width = screenSize[0];
		mGallery.setShowParams(true, false, 1000);

		// 设置组的高
		int h_one = (screenSize[0] - 5) / 3;
		// Each grid cell is a third of the width after subtracting 5 pixels: with width 1080,
		// (1080 - 5) / 3 = 358 after integer division.
		layoutOneOne.getLayoutParams().height = h_one;
		layoutOneTwo.getLayoutParams().height = h_one;
		layoutOneThree.getLayoutParams().height = h_one;

		layoutTwoOne.getLayoutParams().height = h_one;
		layoutTwoTwo.getLayoutParams().height = h_one;
		layoutTwoThree.getLayoutParams().height = h_one;

		// 设置图片高宽
		int h_img_one = (h_one / 3) + 10;
		// Icons are square, a third of the cell height plus 10: for h_one 358 that is 119 + 10 =
		// 129 pixels.
		imgOneOne.getLayoutParams().height = h_img_one;
		imgOneOne.getLayoutParams().width = h_img_one;

		imgOneTwo.getLayoutParams().height = h_img_one;
		imgOneTwo.getLayoutParams().width = h_img_one;

		imgOneThree.getLayoutParams().height = h_img_one;
		imgOneThree.getLayoutParams().width = h_img_one;

		// Same formula as the first row, so icons in both rows are the same size.
		int h_img_two = (h_one / 3) + 10;
		imgTwoOne.getLayoutParams().height = h_img_two;
		imgTwoOne.getLayoutParams().width = h_img_two;

		imgTwoTwo.getLayoutParams().height = h_img_two;
		imgTwoTwo.getLayoutParams().width = h_img_two;

		imgTwoThree.getLayoutParams().height = h_img_two;
		imgTwoThree.getLayoutParams().width = h_img_two;
	}

	@Override
	protected void initView() {
		super.initView();
		txtTtile.setText("店面详情");

		// Passes the swiped-to position back to the gallery through setSelectedItemIndex.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position,
					long id) {
				mGallery.setSelectedItemIndex(position);
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {
			}
		});
		// 详情图片
		mGallery.setOnItemClickerLis(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// With no paths a tap does nothing; otherwise the list is copied into the "imgs"
				// array and the tapped position goes as "index", with paths still lacking the host
				// prefix that initData adds.
				if (stringsImgs != null && stringsImgs.size() > 0) {
					int size = stringsImgs.size();
					String[] ims = new String[size];
					for (int i = 0; i < size; i++) {
						ims[i] = stringsImgs.get(i);
					}
					Intent intent = new Intent(context, ShowImagesActivity.class);
					intent.putExtra("imgs", ims);
					intent.putExtra("index", arg2);
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// barber stays null until getData succeeds with a "DMXX" record, so earlier calls leave
		// the screen unchanged.
		if (barber != null) {
			// 标题
			txtTtile.setText(StringUtils.removeAnyTypeStr(barber.StoreName));
			// 关注状态
			if (barber.SFGZ == 1) {
				// SFGZ 1 shows the gray "已关注" state, and any other value shows the red "关注"
				// button; setGZ flips between the same two looks.
				txtGZ_Status.setBackgroundResource(R.drawable.bg_gray);
				txtGZ_Status.setText("已关注");
			} else {
				txtGZ_Status.setBackgroundResource(R.drawable.bg_red);
				txtGZ_Status.setText("关注");
			}
			// 距离
			double jl = StringUtils.removeNullToDouble(barber.JL);
			// A distance of zero or less shows "未知"; 3.46 is shown as "3.5km" through df.
			if (jl > 0) {
				txtJL.setText(StringUtils.removeAnyTypeStr(df.format(jl)) + "km");
			} else {
				txtJL.setText("未知");
			}
			// 简介
			txtJj.setText("店面简介：" + StringUtils.removeAnyTypeStr(barber.JBQK));
			// 地址
			txtAddress.setText("地址：" + StringUtils.removeAnyTypeStr(barber.StoreAddress));
			// 好评率
			double haop = StringUtils.removeNullToDouble(StringUtils.removeAnyTypeStr(barber.MDXJ));
			// Only a negative rating shows "暂无"; zero still displays, as "0.0%好评", because a
			// double concatenates with its decimal part, for example 98.5 gives "98.5%好评".
			if (haop < 0) {
				txtHPL.setText("暂无");
			} else {
				txtHPL.setText(haop + "%好评");
			}
			// 营业时间
			String kssj = DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(barber.YYKSSJ));
			// Only results longer than 15 characters are trimmed, keeping characters 11 to 15,
			// which for a value shaped like "yyyy-MM-dd HH:mm:ss" is HH:mm; shorter results show
			// "未知".
			if (kssj.length() > 15) {
				kssj = kssj.substring(11, 16);
			} else {
				kssj = "未知";
			}
			String jssj = DateTimeUtil.GetTime(StringUtils.removeAnyTypeStr(barber.YYJSSJ));
			if (jssj.length() > 15) {
				jssj = jssj.substring(11, 16);
			} else {
				jssj = "未知";
			}
			txtYYSJ.setText(kssj + "-" + jssj);

			// Only 0 and 1 have their own text; any other StoreStatus shows "未知".
			switch (barber.StoreStatus) {
			case 0:
				txtStatus.setText("暂停营业");
				break;
			case 1:
				txtStatus.setText("正常营业");
				break;
			default:
				txtStatus.setText("未知");
				break;
			}
			// 轮播图片
			if (stringsImgs != null && stringsImgs.size() > 0) {
				// A fresh list each time, so a refresh does not append items to the previous set.
				views = new ArrayList<>();
				int num = stringsImgs.size();
				// A single picture turns the first flag of setShowParams off and several turn it
				// on; the placeholder branch below also turns it off.
				if (num <= 1) {
					mGallery.setShowParams(false, false, 1000);
				} else {
					mGallery.setShowParams(true, false, 1000);
				}

				for (int i = 0; i < num; i++) {
					final View view = inflater.inflate(R.layout.my_img, null);
					// Stored paths are relative, so the image host is prefixed here before
					// loading.
					String img_url = "http://203.0.113.10:8081" + stringsImgs.get(i);
					ToolsUtils.showLog("toubutp====", img_url);
					/**xUtils3图片加载*/
					x.image().loadDrawable(img_url, imageOptions, new CommonCallback<Drawable>() {

						@Override
						public void onCancelled(CancelledException arg0) {
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
						}

						@Override
						public void onFinished() {
						}

						@Override
						public void onSuccess(Drawable arg0) {
							// Runs when the image arrives, after the view was already added to the
							// gallery, so the picture appears in place; errors and cancels leave
							// the layout's default look.
							ImageView imageView = (ImageView) view.findViewById(R.id.my_img_view);
							ViewGroup.LayoutParams lp = imageView.getLayoutParams();
							// A null drawable falls back to the same placeholder set in
							// imageOptions.
							if (null != arg0) {
								imageView.setBackground(arg0);
							} else {
								imageView.setBackgroundResource(R.drawable.no_bg_new);
							}
							lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
							lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
							imageView.setLayoutParams(lp);
						}
					});
					// setItems is called with the growing list on every pass, so after the loop
					// the gallery holds all num views in path order.
					views.add(view);
					mGallery.setItems(views);
				}
			} else {
				// With no pictures the carousel gets one placeholder item, with the first show
				// flag off.
				views = new ArrayList<>();
				mGallery.setShowParams(false, false, 1000);
				final View view = inflater.inflate(R.layout.my_img, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.my_img_view);
				imageView.setBackgroundResource(R.drawable.no_bg_new);
				ViewGroup.LayoutParams lp = imageView.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				views.add(view);
				mGallery.setItems(views);
				// 设置默认图
			}
		}
	}

	/**
	 * Clicks on each listed id are routed here; an id with no case below reaches default and does
	 * nothing.
	 */
	@Event({ R.id.img_btn_left, R.id.img_btn_right, R.id.rl_one_one, R.id.rl_one_two, R.id.rl_one_three,
			R.id.rl_two_one, R.id.rl_two_two, R.id.img_btn_call, R.id.txt_gz_status, R.id.txt_address })
	private void onClickView(View v) {
		switch (v.getId()) {
		case R.id.img_btn_left:
			finish();
			break;
		case R.id.img_btn_right:
			// The right title button reloads the store from the server.
			getData();
			break;
		case R.id.img_btn_call:
			// Every store action needs the loaded barber; while it is null they only show the
			// refresh hint.
			if (barber == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试！");
			} else {
				// 提示框
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示").setMessage("您确定要拨打电话？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The number is read when "确定" is pressed, so a refresh that finishes
						// while the dialog is open is already used; an empty number is refused.
						String strMobileNum = StringUtils.removeAnyTypeStr(barber.StorePhone);
						if ("".equals(strMobileNum)) {
							ToolsUtils.showMsg(context, "号码错误，不可拨打！");
						} else {
							// ACTION_CALL places the call directly instead of opening the dialer,
							// which Android allows only with the CALL_PHONE permission.
							intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strMobileNum));
							context.startActivity(intent);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				}).show();

			}

			break;
		case R.id.txt_address:
			if (barber == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试！");
			} else {
				// Both coordinates must be non-empty after cleaning; the raw barber fields and the
				// store name are then passed to the route screen.
				if ("".equals(StringUtils.removeAnyTypeStr(barber.Latitude))
						|| "".equals(StringUtils.removeAnyTypeStr(barber.Longitude))) {
					ToolsUtils.showMsg(context, "导航失败，店面经纬度信息不完整，请联系管理员！");
				} else {
					intent = new Intent(context, CompanyRouteActivity.class);
					intent.putExtra("latitude", barber.Latitude);
					intent.putExtra("longitude", barber.Longitude);
					intent.putExtra("dmmc", barber.StoreName);
					startActivity(intent);
				}
			}
			break;
		case R.id.txt_gz_status:
			if (barber == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试!");
			} else {
				// Login state comes from shared preferences; SFGZ 0 asks to follow with "SZGZ",
				// and any other value asks to cancel with "QX".
				if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
					if (barber.SFGZ == 0) {
						setGZ("SZGZ");
					} else {
						setGZ("QX");
					}
				} else {
					ToolsUtils.showMsg(context, "对不起，您尚未登录！");
				}
			}
			break;
		case R.id.rl_one_one:
			if (barber == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试！");
			} else {
				intent = new Intent(context, ComboListActivity.class);
				// Each grid cell opens its list with StoreBH as "mdbh" plus LX; the technician
				// list receives the same code under the "barber" key.
				intent.putExtra("mdbh", barber.StoreBH);
				intent.putExtra("LX", LX);
				startActivity(intent);
			}
			break;
		case R.id.rl_one_two:
			if (barber == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试！");
			} else {
				intent = new Intent(context, ProjectListActivity.class);
				intent.putExtra("mdbh", barber.StoreBH);
				intent.putExtra("LX", LX);
				startActivity(intent);
			}
			break;
		case R.id.rl_one_three:
			if (barber == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试！");
			} else {
				intent = new Intent(context, GoodListActivity.class);
				intent.putExtra("mdbh", barber.StoreBH);
				intent.putExtra("LX", LX);
				startActivity(intent);
			}
			break;
		case R.id.rl_two_one:
			if (barber == null) {
				ToolsUtils.showMsg(context, "店面信息不存在，请刷新重试！");
			} else {
				intent = new Intent(context, TechnicianListActivity.class);
				intent.putExtra("barber", barber.StoreBH);
				intent.putExtra("LX", LX);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 关注
	 */
	private void setGZ(String CZLX) {
		// Requires barber to be non-null, which onClickView checks before calling.
		if (ToolsUtils.isConnectInternet(context)) {
			ToSetDMGZ to = new ToSetDMGZ();
			to.BH = barber.StoreBH;
			// The user name from preferences goes as SJH, or "0" when not logged in, the same rule
			// getData uses.
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "");
			} else {
				to.SJH = "0";
			}

			to.CZLX = CZLX;
			to.LX = "DM";
			// The loading dialog is shared with getData and created on first use; onFinished
			// dismisses it whether the request succeeds or fails.
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("设置中...");
			mLoadingDialog.show();
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求设置关注/取消关注详情参数", toJson);

			// Same endpoint as getData; the request object goes as JSON text in one body
			// parameter.
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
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
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String arg0) {
					String json = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("设置关注/取消关注返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						String status = jsonObject.getString("Status");
						if ("Success".equals(status)) {
							// On "Success" the state is flipped from its current value rather than
							// from CZLX, and the button is updated without a reload.
							if (barber.SFGZ == 0) {
								// 关注成功
								barber.SFGZ = 1;
								txtGZ_Status.setText("已关注");
								txtGZ_Status.setBackgroundResource(R.drawable.bg_gray);
							} else {
								// 取消关注成功
								barber.SFGZ = 0;
								txtGZ_Status.setText("关注");
								txtGZ_Status.setBackgroundResource(R.drawable.bg_red);
							}
						} else if ("Fail".equals(status)) {
							// "Fail" shows the server's BZ text; any other status shows the
							// generic data error.
							ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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

	@Override
	protected void getData() {
		super.getData();

		// Without a connection nothing is sent and the screen keeps whatever it already shows.
		if (ToolsUtils.isConnectInternet(context)) {
			ToGetDMInfo toGetDMInfo = new ToGetDMInfo();
			toGetDMInfo.DMBH = dmbh;
			toGetDMInfo.FWLX = LX;
			toGetDMInfo.Action = "GetDMNewInfo";
			// Logged-out users send SJH "0" instead of a user name.
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "");
			} else {
				toGetDMInfo.SJH = "0";
			}
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();

			String toJson = JSONObject.toJSONString(toGetDMInfo);
			ToolsUtils.showLog("请求获取店面详情参数", toJson);

			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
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
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String arg0) {
					// An empty or missing reply is treated as a data error.
					String json = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取店面详情返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						// Any status other than "Success" shows BZ and returns before barber or
						// the images change, so earlier data stays on screen.
						if (!"Success".equals(jsonObject.getString("Status"))) {
							ToolsUtils.showMsg(context, StringUtils.removeAnyTypeStr(jsonObject.getString("BZ")));
							return;
						}
						JSONArray array = jsonObject.getJSONArray("DMXX");
						// Only the first DMXX record is used; a missing or empty array gives null.
						JSONObject object = array == null || array.isEmpty() ? null : array.getJSONObject(0);

						// 店面的图片信息
						JSONArray arrayImg = jsonObject.getJSONArray("DMTP");
						// stringsImgs is replaced only when DMTP is present, with each PICURL
						// added in order and without filtering.
						if (arrayImg != null) {
							int l = arrayImg.size();
							stringsImgs = new ArrayList<>();
							for (int i = 0; i < l; i++) {
								String img = arrayImg.getJSONObject(i).getString("PICURL");
								stringsImgs.add(img);
							}
						}

						// The record goes through JSON text into Barber, so fields are matched by
						// name.
						barber = object == null ? null : JSONObject.parseObject(object.toJSONString(), Barber.class);
						if (barber != null) {
							// With no gallery pictures, a non-empty StoreIMG becomes the single
							// image, so the carousel still shows the store's main picture.
							if (stringsImgs == null || stringsImgs.size() == 0) {
								String img = StringUtils.removeAnyTypeStr(barber.StoreIMG);
								if (!"".equals(img)) {
									stringsImgs.add(img);
								}
							}
							// initData rebuilds every view from barber; without a record nothing
							// is redrawn.
							initData();
						}
					}
				}
			});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}
}
