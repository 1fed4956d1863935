/*
 * Shows a paged list of DMYH_Info records fetched from a remote service, and opens
 * DMYH_DetailsActivity for a tapped row. Three paths send the same JSON POST. getData runs on
 * create or from the right button, shows a loading dialog and loads page 1. onRefresh reloads page
 * 1 on pull-down, and onLoadMore asks for pageIndex + 1 and appends the result. All three share
 * pageIndex, dmyh_Infos and adapter. A first-page load replaces the list and builds a new adapter,
 * while load-more appends to the list the current adapter holds. Pull-up loading is enabled only
 * while pageIndex is below the server's PageCount.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.DMYH_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.DMYH_Info;
import com.hm.op.mf_app.Bean.To.ToGetHD;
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

/**
 * 店面优惠列表
 */
public class DMYH_ListActivity extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.goodList)
	private XListView xListView;
	private DMYH_Adapter adapter;
	private Context context;
	/**
	 * Last page loaded successfully. First-page loads reset it to 1, and only a successful
	 * load-more increments it, so a failed request leaves it unchanged and the next pull-up asks
	 * for the same page again.
	 */
	private int pageIndex = 1;
	/**
	 * Backing list for the adapter. First-page loads replace the reference, and load-more appends
	 * to it in place.
	 */
	private List<DMYH_Info> dmyh_Infos = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_good_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first because initView and initData use context.
		init();					//初始化相关信息
		initView();				//初始化控件
		initData();				//初始化数据
		getData();				//请求数据
	}
	@Override
	protected void init() {
		super.init();
		context = this;
	}
	@Override
	protected void initView() {
		super.initView();
		txtTtile.setText("店面优惠");
		ivRight.setVisibility(View.INVISIBLE);
		xListView.setDividerHeight(0);
		// Pull-up stays off until a response reports more pages than pageIndex.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		//列表点击
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DMYH_Info info =  (DMYH_Info) parent.getAdapter().getItem(position);
				Intent intent = new Intent(context,DMYH_DetailsActivity.class);
				// Passed as an extra, so DMYH_Info must be Serializable or Parcelable for this
				// putExtra call to compile.
				intent.putExtra("obj", info);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void initData() {
		super.initData();
		adapter = new DMYH_Adapter(context, dmyh_Infos);
		xListView.setAdapter(adapter);
	}
	//单击事件
	@Event({ R.id.img_btn_left,R.id.img_btn_right })
	private void onViewClick(View v) {
		switch (v.getId()) {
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
	//下拉刷新
	@Override
	public void onRefresh() {
		// Checked before sending, because without a request no callback's onFinished would stop
		// the pull header. The else branch stops it directly.
		if (ToolsUtils.isConnectInternet(context)) {
			//数据部分
			ToGetHD to = new ToGetHD();
			// Fixed request for the first ten rows. SJH carries the stored user name when logged
			// in, and "0" otherwise.
			to.DMBH= "";
			to.PageNo = 1;
			to.PageSize = 10;
			//电话
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				to.SJH = "0";
			}
			// The whole request object is serialized to JSON and sent as a single body field of
			// the POST.
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求获取店面优惠列表参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ",toJson);
			// In xUtils, onFinished runs after onSuccess or onError, so stopRefresh there ends the
			// pull indicator in every outcome.
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {
				}
				@Override
				public void onError(Throwable throwable, boolean b) {
					throwable.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}
				@Override
				public void onFinished() {
					xListView.stopRefresh();
				}
				@Override
				public void onSuccess(String arg0) {
					// The raw response is cleaned by removeAnyTypeStr before parsing, and an empty
					// result is treated as a data error.
					String json = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取店面优惠列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						// "Success" loads the rows, "Fail" shows the server's BZ message, and any
						// other status shows the generic data error.
						if ("Success".equals(jsonObject.getString("Status"))) {
							pageIndex = 1;
							// This replaces the list reference, so a new adapter is built below;
							// the old adapter would still show the previous list.
							dmyh_Infos = JSONArray.parseArray(jsonObject.getString("Result"),DMYH_Info.class);
							if (dmyh_Infos == null) {
								dmyh_Infos = new ArrayList<>();
							}
							if (dmyh_Infos.size() == 0) {
								ToolsUtils.showMsg(context, "暂无数据！");
							}
							// getIntValue returns 0 when PageCount is absent. Example: PageCount 3
							// gives 1 < 3, so pull-up is enabled; PageCount 1 or missing disables
							// it.
							if(pageIndex>=jsonObject.getIntValue("PageCount")){
								xListView.setPullLoadEnable(false);
							}else{
								xListView.setPullLoadEnable(true);
							}
							adapter = new DMYH_Adapter(context, dmyh_Infos);
							xListView.setAdapter(adapter);
						} else if ("Fail".equals(jsonObject.getString("Status"))) {
							ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
	//上拉刷新
	@Override
	public void onLoadMore() {
		if (ToolsUtils.isConnectInternet(context)) {
			//数据部分
			ToGetHD to = new ToGetHD();
			to.DMBH= "";
			// Requests the page after the last one loaded. For example, pageIndex 2 asks for
			// PageNo 3.
			to.PageNo = pageIndex+1;
			to.PageSize = 10;
			//电话
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				to.SJH = "0";
			}
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求获取店面优惠列表参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ",toJson);
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {
				}
				@Override
				public void onError(Throwable throwable, boolean b) {
					throwable.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}
				@Override
				public void onFinished() {
					xListView.stopLoadMore();
				}
				@Override
				public void onSuccess(String arg0) {
					String json = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取店面优惠列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success".equals(jsonObject.getString("Status"))) {
							// Incremented before the PageCount check. Example: after loading page
							// 2 with PageCount 2, 2 >= 2 turns pull-up off.
							pageIndex++;
							List<DMYH_Info> infos = JSONArray.parseArray(jsonObject.getString("Result"),DMYH_Info.class);
							if (infos == null) {
								infos = new ArrayList<>();
							}
							// An empty page still counts as loaded, since pageIndex has already
							// advanced.
							if (infos.size() == 0) {
								ToolsUtils.showMsg(context, "当前已是最后一页！");
							}
							if(pageIndex>=jsonObject.getIntValue("PageCount")){
								xListView.setPullLoadEnable(false);
							}else{
								xListView.setPullLoadEnable(true);
							}
							// Appends into the same list instance the adapter was built with, so
							// notifyDataSetChanged is enough and no new adapter is needed.
							for (DMYH_Info info : infos) {
								dmyh_Infos.add(info);
							}
							adapter.notifyDataSetChanged();
						} else if ("Fail".equals(jsonObject.getString("Status"))) {
							ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
			// The dialog is created once and reused by later calls, such as the right button.
			if(mLoadingDialog==null){
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			//数据部分
			ToGetHD to = new ToGetHD();
			to.DMBH= "";
			to.PageNo = 1;
			to.PageSize = 10;
			//电话
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				to.SJH = "0";
			}
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求获取店面优惠列表参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ",toJson);
			x.http().post(params, new CommonCallback<String>() {
				@Override
				public void onCancelled(CancelledException cex) {
				}
				@Override
				public void onError(Throwable throwable, boolean b) {
					throwable.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}
				@Override
				public void onFinished() {
					// Dismissed in onFinished so the dialog closes after both success and error.
					if(mLoadingDialog!=null){
						mLoadingDialog.dismiss();
					}
				}
				@Override
				public void onSuccess(String arg0) {
					String json = StringUtils.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("获取店面优惠列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success".equals(jsonObject.getString("Status"))) {
							pageIndex = 1;
							// Same handling as onRefresh: pageIndex returns to 1, and the list and
							// adapter are rebuilt from the response.
							dmyh_Infos = JSONArray.parseArray(jsonObject.getString("Result"),DMYH_Info.class);
							if (dmyh_Infos == null) {
								dmyh_Infos = new ArrayList<>();
							}
							if (dmyh_Infos.size() == 0) {
								ToolsUtils.showMsg(context, "暂无数据！");
							}
							if(pageIndex>=jsonObject.getIntValue("PageCount")){
								xListView.setPullLoadEnable(false);
							}else{
								xListView.setPullLoadEnable(true);
							}
							adapter = new DMYH_Adapter(context, dmyh_Infos);
							xListView.setAdapter(adapter);
						} else if ("Fail".equals(jsonObject.getString("Status"))) {
							ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
						} else {
							ToolsUtils.showMsg(context, R.string.err_data);
						}
					}
				}
			});
		} else {
			// Without a connection no dialog is shown, and the current list stays as it is.
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}
}
