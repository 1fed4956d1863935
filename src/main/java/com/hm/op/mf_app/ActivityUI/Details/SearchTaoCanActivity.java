/*
 * Searches a store's packages by name and shows the results in a paged pull-to-refresh list,
 * opening a details screen when a row is tapped. Three triggers each post a ToGetDMTCList request,
 * serialized as JSON, to the same service: the right title button, pull-down refresh and pull-up
 * load-more. They differ only in the page number asked for and in which indicator they stop
 * afterwards. A first page replaces detailsInfors and rebuilds the adapter through initData, while
 * later pages are appended to that same list. pageIndex, SearchStr, mdbh and LX are shared state
 * read by all three request paths.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.TC_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.TC_DetailsInfor;
import com.hm.op.mf_app.Bean.To.ToGetDMTCList;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.ClearEditText;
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

public class SearchTaoCanActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private Context context;// 上下文
	private Intent intent;// 意图
	/**
	 * Store number from the "mdbh" extra, sent as DMBH in every request.
	 */
	private String mdbh;
	/**
	 * Package type from the "LX" extra, sent as TCLX in every request.
	 */
	private String LX;
	@ViewInject(R.id.list)
	private XListView xListView;
	/**
	 * Last page loaded successfully: reset to 1 by a search or refresh, and raised by one on each
	 * successful load-more.
	 */
	private int pageIndex = 1;
	@ViewInject(R.id.ed_content)
	private ClearEditText edContent;
	/**
	 * Text of the last accepted search. Refresh and load-more reuse it rather than rereading the
	 * edit box, and it starts empty, so a pull-down before any search sends an empty search
	 * string.
	 */
	private String SearchStr = "";

	/**
	 * The adapter holds this exact list, so load-more must append to it, and the first-page paths
	 * that replace it must call initData to hand the new list to a new adapter.
	 */
	private List<TC_DetailsInfor> detailsInfors = new ArrayList<TC_DetailsInfor>();// 套餐
	private TC_Adapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.search_goods;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first because it sets context, which the click listener and the adapter
		// both use, and reads the extras the requests need.
		init();
		initView();
		initData();
	}

	@Override
	protected void init() {
		super.init();
		context = this;
		intent = getIntent();
		mdbh = intent.getStringExtra("mdbh");
		LX = intent.getStringExtra("LX");
	}

	@Override
	protected void initView() {
		super.initView();
		edContent.setHint("请输入您要搜索的套餐名称");
		xListView.setDividerHeight(0);
		// Load-more stays off until a first page reports more than one page.
		xListView.setPullLoadEnable(false);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TC_DetailsInfor infor = (TC_DetailsInfor) parent.getAdapter()
						.getItem(position);
				// Reuses the intent field, so it no longer holds the launching intent; the extras
				// were already read in init.
				intent = new Intent(context, TaoCanDetailsActivity.class);
				// The tapped package's TCBH is passed under the "cpbh" key and its DMBH under
				// "dmbh".
				intent.putExtra("cpbh", infor.TCBH);
				intent.putExtra("dmbh", infor.DMBH);
				startActivity(intent);
			}
		});

		xListView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// Runs again after every first-page load, because detailsInfors is then a new list object
		// that the old adapter would not see.
		adapter = new TC_Adapter(context, detailsInfors);
		xListView.setAdapter(adapter);
	}

	@Event(value = { R.id.img_btn_left, R.id.img_btn_right })
	private void onViewClick(View v) {
		switch (v.getId()) {

		case R.id.img_btn_left:
			finish();
			break;

		case R.id.img_btn_right:
			// Cleans and trims the input; if nothing is left, a prompt is shown and no request is
			// sent.
			SearchStr = StringUtils.removeAnyTypeStr(edContent.getText()
					.toString().trim());
			if ("".equals(SearchStr)) {
				ToolsUtils.showMsg(context, "请输入您要搜索的套餐名称！");
			} else {
				getData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// When offline, the else branch stops the refresh header itself, since no callback will
		// run.
		if (ToolsUtils.isConnectInternet(context)) {
			ToGetDMTCList toGetDMInfo = new ToGetDMTCList();
			toGetDMInfo.DMBH = mdbh;
			toGetDMInfo.PageNo = 1;
			toGetDMInfo.TCLX = LX;
			toGetDMInfo.SearchStr = SearchStr;
			toGetDMInfo.PageSize = 10;
			// SJH is the stored USER_NAME when the USER_IS_LOGIN flag is set, and "0" otherwise or
			// when no name is stored.
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				toGetDMInfo.SJH = "0";
			}
			String toJson = JSONObject.toJSONString(toGetDMInfo);
			ToolsUtils.showLog("请求获取店面套餐列表参数", toJson);
			RequestParams mParams = new RequestParams(
					"http://203.0.113.10:8085/3G/Services.aspx");
			mParams.addBodyParameter("Content  ", toJson);
			x.http().post(mParams, new CommonCallback<String>() {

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
					// Runs after both success and error, so the pull-down header always resets.
					xListView.stopRefresh();
				}

				@Override
				public void onSuccess(String arg0) {
					String json = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取店面套餐列表返回数据", json);
					// A response that cleans down to an empty string is treated as a data error.
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success"
								.equals(jsonObject.getString("Status"))) {
							pageIndex = 1;
							// Replaces the list rather than filling it; a null parse result
							// becomes an empty list so the size check and the adapter still work.
							detailsInfors = JSONArray.parseArray(
									jsonObject.getString("Result"),
									TC_DetailsInfor.class);
							if (detailsInfors == null) {
								detailsInfors = new ArrayList<TC_DetailsInfor>();
							}
							if (detailsInfors.size() == 0) {
								ToolsUtils.showMsg(context, "暂无您要搜索的套餐信息！");
							}
							// Example: with PageCount 3 and pageIndex 1, load-more is enabled; a
							// missing PageCount reads as 0, so 1 >= 0 disables it.
							if (pageIndex >= jsonObject.getIntValue("PageCount")) {
								xListView.setPullLoadEnable(false);
							} else {
								xListView.setPullLoadEnable(true);
							}
							initData();
						} else if ("Fail".equals(jsonObject
								.getString("Status"))) {
							// On "Fail" the server's BZ message is shown; any other status gets
							// the generic data error.
							ToolsUtils.showMsg(context,
									jsonObject.getString("BZ"));
						} else {
							ToolsUtils.showMsg(context, R.string.err_data);
						}
					}
				}
			});
		} else {
			xListView.stopRefresh();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	@Override
	public void onLoadMore() {
		if (ToolsUtils.isConnectInternet(context)) {
			ToGetDMTCList toGetDMInfo = new ToGetDMTCList();
			toGetDMInfo.DMBH = mdbh;
			toGetDMInfo.TCLX = LX;
			toGetDMInfo.SearchStr = SearchStr;
			// Asks for the page after the last one loaded. pageIndex only moves on success, so a
			// failed load asks for the same page next time.
			toGetDMInfo.PageNo = pageIndex + 1;
			toGetDMInfo.PageSize = 10;
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				toGetDMInfo.SJH = "0";
			}
			String toJson = JSONObject.toJSONString(toGetDMInfo);
			ToolsUtils.showLog("请求获取店面套餐列表参数", toJson);
			RequestParams mParams = new RequestParams(
					"http://203.0.113.10:8085/3G/Services.aspx");
			mParams.addBodyParameter("Content  ", toJson);
			x.http().post(mParams, new CommonCallback<String>() {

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
					xListView.stopLoadMore();
				}

				@Override
				public void onSuccess(String arg0) {
					String json = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取店面套餐列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success".equals(jsonObject.getString("Status"))) {
							// Example: with PageCount 3, successive load-mores move pageIndex from
							// 1 to 2, still enabled, then from 2 to 3, where 3 >= 3 turns
							// load-more off.
							pageIndex += 1;
							List<TC_DetailsInfor> infors = JSONArray
									.parseArray(jsonObject.getString("Result"),
											TC_DetailsInfor.class);
							if (infors == null) {
								infors = new ArrayList<TC_DetailsInfor>();
							}
							if (infors.size() == 0) {
								// An empty page still advances pageIndex, because the increment
								// comes before this check.
								ToolsUtils.showMsg(context, "当前已是最后一页！");
							}
							if (pageIndex >= jsonObject.getIntValue("PageCount")) {
								xListView.setPullLoadEnable(false);
							} else {
								xListView.setPullLoadEnable(true);
							}
							// Appends to the list the adapter already holds, so
							// notifyDataSetChanged is enough here, unlike the first-page paths.
							for (TC_DetailsInfor dmInfor : infors) {
								detailsInfors.add(dmInfor);
							}
							adapter.notifyDataSetChanged();
						} else if ("Fail"
								.equals(jsonObject.getString("Status"))) {
							ToolsUtils.showMsg(context,
									jsonObject.getString("BZ"));
						} else {
							ToolsUtils.showMsg(context, R.string.err_data);
						}
					}
				}
			});
		} else {
			xListView.stopLoadMore();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	@Override
	protected void getData() {
		super.getData();
		if (ToolsUtils.isConnectInternet(context)) {
			// The loading dialog is created once and reused by later searches.
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			ToGetDMTCList toGetDMInfo = new ToGetDMTCList();
			toGetDMInfo.DMBH = mdbh;
			toGetDMInfo.PageNo = 1;
			toGetDMInfo.TCLX = LX;
			toGetDMInfo.SearchStr = SearchStr;
			toGetDMInfo.PageSize = 10;
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				toGetDMInfo.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				toGetDMInfo.SJH = "0";
			}
			String toJson = JSONObject.toJSONString(toGetDMInfo);
			ToolsUtils.showLog("请求获取店面套餐列表参数", toJson);
			RequestParams mParams = new RequestParams(
					"http://203.0.113.10:8085/3G/Services.aspx");
			mParams.addBodyParameter("Content  ", toJson);
			x.http().post(mParams, new CommonCallback<String>() {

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
					// Dismissing here closes the dialog after success and error alike.
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String arg0) {
					String json = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取店面套餐列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success"
								.equals(jsonObject.getString("Status"))) {
							// Same first-page handling as onRefresh: reset pageIndex, replace the
							// list, then rebuild the adapter.
							pageIndex = 1;
							detailsInfors = JSONArray.parseArray(
									jsonObject.getString("Result"),
									TC_DetailsInfor.class);
							if (detailsInfors == null) {
								detailsInfors = new ArrayList<TC_DetailsInfor>();
							}
							if (detailsInfors.size() == 0) {
								ToolsUtils.showMsg(context, "暂无您要搜索的套餐信息！");
							}
							if (pageIndex >= jsonObject.getIntValue("PageCount")) {
								xListView.setPullLoadEnable(false);
							} else {
								xListView.setPullLoadEnable(true);
							}
							initData();
						} else if ("Fail".equals(jsonObject
								.getString("Status"))) {
							ToolsUtils.showMsg(context,
									jsonObject.getString("BZ"));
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
