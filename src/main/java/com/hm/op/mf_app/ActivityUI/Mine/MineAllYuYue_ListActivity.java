/*
 * Shows the signed-in user's appointments in a paged pull-to-refresh list, filtered by the YYZT
 * status passed in the starting intent. getData and onRefresh fetch page 1 and replace both the
 * list and the adapter, while onLoadMore fetches the next page and appends to the current list.
 * The adapter calls back into this activity through YY_Adapter.OnMenuClick for row actions. qrfk
 * and details open other screens with request code 1, and tyqx, qxyy and wydd post an update to
 * the server. A successful update, or a RESULT_OK return from those screens, reloads page 1
 * through getData. All requests post a JSON body built from the user's phone number, read from the
 * inherited preferences under USER_NAME.
 */
package com.hm.op.mf_app.ActivityUI.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Bill.QRFK_Activity;
import com.hm.op.mf_app.ActivityUI.Details.YY_DetailsActivity;
import com.hm.op.mf_app.Adapter.YY_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.To.ToGetWDYY;
import com.hm.op.mf_app.Bean.To.ToSetHYYYDD;
import com.hm.op.mf_app.Bean.YY_ListInfor;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.List.XListView;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineAllYuYue_ListActivity extends BaseActivity implements YY_Adapter.OnMenuClick, XListView.IXListViewListener{
	
	/**
	 * Status filter copied from the "YYZT" intent extra in init; it chooses the title and is sent
	 * with every list request.
	 */
	private String YYZT;
	@ViewInject(R.id.goodList)
	private XListView listView;
	
	/**
	 * Rows shown by the current adapter; getData and onRefresh swap in a fresh list, and
	 * onLoadMore appends to the existing one.
	 */
	private List<YY_ListInfor> detailsInfors = new ArrayList<>();
	private YY_Adapter adapter;
	/**
	 * Last page loaded so far; it is set to 1 after each page-1 load and raised by one after each
	 * successful next-page load.
	 */
	private int pageIndex;
	private Intent intent;
	private Context context;
	/**
	 * Listener passed to every YY_Adapter this activity builds; init sets it to this activity so
	 * row actions reach qrfk, details, tyqx, qxyy and wydd.
	 */
	private YY_Adapter.OnMenuClick click;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_good_list;
	}

	/**
	 * The order matters: init must read YYZT before initView picks the title, and initData
	 * installs an empty adapter before getData's asynchronous reply replaces it.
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
		context = this ;
		intent = getIntent();
		// If the extra is missing, YYZT stays null, no title branch in initView matches, and the
		// requests send the text "null".
		YYZT = intent.getStringExtra("YYZT");
		click = this;
	}

	@Override
	protected void initView() {
		super.initView();
		// An empty status keeps the unfiltered title, "5" and "2" get their own titles, and any
		// other value leaves the title set by the base layout.
		if("".equals(YYZT)){
			txtTtile.setText("我的预约");
		}else if("5".equals(YYZT)){
			txtTtile.setText("待付款预约");
		}else if("2".equals(YYZT)){
			txtTtile.setText("待完成预约");
		}
		
		

		ivRight.setVisibility(View.INVISIBLE);
		
		listView.setDividerHeight(0);
		// Load-more stays off until a successful page-1 reply shows that PageCount is greater than
		// 1, so onLoadMore never runs while pageIndex is still 0.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		adapter = new YY_Adapter(context, detailsInfors,click);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Only the left header button is wired here, and it simply closes the screen.
	 */
	@Event({R.id.img_btn_left})
	private void onViewClick(View v){
		switch (v.getId()) {
		case R.id.img_btn_left:
			finish();
			break;
		}
	}

	/**
	 * Both screens use request code 1, so onActivityResult cannot tell which one returned; either
	 * one reloads the list on RESULT_OK.
	 */
	@Override
	public void qrfk(YY_ListInfor detailsInfor) {
		Intent intent = new Intent(context,QRFK_Activity.class);
		intent.putExtra("bh", detailsInfor.PBBH);
		startActivityForResult(intent, 1);		
	}

	@Override
	public void details(YY_ListInfor detailsInfor) {
		Intent intent = new Intent(context,YY_DetailsActivity.class);
		intent.putExtra("bh", detailsInfor.PBBH);
		startActivityForResult(intent, 1);		
	}
	
	/**
	 * Only a RESULT_OK return with request code 1 triggers a reload, so backing out of those
	 * screens leaves the list as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == RESULT_OK){
			getData();
		}
	}
	
	/**
	 * Sends Action "SetHYYYQXQR" for the row's PBBH and reloads page 1 when the server replies
	 * Success.
	 */
	@Override
	public void tyqx(final YY_ListInfor detailsInfor) {
		if (ToolsUtils.isConnectInternet(context)) {
			if (ToolsUtils.isConnectInternet(context)) {
				// A single loading dialog is created lazily and reused across all requests; only
				// its message changes between calls.
				if (mLoadingDialog == null) {
					mLoadingDialog = new MyLoadingDialog(context);
				}
				mLoadingDialog.setMessage("取消中...");
				mLoadingDialog.show();
				ToSetHYYYDD info = new ToSetHYYYDD();
				// The phone number comes from the inherited preferences, with an empty string when
				// no user is stored.
				info.SJH = mSharedPreferences.getString("USER_NAME", "");
				info.YYDH = detailsInfor.PBBH;
				info.Action = "SetHYYYQXQR";
				String toJson = JSONObject.toJSONString(info);
				ToolsUtils.showLog("请求确认取消预约参数", toJson);
				RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
				params.addBodyParameter("Content  ", toJson);
				x.http().post(params, new CommonCallback<String>() {
					@Override
					public void onCancelled(CancelledException arg0) {
					}
					@Override
					public void onError(Throwable throwable, boolean arg1) {
						throwable.printStackTrace();
						ToolsUtils.showMsg(context, R.string.err_data);
					}
					@Override
					public void onFinished() {
						// xUtils calls onFinished after success, error or cancel, so the dialog is
						// closed on every path.
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}
					@Override
					public void onSuccess(String result) {
						String json = StringUtils.removeAnyTypeStr(result);
						ToolsUtils.showLog("确认取消预约返回数据", json);
						// The reply is cleaned by removeAnyTypeStr before parsing. Empty text, a
						// missing Status or an unknown Status shows the generic error, while Fail
						// shows the server's BZ text.
						if ("".equals(json)) {
							ToolsUtils.showMsg(context, R.string.err_data);
						} else {
							JSONObject jsonObject = JSONObject.parseObject(json);
							if (jsonObject.containsKey("Status")) {
								if ("Success".equals(jsonObject.getString("Status"))) {
									ToolsUtils.showMsg(context, "操作完成！");
									// getData starts again from page 1, so any pages loaded by
									// onLoadMore are dropped.
									getData();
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
				});
			} else {
				ToolsUtils.showMsg(context, R.string.err_network);
			}
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
		
		
	}

	/**
	 * Follows the same flow as tyqx, but with Action "SetHYYYQX" and its own log labels.
	 */
	@Override
	public void qxyy(final YY_ListInfor detailsInfor) {
		
		if (ToolsUtils.isConnectInternet(context)) {
			if (ToolsUtils.isConnectInternet(context)) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new MyLoadingDialog(context);
				}
				mLoadingDialog.setMessage("取消中...");
				mLoadingDialog.show();
				ToSetHYYYDD info = new ToSetHYYYDD();
				info.SJH = mSharedPreferences.getString("USER_NAME", "");
				info.YYDH = detailsInfor.PBBH;
				info.Action = "SetHYYYQX";
				String toJson = JSONObject.toJSONString(info);
				ToolsUtils.showLog("请求取消预约参数", toJson);
				RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
				params.addBodyParameter("Content  ", toJson);
				x.http().post(params, new CommonCallback<String>() {
					@Override
					public void onCancelled(CancelledException arg0) {
					}
					@Override
					public void onError(Throwable throwable, boolean arg1) {
						throwable.printStackTrace();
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
						ToolsUtils.showLog("取消预约返回数据", json);
						if ("".equals(json)) {
							ToolsUtils.showMsg(context, R.string.err_data);
						} else {
							JSONObject jsonObject = JSONObject.parseObject(json);
							if (jsonObject.containsKey("Status")) {
								if ("Success".equals(jsonObject.getString("Status"))) {
									ToolsUtils.showMsg(context, "操作完成！");
									getData();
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
				});
			} else {
				ToolsUtils.showMsg(context, R.string.err_network);
			}
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
		
	}

	/**
	 * Posts the row's PBBH and the user's phone number with the "设置中..." dialog, and handles the
	 * reply the same way as tyqx.
	 */
	@Override
	public void wydd(YY_ListInfor detailsInfor) {
		if (ToolsUtils.isConnectInternet(context)) {
			if (ToolsUtils.isConnectInternet(context)) {
				if (mLoadingDialog == null) {
					mLoadingDialog = new MyLoadingDialog(context);
				}
				mLoadingDialog.setMessage("设置中...");
				mLoadingDialog.show();
				ToSetHYYYDD info = new ToSetHYYYDD();
				info.SJH = mSharedPreferences.getString("USER_NAME", "");
				info.YYDH = detailsInfor.PBBH;
				String toJson = JSONObject.toJSONString(info);
				ToolsUtils.showLog("请求设置我已到店参数", toJson);
				RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
				params.addBodyParameter("Content  ", toJson);
				x.http().post(params, new CommonCallback<String>() {
					@Override
					public void onCancelled(CancelledException arg0) {
					}
					@Override
					public void onError(Throwable throwable, boolean arg1) {
						throwable.printStackTrace();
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
						ToolsUtils.showLog("我已到店返回数据", json);
						if ("".equals(json)) {
							ToolsUtils.showMsg(context, R.string.err_data);
						} else {
							JSONObject jsonObject = JSONObject.parseObject(json);
							if (jsonObject.containsKey("Status")) {
								if ("Success".equals(jsonObject.getString("Status"))) {
									ToolsUtils.showMsg(context, "操作完成！");
									getData();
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
				});
			} else {
				ToolsUtils.showMsg(context, R.string.err_network);
			}
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
		
	}

	/**
	 * Pull-to-refresh path: it does the same page-1 load as getData but shows no loading dialog,
	 * and the list's refresh indicator is stopped in onFinished or in the offline branch instead.
	 */
	@Override
	public void onRefresh() {
		if (ToolsUtils.isConnectInternet(context)) {
			ToGetWDYY info = new ToGetWDYY();
			info.SJH = mSharedPreferences.getString("USER_NAME", "");
			// Appending "" turns a null YYZT into "null" instead of leaving the field null.
			info.YYZT = YYZT + "";
			info.PageSize = pageSize;
			info.PageNo = 1;
			String toJson = JSONObject.toJSONString(info);
			ToolsUtils.showLog("请求获取我的预约参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException arg0) {
				}
				@Override
				public void onError(Throwable throwable, boolean arg1) {
					throwable.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}
				@Override
				public void onFinished() {
					listView.stopRefresh();
				}
				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("获取我的预约返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if (jsonObject.containsKey("Status")) {
							if ("Success".equals(jsonObject.getString("Status"))) {
								pageIndex = 1;
								// A missing or null Result gives null from parseArray, so it is
								// replaced with an empty list to keep later size checks and
								// appends safe.
								detailsInfors = JSONArray.parseArray(jsonObject.getString("Result"), YY_ListInfor.class);
								if(detailsInfors == null ){
									detailsInfors = new ArrayList<>();
								}
								if(detailsInfors.size() == 0){
									ToolsUtils.showMsg(context, "暂无预约信息！");
								}
								
								// Example: PageCount 3 gives 1 < 3, so load-more is enabled. A
								// missing PageCount reads as 0 through getIntValue, so 1 >= 0
								// turns load-more off.
								if(pageIndex >= jsonObject.getIntValue("PageCount")){
									listView.setPullLoadEnable(false);
								}else {
									listView.setPullLoadEnable(true);
								}
								// The list object was replaced above, so a new adapter is built
								// around it; onLoadMore depends on this pairing when it appends
								// and notifies.
								adapter = new YY_Adapter(context, detailsInfors,click);
								listView.setAdapter(adapter);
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
			});
		} else {
			// The indicator is stopped here because no request is made, so no onFinished will
			// come.
			listView.stopRefresh();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
		
	}

	/**
	 * Loads page pageIndex + 1 and appends its rows. With PageCount 3, replies for pages 2 and
	 * then 3 move pageIndex to 2 (load-more stays on) and then 3 (load-more turns off).
	 */
	@Override
	public void onLoadMore() {
		if (ToolsUtils.isConnectInternet(context)) {
			ToGetWDYY info = new ToGetWDYY();
			info.SJH = mSharedPreferences.getString("USER_NAME", "");
			info.YYZT = YYZT + "";
			info.PageSize = pageSize;
			// pageIndex itself is not changed until the reply succeeds, so a failed request
			// retries the same page on the next pull.
			info.PageNo = pageIndex + 1;
			String toJson = JSONObject.toJSONString(info);
			ToolsUtils.showLog("请求获取我的预约参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException arg0) {
				}
				@Override
				public void onError(Throwable throwable, boolean arg1) {
					throwable.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}
				@Override
				public void onFinished() {
					listView.stopLoadMore();
				}
				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("获取我的预约返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if (jsonObject.containsKey("Status")) {
							if ("Success".equals(jsonObject.getString("Status"))) {
								pageIndex = pageIndex + 1;
								List<YY_ListInfor> moreInfors = JSONArray.parseArray(jsonObject.getString("Result"), YY_ListInfor.class);
								if(moreInfors == null ){
									moreInfors = new ArrayList<>();
								}
								// An empty page still counts as loaded and raises pageIndex, and
								// the user is told this is the last page.
								if(moreInfors.size() == 0){
									ToolsUtils.showMsg(context, "当前已是最后一页!");
								}
								if(pageIndex >= jsonObject.getIntValue("PageCount")){
									listView.setPullLoadEnable(false);
								}else {
									listView.setPullLoadEnable(true);
								}
								// Rows are added to the list the current adapter was built with,
								// and that adapter is notified instead of being replaced, which
								// keeps the scroll position.
								for (YY_ListInfor yy_DetailsInfor : moreInfors) {
									detailsInfors.add(yy_DetailsInfor);
								}
								adapter.notifyDataSetChanged();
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
			});
		} else {
			// No request was sent, so the footer is stopped here, not in onFinished.
			listView.stopLoadMore();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}
	
	/**
	 * Used on creation, after a successful row action and after a RESULT_OK return. It shows the
	 * shared dialog, requests page 1 for the current YYZT and, on Success, replaces the list and
	 * adapter the same way onRefresh does.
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
			ToGetWDYY info = new ToGetWDYY();
			info.SJH = mSharedPreferences.getString("USER_NAME", "");
			info.YYZT = YYZT + "";
			info.PageSize = pageSize;
			info.PageNo = 1;
			String toJson = JSONObject.toJSONString(info);
			ToolsUtils.showLog("请求获取我的预约参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException arg0) {
				}
				@Override
				public void onError(Throwable throwable, boolean arg1) {
					throwable.printStackTrace();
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
					ToolsUtils.showLog("获取我的预约返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if (jsonObject.containsKey("Status")) {
							if ("Success".equals(jsonObject.getString("Status"))) {
								// Reset to 1 because this reply replaces everything, so the next
								// onLoadMore requests page 2.
								pageIndex = 1;
								detailsInfors = JSONArray.parseArray(jsonObject.getString("Result"), YY_ListInfor.class);
								if(detailsInfors == null ){
									detailsInfors = new ArrayList<>();
								}
								if(detailsInfors.size() == 0){
									ToolsUtils.showMsg(context, "暂无预约信息！");
								}
								
								if(pageIndex >= jsonObject.getIntValue("PageCount")){
									listView.setPullLoadEnable(false);
								}else {
									listView.setPullLoadEnable(true);
								}
								// A new adapter is needed because the list object was replaced
								// above; the adapter made in initData is discarded.
								adapter = new YY_Adapter(context, detailsInfors,click);
								listView.setAdapter(adapter);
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
			});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	
	}
}
