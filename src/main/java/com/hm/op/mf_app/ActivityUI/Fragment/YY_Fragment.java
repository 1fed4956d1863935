/*
 * Shows the signed-in user's appointment list in a pull-to-refresh XListView and handles the row
 * actions the adapter reports through OnMenuClick. Every request posts a JSON body, built from
 * ToGetWDYY or ToSetHYYYDD, to one service endpoint. The stored USER_NAME is sent as SJH, and the
 * reply is read as Status "Success" or "Fail", with BZ carrying the failure text. getData and
 * onRefresh load page 1, replace the list and rebuild the adapter. onLoadMore appends the next
 * page to the current list. Each successful row action, and each RESULT_OK from a child screen,
 * reloads through getData.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Bill.QRFK_Activity;
import com.hm.op.mf_app.ActivityUI.Details.YY_DetailsActivity;
import com.hm.op.mf_app.Adapter.YY_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//预约
public class YY_Fragment extends BaseFragment implements XListView.IXListViewListener, YY_Adapter.OnMenuClick {

	/**
	 * Set in onAttach and used for dialogs, intents, connectivity checks, toasts and the adapter,
	 * so nothing here may run before the fragment is attached.
	 */
	private Context context;
	/**
	 * getData and onRefresh replace this reference with a freshly parsed list and build a new
	 * adapter around it. onLoadMore appends to the list the latest adapter was built with, then
	 * notifies that adapter.
	 */
	private List<YY_ListInfor> detailsInfors = new ArrayList<YY_ListInfor>();
	private YY_Adapter adapter;
	/**分页条数*/
	private final int pageSize = 10;
	/**分页页面索引*/
	private int pageIndex = 1;
	/**
	 * Holds this fragment as the adapter's row-action listener. init assigns it, and init must run
	 * before initData so the first adapter does not receive null.
	 */
	private YY_Adapter.OnMenuClick click;
	
	/**
	 * Injected by xUtils from the layout inflated in onCreateView. initView and every request
	 * callback use it without a null check.
	 */
	@ViewInject(R.id.list)
	private XListView xListView;
	
	/**
	 * Static handle on the live instance: init sets it, and onDestroy clears it.
	 */
	public static YY_Fragment fragment;
	
	/**
	 * Keeps the host activity as the context. This runs before onActivityCreated, so context is
	 * ready for the first load.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	};
	
	/**
	 * Load-more stays off until a successful response reports more pages than the current index.
	 * Registering this fragment as the listener routes pull-down to onRefresh and pull-up to
	 * onLoadMore.
	 */
	@Override
	protected void initView() {
		super.initView();
		txtTtile.setText("我的预约");
		ivLeft.setVisibility(View.INVISIBLE);
		ivRight.setVisibility(View.INVISIBLE);
		xListView.setPullLoadEnable(false);
		xListView.setDividerHeight(0);
		xListView.setXListViewListener(this);
	}
	
	/**
	 * Binds an adapter over the still-empty list, so the view has an adapter before the first
	 * response arrives.
	 */
	@Override
	protected void initData() {
		super.initData();
		adapter = new YY_Adapter(context, detailsInfors, click);
		xListView.setAdapter(adapter);
	}
	
	/**
	 * The order matters: init assigns click before initData hands it to the adapter, and the views
	 * must be set up before getData's callbacks touch xListView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initView();
		initData();
		getData();
	}
	
	/**
	 * Reloads each time the fragment is shown again after being hidden, so switching back to it
	 * always shows current data.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			getData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.yy_fragment, container, false);
	}
	
	/**
	 * Only the right header button has a case. Clicking it reloads the first page, and a
	 * left-button click falls through and does nothing.
	 */
	@Event(value={R.id.img_btn_left,R.id.img_btn_right})
	public void onClickView(View view) {
		switch (view.getId()) {
		case R.id.img_btn_right:
			getData();
			break;
		}
	}
	
	/**
	 * Sets the static instance and the listener. Both must be assigned before initData and before
	 * any adapter row can call back.
	 */
	protected void init() {
		super.init();
		fragment = this;
		click = this;
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static handle only if it still points to this instance, so a newer instance
		// that has already replaced it keeps its reference.
		if (fragment == this) fragment = null;
	}
	
	@Event(value = {R.id.img_btn_right})
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.img_btn_right:
			getData();
			break;
		}
	}

	/**
	 * Opens the payment-confirmation screen for this row, passing its PBBH as "bh". Request code 1
	 * makes a RESULT_OK return reload the list.
	 */
	@Override
	public void qrfk(YY_ListInfor detailsInfor) {
		Intent intent = new Intent(context, QRFK_Activity.class);
		intent.putExtra("bh", detailsInfor.PBBH);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is shared by qrfk and details. A RESULT_OK from either screen reloads the
		// list, and any other result leaves it unchanged.
		switch (requestCode) {
		case 1:
			if(resultCode == Activity.RESULT_OK) {
				getData();
			}
			break;
		}
	}

	/**
	 * Asks for confirmation, then posts Action SetHYYYQXQR with the row's PBBH as YYDH. The
	 * request is sent by the negative button labelled "确定"; the positive button "取消" only closes
	 * the dialog.
	 */
	@Override
	public void tyqx(final YY_ListInfor detailsInfor) {
		new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage("您确定要取消预约？")
		.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		})
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Offline, only the err_network toast appears: no loading dialog is shown and
				// nothing is posted.
				if (ToolsUtils.isConnectInternet(context)) {
					//判断网络状态
					if (mLoadingDialog == null) {
						// Created once and reused. The same inherited mLoadingDialog serves every
						// request in this fragment, and each request changes only its message.
						mLoadingDialog = new MyLoadingDialog(context);
					}
					//加载进度对话框-----------------------
					mLoadingDialog.setMessage("取消中...");
					mLoadingDialog.show();
					ToSetHYYYDD info = new ToSetHYYYDD();
					// The account is whatever was saved under USER_NAME; if nothing was saved, an
					// empty SJH is sent.
					info.SJH = mSharedPreferences.getString("USER_NAME", "");
					info.YYDH = detailsInfor.PBBH;
					info.Action = "SetHYYYQXQR";
					String strJSON = JSONObject.toJSONString(info);
					ToolsUtils.showLog("请求确认取消预约参数", strJSON);
					RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
					// The whole JSON request travels as this single body parameter.
					params.addBodyParameter("Content  ", strJSON);
					x.http().post(params, new Callback.CommonCallback<String>() {
						@Override
						public void onCancelled(Callback.CancelledException arg0) {
						}
						@Override
						public void onError(Throwable arg0, boolean arg1) {
							arg0.printStackTrace();
							ToolsUtils.showMsg(context, R.string.err_data);
						}
						@Override
						public void onFinished() {
							//取消加载对话框------------------------
							if (mLoadingDialog != null) {
								mLoadingDialog.dismiss();
							}
						}
						@Override
						public void onSuccess(String arg0) {
							// The reply is cleaned with StringUtils.removeAnyTypeStr before
							// parsing. An empty result counts as a data error and is never parsed.
							arg0 = StringUtils.removeAnyTypeStr(arg0);
							ToolsUtils.showLog("确认取消预约返回数据", arg0);
							if ("".equals(arg0)) {
								ToolsUtils.showMsg(context, R.string.err_data);
							}else{
								// Branches on Status: "Success" shows a toast and reloads the
								// list. "Fail" shows the server's BZ text, and any other value or
								// a missing Status shows err_data.
								JSONObject resJSON = JSONObject.parseObject(arg0);
								if (resJSON.containsKey("Status")) {
									if ("Success".equals(resJSON.getString("Status"))) {
										ToolsUtils.showMsg(context, "操作完成！");
										getData();
									}else if("Fail".equals(resJSON.getString("Status"))) {
										ToolsUtils.showMsg(context, resJSON.getString("BZ"));
									}else{
										ToolsUtils.showMsg(context, R.string.err_data);
									}
								}else{
									ToolsUtils.showMsg(context, R.string.err_data);
								}
							}
						}
					});
				}else{
					ToolsUtils.showMsg(context, R.string.err_network);
				}		
			}
		}).show();
	}

	/**
	 * Runs the same confirm-then-post flow as tyqx, but with Action SetHYYYQX. The request is
	 * again sent from the "确定" button.
	 */
	@Override
	public void qxyy(final YY_ListInfor detailsInfor) {
		new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage("您确定要取消预约？")
		.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		})
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if (ToolsUtils.isConnectInternet(context)) {
					//判断网络状态
					if (mLoadingDialog == null) {
						mLoadingDialog = new MyLoadingDialog(context);
					}
					//加载进度对话框-----------------------
					mLoadingDialog.setMessage("取消中...");
					mLoadingDialog.show();
					ToSetHYYYDD info = new ToSetHYYYDD();
					info.SJH = mSharedPreferences.getString("USER_NAME", "");
					info.YYDH = detailsInfor.PBBH;
					info.Action = "SetHYYYQX";
					String strJSON = JSONObject.toJSONString(info);
					ToolsUtils.showLog("请求取消预约参数", strJSON);
					RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
					params.addBodyParameter("Content  ", strJSON);
					x.http().post(params, new Callback.CommonCallback<String>() {
						@Override
						public void onCancelled(Callback.CancelledException arg0) {
						}
						@Override
						public void onError(Throwable arg0, boolean arg1) {
							arg0.printStackTrace();
							ToolsUtils.showMsg(context, R.string.err_data);
						}
						@Override
						public void onFinished() {
							//取消加载对话框------------------------
							if (mLoadingDialog != null) {
								mLoadingDialog.dismiss();
							}
						}
						@Override
						public void onSuccess(String arg0) {
							arg0 = StringUtils.removeAnyTypeStr(arg0);
							ToolsUtils.showLog("取消预约返回数据", arg0);
							if ("".equals(arg0)) {
								ToolsUtils.showMsg(context, R.string.err_data);
							}else{
								JSONObject resJSON = JSONObject.parseObject(arg0);
								if (resJSON.containsKey("Status")) {
									if ("Success".equals(resJSON.getString("Status"))) {
										ToolsUtils.showMsg(context, "操作完成！");
										getData();
									}else if("Fail".equals(resJSON.getString("Status"))) {
										ToolsUtils.showMsg(context, resJSON.getString("BZ"));
									}else{
										ToolsUtils.showMsg(context, R.string.err_data);
									}
								}else{
									ToolsUtils.showMsg(context, R.string.err_data);
								}
							}
						}
					});
				}else{
					ToolsUtils.showMsg(context, R.string.err_network);
				}		
			}
		}).show();
	}

	/**
	 * Opens the detail screen for the row's PBBH under request code 1, so a RESULT_OK return
	 * reloads the list.
	 */
	@Override
	public void details(YY_ListInfor detailsInfor) {
		Intent intent = new Intent(context, YY_DetailsActivity.class);
		intent.putExtra("bh", detailsInfor.PBBH);
		startActivityForResult(intent, 1);
	}

	/**
	 * Marks the row's appointment as arrived at the store, without a confirmation dialog. It sends
	 * SJH and the row's PBBH as YYDH, shows "设置中..." while waiting, and reloads on success.
	 */
	@Override
	public void wydd(YY_ListInfor detailsInfor) {
		if(ToolsUtils.isConnectInternet(context)){
			if (ToolsUtils.isConnectInternet(context)) {
				//判断网络状态
				if (mLoadingDialog == null) {
					mLoadingDialog = new MyLoadingDialog(context);
				}
				//加载进度对话框-----------------------
				mLoadingDialog.setMessage("设置中...");
				mLoadingDialog.show();
				ToSetHYYYDD info = new ToSetHYYYDD();
				info.SJH = mSharedPreferences.getString("USER_NAME", "");
				info.YYDH = detailsInfor.PBBH;
				String strJSON = JSONObject.toJSONString(info);
				ToolsUtils.showLog("请求设置我已到店参数", strJSON);
				RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
				params.addBodyParameter("Content  ", strJSON);
				x.http().post(params, new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(Callback.CancelledException arg0) {
					}
					@Override
					public void onError(Throwable arg0, boolean arg1) {
						arg0.printStackTrace();
						ToolsUtils.showMsg(context, R.string.err_data);
					}
					@Override
					public void onFinished() {
						//取消加载对话框------------------------
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
					}
					@Override
					public void onSuccess(String arg0) {
						arg0 = StringUtils.removeAnyTypeStr(arg0);
						ToolsUtils.showLog("我已到店返回数据", arg0);
						if ("".equals(arg0)) {
							ToolsUtils.showMsg(context, R.string.err_data);
						}else{
							JSONObject resJSON = JSONObject.parseObject(arg0);
							if (resJSON.containsKey("Status")) {
								if ("Success".equals(resJSON.getString("Status"))) {
									ToolsUtils.showMsg(context, "操作完成！");
									getData();
								}else if("Fail".equals(resJSON.getString("Status"))) {
									ToolsUtils.showMsg(context, resJSON.getString("BZ"));
								}else{
									ToolsUtils.showMsg(context, R.string.err_data);
								}
							}else{
								ToolsUtils.showMsg(context, R.string.err_data);
							}
						}
					}
				});
			}else{
				ToolsUtils.showMsg(context, R.string.err_network);
			}
		}else{
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}
	
	/**
	 * Pull-down handler: fetches page 1 without the loading dialog. The list's own refresh
	 * indicator shows progress, and onFinished stops it.
	 */
	@Override
	public void onRefresh() {
		if (ToolsUtils.isConnectInternet(context)) {
			//判断网络状态
			ToGetWDYY info = new ToGetWDYY();
			info.SJH = mSharedPreferences.getString("USER_NAME", "");
			info.YYZT = "";
			info.PageSize = pageSize;
			info.PageNo = 1;
			String strJSON = JSONObject.toJSONString(info);
			ToolsUtils.showLog("请求获取我的预约参数", strJSON);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", strJSON);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					arg0.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}
				@Override
				public void onFinished() {
					//取消刷新状态------------------------
					xListView.stopRefresh();
				}
				@Override
				public void onSuccess(String arg0) {
					arg0 = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取我的预约返回数据", arg0);
					if ("".equals(arg0)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					}else{
						JSONObject resJSON = JSONObject.parseObject(arg0);
						if (resJSON.containsKey("Status")) {
							if ("Success".equals(resJSON.getString("Status"))) {
								// Page 1 has just replaced the whole list, so the load-more cursor
								// restarts at 1.
								pageIndex = 1;
								// Result is parsed into rows. If parsing yields null, for example
								// when Result is absent, an empty list is used so the size check
								// and the adapter still work.
								detailsInfors = JSONArray.parseArray(resJSON.getString("Result"), YY_ListInfor.class);
								if (detailsInfors == null) {
									detailsInfors = new ArrayList<YY_ListInfor>();
								}
								if (detailsInfors.size() == 0) {
									ToolsUtils.showMsg(context, "暂无预约信息！");
								}
								// getIntValue reads a missing PageCount as 0. For PageCount 3 and
								// pageIndex 1, 1 < 3 enables load-more; for PageCount 1 or a
								// missing PageCount, load-more is disabled.
								if (pageIndex >= resJSON.getIntValue("PageCount")) {
									xListView.setPullLoadEnable(false);
								}else{
									xListView.setPullLoadEnable(true);
								}
								// A new adapter is required because detailsInfors now points to a
								// different list object from the one the old adapter was given.
								adapter = new YY_Adapter(context, detailsInfors, click);
								xListView.setAdapter(adapter);
							}else if("Fail".equals(resJSON.getString("Status"))) {
								//请求失败
								ToolsUtils.showMsg(context, resJSON.getString("BZ"));
							}else{
								//请求异常
								ToolsUtils.showMsg(context, R.string.err_data);
							}
						}else{
							ToolsUtils.showMsg(context, R.string.err_data);
						}
					}
				}
			});
		}else{
			// No request was sent, so no onFinished will come; the refresh indicator has to be
			// stopped here.
			xListView.stopRefresh();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	/**
	 * Pull-up handler: requests page pageIndex + 1. pageIndex grows only on success, so after an
	 * error or a Fail the next pull asks for the same page again.
	 */
	@Override
	public void onLoadMore() {
		if (ToolsUtils.isConnectInternet(context)) {
			//判断网络状态
			ToGetWDYY info = new ToGetWDYY();
			info.SJH = mSharedPreferences.getString("USER_NAME", "");
			info.YYZT = "";
			info.PageSize = pageSize;
			info.PageNo = pageIndex + 1;
			String strJSON = JSONObject.toJSONString(info);
			ToolsUtils.showLog("请求获取我的预约参数", strJSON);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", strJSON);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					arg0.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}
				@Override
				public void onFinished() {
					//取消刷新状态------------------------
					xListView.stopLoadMore();
				}
				@Override
				public void onSuccess(String arg0) {
					arg0 = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取我的预约返回数据", arg0);
					if ("".equals(arg0)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					}else{
						JSONObject resJSON = JSONObject.parseObject(arg0);
						if (resJSON.containsKey("Status")) {
							if ("Success".equals(resJSON.getString("Status"))) {
								// Example: with pageIndex 1, page 2 is requested. On success
								// pageIndex becomes 2, and if PageCount is 2, load-more is then
								// disabled.
								pageIndex++;
								List<YY_ListInfor> _detailsInfors = JSONArray.parseArray(resJSON.getString("Result"), YY_ListInfor.class);
								if (_detailsInfors == null) {
									_detailsInfors = new ArrayList<YY_ListInfor>();
								}
								if (_detailsInfors.size() == 0) {
									ToolsUtils.showMsg(context, "当前已是最后一页!");
								}
								if (pageIndex >= resJSON.getIntValue("PageCount")) {
									xListView.setPullLoadEnable(false);
								}else{
									xListView.setPullLoadEnable(true);
								}
								// Rows are appended in place to the list the current adapter
								// holds, so notifyDataSetChanged is enough and no new adapter is
								// needed.
								for (YY_ListInfor yy_DetailsInfor : _detailsInfors) {
									detailsInfors.add(yy_DetailsInfor);
								}
								adapter.notifyDataSetChanged();
							}else if("Fail".equals(resJSON.getString("Status"))) {
								//请求失败
								ToolsUtils.showMsg(context, resJSON.getString("BZ"));
							}else{
								//请求异常
								ToolsUtils.showMsg(context, R.string.err_data);
							}
						}else{
							ToolsUtils.showMsg(context, R.string.err_data);
						}
					}
				}
			});
		}else{
			// Nothing was posted, so onFinished will not stop the load-more indicator; it is
			// stopped here.
			xListView.stopLoadMore();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	/**
	 * Main reload, used on creation, whenever the fragment is shown and after each successful
	 * action. It works like onRefresh but shows the blocking loading dialog instead of the pull
	 * indicator.
	 */
	@Override
	protected void getData() {
		super.getData();
		if (ToolsUtils.isConnectInternet(context)) {
			//判断网络状态
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			//加载进度对话框-----------------------
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			ToGetWDYY info = new ToGetWDYY();
			info.SJH = mSharedPreferences.getString("USER_NAME", "");
			info.YYZT = "";
			info.PageSize = pageSize;
			// the result replaces the list and resets pageIndex to 1, so always load the first page
			info.PageNo = 1;
			String strJSON = JSONObject.toJSONString(info);
			ToolsUtils.showLog("请求获取我的预约参数", strJSON);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", strJSON);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}
				@Override
				public void onError(Throwable arg0, boolean arg1) {
					arg0.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}
				@Override
				public void onFinished() {
					//取消加载对话框------------------------
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}
				@Override
				public void onSuccess(String arg0) {
					arg0 = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取我的预约返回数据", arg0);
					if ("".equals(arg0)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					}else{
						JSONObject resJSON = JSONObject.parseObject(arg0);
						if (resJSON.containsKey("Status")) {
							if ("Success".equals(resJSON.getString("Status"))) {
								// Resets the cursor to 1 for the same reason as in onRefresh: the
								// reply replaces the list instead of extending it.
								pageIndex = 1;
								detailsInfors = JSONArray.parseArray(resJSON.getString("Result"), YY_ListInfor.class);
								if (detailsInfors == null) {
									detailsInfors = new ArrayList<YY_ListInfor>();
								}
								if (detailsInfors.size() == 0) {
									ToolsUtils.showMsg(context, "暂无预约信息！");
								}
								// Uses the same PageCount rule as onRefresh, so load-more is
								// offered only when the server reports more than one page.
								if (pageIndex >= resJSON.getIntValue("PageCount")) {
									xListView.setPullLoadEnable(false);
								}else{
									xListView.setPullLoadEnable(true);
								}
								// The new adapter wraps the newly parsed list, so a later
								// onLoadMore appends to that same list.
								adapter = new YY_Adapter(context, detailsInfors, click);
								xListView.setAdapter(adapter);
							}else if("Fail".equals(resJSON.getString("Status"))) {
								//请求失败
								ToolsUtils.showMsg(context, resJSON.getString("BZ"));
							}else{
								//请求异常
								ToolsUtils.showMsg(context, R.string.err_data);
							}
						}else{
							ToolsUtils.showMsg(context, R.string.err_data);
						}
					}
				}
			});
		}else{
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

}
