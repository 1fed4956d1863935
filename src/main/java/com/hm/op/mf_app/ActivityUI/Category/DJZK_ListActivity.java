/*
 * Shows a paged list of Barber entries from the service, ten per page, filtered by the CityID
 * preference and sent with the location saved in preferences. onCreate runs init (reads the
 * coordinates), initView (sets up the list, tap handling, pull-to-refresh and load-more), initData
 * (binds an adapter over the empty list) and getData (fetches page 1 behind a loading dialog).
 * Pull-to-refresh sends the same page-1 request without the dialog. Load-more requests the next
 * page and appends it to barbers. barbers, pageIndex and categoryListAdpater are shared by these
 * paths: a page-1 success replaces the list and the adapter, and a load-more success appends to
 * the list and increments pageIndex. Load-more is enabled only while the last page came back with
 * a full ten items. Tapping an entry opens BarberDetailsActivity with its StoreBH and LX.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.BarberDetailsActivity;
import com.hm.op.mf_app.Adapter.CategoryListAdpater;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.Barber;
import com.hm.op.mf_app.Bean.To.ToGetDMList;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.List.XListView;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DJZK_ListActivity extends BaseActivity{
	private Context context;
	@ViewInject(R.id.txt_title_top)
	private TextView txtTitle;
	@ViewInject(R.id.goodList)
	private XListView listView;
	/**
	 * Read once in init and sent as JD/WD on every request; later changes to the preference are
	 * not seen by this instance.
	 */
	private String longitude;
	private String latitude;
	private CategoryListAdpater categoryListAdpater;
	/**
	 * Number of the last page merged into barbers; it is reset to 1 by each page-1 success.
	 */
	private int pageIndex = 1;
	/**
	 * Starts non-null so initData can bind an adapter before any response arrives.
	 */
	private List<Barber> barbers = new ArrayList<Barber>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_good_list;
	}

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
		context = this;
		longitude = mSharedPreferences.getString("Longitude", "");
		latitude = mSharedPreferences.getString("Latitude", "");
	}

	@Override
	protected void initView() {
		super.initView();
		ivRight.setVisibility(View.INVISIBLE);
		listView.setDividerHeight(0);
		txtTitle.setText("大家在看");
		// Load-more stays off until a first page with ten items arrives.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Takes the item from the list's adapter at the tapped position; a null item opens
				// nothing.
				Barber barber = (Barber) parent.getAdapter().getItem(position);
				if (barber != null) {
					Intent intent = new Intent(context,
							BarberDetailsActivity.class);
					intent.putExtra("obj", barber.StoreBH);
					intent.putExtra("LX", barber.LX);
					startActivity(intent);
				}
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (ToolsUtils.isConnectInternet(context)) {

					ToGetDMList toGetDMList = new ToGetDMList();
					toGetDMList.SearchStr = "";
					// City filter from the CityID preference, or an empty string if it was never
					// set.
					toGetDMList.QYCS = mSharedPreferences.getString("CityID", "");
					toGetDMList.QYX = "";
					toGetDMList.MDLX = "";
					// SJH is the logged-in user's stored name, or "0" when not logged in.
					if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
						toGetDMList.SJH = mSharedPreferences.getString("USER_NAME", "");// 登录用户手机号码
					} else {
						toGetDMList.SJH = "0";
					}

					toGetDMList.JD = longitude;
					toGetDMList.WD = latitude;
					toGetDMList.FJGLS = "";
					toGetDMList.PJXJ = "";
					toGetDMList.PXLX = "GZDESC";
					toGetDMList.PageSize = 10;
					// Refresh always asks for the first page.
					toGetDMList.PageNo = 1;
					toGetDMList.SFYHQ = "";
					toGetDMList.SFXFB = "";
					RequestParams params = new RequestParams(
							"http://203.0.113.1:8085/3G/Services.aspx");
					String toJSON = JSONObject.toJSONString(toGetDMList);
					ToolsUtils.showLog("请求门面列表参数：", toJSON);
					params.addBodyParameter("Content  ", toJSON);
					x.http().post(params, new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							String json = StringUtils.removeAnyTypeStr(result);
							ToolsUtils.showLog("获取门面列表返回数据：", json);
							if ("".equals(json)) {
								ToolsUtils.showMsg(context, R.string.err_data);
							} else {
								JSONObject jsonObject = JSONObject
										.parseObject(json);
								if (jsonObject.containsKey("Status")) {
									if ("Success"
											.equals(jsonObject
													.getString("Status"))) {
										// Back to page 1, so the next load-more asks for page 2.
										pageIndex = 1;
										barbers = JSONArray.parseArray(
												jsonObject.getString("Result"),
												Barber.class);
										if (null == barbers) {
											barbers = new ArrayList<Barber>();
										}
										if (barbers.size() == 0) {
											ToolsUtils.showMsg(context,
													"暂无门面信息!");
										}
										// barbers now refers to a new list, so a new adapter is
										// built over it instead of notifying the old one.
										categoryListAdpater = new CategoryListAdpater(
												context, barbers);
										listView.setAdapter(categoryListAdpater);
										// A page shorter than PageSize means no more pages. For
										// example, 7 items turns load-more off; exactly 10 turns
										// it on, and if the next page then returns 0 items,
										// load-more is switched off again.
										if (barbers.size() < 10) {
											listView.setPullLoadEnable(false);
										} else {
											listView.setPullLoadEnable(true);
										}

									} else if ("Fail"
											.equals(jsonObject
													.getString("Status"))) {
										ToolsUtils.showMsg(context,
												(jsonObject.getString("BZ")));
									} else {
										ToolsUtils.showMsg(context,
												R.string.err_data);
									}
								} else {
									ToolsUtils.showMsg(context,
											R.string.err_data);
								}
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							ToolsUtils.showMsg(context, R.string.err_data);
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
						}

						@Override
						public void onFinished() {
							// onFinished runs after success, error or cancel, so the refresh
							// indicator is always cleared.
							listView.stopRefresh();
						}
					});

				} else {
					// No request is sent, so no callback will stop the indicator; it is stopped
					// here.
					listView.stopRefresh();
					ToolsUtils.showMsg(context, R.string.err_network);
				}
			}

			@Override
			public void onLoadMore() {
				if (ToolsUtils.isConnectInternet(context)) {

					ToGetDMList toGetDMList = new ToGetDMList();
					toGetDMList.SearchStr = "";
					toGetDMList.QYCS = mSharedPreferences.getString("CityID", "");
					toGetDMList.QYX = "";
					toGetDMList.MDLX = "";
					if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
						toGetDMList.SJH = mSharedPreferences.getString("USER_NAME", "");// 登录用户手机号码
					} else {
						toGetDMList.SJH = "0";
					}

					toGetDMList.JD = longitude;
					toGetDMList.WD = latitude;
					toGetDMList.FJGLS = "";
					toGetDMList.PJXJ = "";
					toGetDMList.PXLX = "GZDESC";
					toGetDMList.PageSize = 10;
					// request the page after the last one loaded
					toGetDMList.PageNo = pageIndex + 1;
					toGetDMList.SFYHQ = "";
					toGetDMList.SFXFB = "";
					RequestParams params = new RequestParams(
							"http://203.0.113.1:8085/3G/Services.aspx");
					String toJSON = JSONObject.toJSONString(toGetDMList);
					ToolsUtils.showLog("请求门面列表参数：", toJSON);
					params.addBodyParameter("Content  ", toJSON);
					x.http().post(params, new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							String json = StringUtils.removeAnyTypeStr(result);
							ToolsUtils.showLog("获取门面列表返回数据：", json);
							if ("".equals(json)) {
								ToolsUtils.showMsg(context, R.string.err_data);
							} else {
								JSONObject jsonObject = JSONObject
										.parseObject(json);
								if (jsonObject.containsKey("Status")) {
									if ("Success"
											.equals(jsonObject
													.getString("Status"))) {
										// Advanced on every successful response, including an
										// empty page, so the counter tracks the pages requested.
										pageIndex++;
										List<Barber> lstbarbers = JSONArray
												.parseArray(
														jsonObject
																.getString("Result"),
														Barber.class);
										if (null == lstbarbers) {
											lstbarbers = new ArrayList<Barber>();
										}
										// An empty page shows a last-page message and disables
										// load-more.
										if (lstbarbers.size() == 0) {
											ToolsUtils.showMsg(context,
													"当前已是最后一页！");
											listView.setPullLoadEnable(false);
										}
										// Appends to the same barbers list the current adapter was
										// created with, then refreshes it in place.
										for (Barber barber : lstbarbers) {
											barbers.add(barber);
										}
										categoryListAdpater
												.notifyDataSetChanged();
										// Same ten-item rule as page 1; a partial page ends
										// paging.
										if (lstbarbers.size() < 10) {
											listView.setPullLoadEnable(false);
										} else {
											listView.setPullLoadEnable(true);
										}
									} else if ("Fail"
											.equals(jsonObject
													.getString("Status"))) {
										ToolsUtils.showMsg(context,
												(jsonObject.getString("BZ")));
									} else {
										ToolsUtils.showMsg(context,
												R.string.err_data);
									}
								} else {
									ToolsUtils.showMsg(context,
											R.string.err_data);
								}
							}

						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							ToolsUtils.showMsg(context, R.string.err_data);
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
						}

						@Override
						public void onFinished() {
							// Clears the load-more indicator whatever the outcome.
							listView.stopLoadMore();
						}
					});

				} else {
					// Offline, the indicator is stopped here because no request callback will run.
					listView.stopLoadMore();
					ToolsUtils.showMsg(context, R.string.err_network);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// Binds the adapter to the initial empty list; a page-1 success replaces both the list and
		// the adapter.
		categoryListAdpater = new CategoryListAdpater(context, barbers);
		listView.setAdapter(categoryListAdpater);
	}

	@Event({ R.id.img_btn_left, R.id.img_btn_right })
	private void onClickView(View view) {
		switch (view.getId()) {
		case R.id.img_btn_left:
			finish();
			break;
		case R.id.img_btn_right:
			getData();
			break;
		default:
			break;
		}

	}

	@Override
	protected void getData() {
		super.getData();
		if(ToolsUtils.isConnectInternet(context)){
			// The dialog is created on the first load and reused on later loads.
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			ToGetDMList toGetDMList = new ToGetDMList();
			toGetDMList.SearchStr = "";
			// Same query as pull-to-refresh: page 1, ten per page, GZDESC ordering.
			toGetDMList.QYCS = mSharedPreferences.getString("CityID", "");
			toGetDMList.QYX = "";
			toGetDMList.MDLX = "";
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				toGetDMList.SJH = mSharedPreferences.getString("USER_NAME", "");// 登录用户手机号码
			} else {
				toGetDMList.SJH = "0";
			}
			toGetDMList.JD = longitude;
			toGetDMList.WD = latitude;
			toGetDMList.FJGLS = "";
			toGetDMList.PJXJ = "";
			toGetDMList.PXLX = "GZDESC";
			toGetDMList.PageSize = 10;
			toGetDMList.PageNo = 1;
			toGetDMList.SFYHQ = "";
			toGetDMList.SFXFB = "";
			RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
			String toJSON = JSONObject.toJSONString(toGetDMList);
			ToolsUtils.showLog("请求门面列表参数：", toJSON);
			params.addBodyParameter("Content  ", toJSON);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("获取门面列表返回数据：", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if (jsonObject.containsKey("Status")) {
							if ("Success".equals(jsonObject
									.getString("Status"))) {
								// Resets paging, so a load-more after this asks for page 2.
								pageIndex=1;
								barbers = JSONArray.parseArray(
										jsonObject.getString("Result"),
										Barber.class);
								if (null == barbers) {
									barbers = new ArrayList<Barber>();
								}
								if(barbers.size()==0){
									ToolsUtils.showMsg(context, "暂无门面信息!" );
								}
								// A new adapter is needed because barbers now refers to the
								// freshly parsed list.
								categoryListAdpater = new CategoryListAdpater(
										context, barbers);
								listView.setAdapter(categoryListAdpater);
								// Enables load-more only after a full page of ten.
								if (barbers.size() < 10) {
									listView.setPullLoadEnable(false);
								} else {
									listView.setPullLoadEnable(true);
								}
							} else if ("Fail".equals(jsonObject
									.getString("Status"))) {
								ToolsUtils.showMsg(context,
										(jsonObject.getString("BZ")));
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
					ToolsUtils.showMsg(context, R.string.err_data);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
					// Dismissed in onFinished so the dialog closes after success, error or cancel.
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}
			});
		}else{
			// Offline, nothing is sent and the list keeps its current contents.
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}
}
