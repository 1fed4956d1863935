/*
 * Shows a paged list of coupons in an XListView, fetched by posting a JSON query to a remote
 * service. getData runs once when the view is created, with a loading dialog, and loads page 1;
 * onRefresh reloads page 1 on pull-down, and onLoadMore fetches the next page on pull-up. All
 * three share pageIndex, infors and adapter: the page-1 paths replace the list and build a fresh
 * adapter over it, while onLoadMore appends to that same list and only notifies the adapter. After
 * each successful reply, pull-up loading is switched on or off by comparing pageIndex with the
 * reply's PageCount.
 */
package com.hm.op.mf_app.ActivityUI.Mine.myYhq;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.SelYHQ_ListAdapter;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
import com.hm.op.mf_app.Bean.SelYHQ;
import com.hm.op.mf_app.Bean.To.ToGetWDYHQ;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.List.XListView;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 已使用优惠券
 */
public class YSY_YHQ_Fragment extends BaseFragment implements XListView.IXListViewListener {
	/**
	 * Set in onAttach and used as the context for the adapter, toasts, connectivity checks and the
	 * loading dialog.
	 */
	private Activity context;

	@ViewInject(R.id.goodList)
	private XListView listView;

	/**
	 * Last page that loaded successfully; reset to 1 by the page-1 paths and advanced only when a
	 * next-page reply reports Success, so a failed load-more asks for the same page again.
	 */
	private int pageIndex = 1;
	private SelYHQ_ListAdapter adapter;
	/**
	 * The list the current adapter wraps; the page-1 paths swap in a new list object, so the
	 * adapter must be rebuilt over it or items appended in onLoadMore would not show.
	 */
	private List<SelYHQ> infors = new ArrayList<SelYHQ>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The order matters: initView registers this fragment as the list listener and initData
		// attaches an adapter before getData starts the first request.
		init();
		initView();
		initData();
		getData();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initView() {
		super.initView();
		listView.setDividerHeight(0);
		// Footer loading stays off until a reply shows that more pages exist.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new SelYHQ_ListAdapter(context, infors);
		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		if (ToolsUtils.isConnectInternet(context)) {
			ToGetWDYHQ to = new ToGetWDYHQ();
			to.InfoStatus = "1";
			to.PageNo = 1;
			to.PageSize = pageSize;
			// A logged-out user sends "0" as SJH, and so does a logged-in user with no stored
			// name.
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				to.SJH = "0";
			}
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求待使用优惠券列表参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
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
					// onFinished follows both success and error, so the pull-down header always
					// closes once the request ends.
					listView.stopRefresh();
				}

				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("获取待使用优惠券列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success".equals(jsonObject
								.getString("Status"))) {
							// Refresh always restarts at page 1, discarding whatever onLoadMore
							// had appended.
							pageIndex = 1;
							infors = JSONArray.parseArray(
									jsonObject.getString("Result"),
									SelYHQ.class);
							// A missing or null Result becomes an empty list, so the size check
							// and later appends in onLoadMore do not hit null.
							if (infors == null) {
								infors = new ArrayList<SelYHQ>();
							}

							if (infors.size() == 0) {
								ToolsUtils.showMsg(context, "暂无优惠券信息！");
							}

							// Worked example: PageCount 3 gives 1 < 3, so pull-up is enabled; a
							// missing PageCount reads as 0 and disables it.
							if (pageIndex >= jsonObject.getIntValue("PageCount")) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
							adapter = new SelYHQ_ListAdapter(context, infors);
							listView.setAdapter(adapter);
						} else if ("Fail".equals(jsonObject
								.getString("Status"))) {
							// On Fail the server's BZ text is shown as is, and the list and
							// pageIndex are left untouched.
							ToolsUtils.showMsg(context,
									jsonObject.getString("BZ"));
						} else {
							ToolsUtils.showMsg(context, R.string.err_data);
						}
					}
				}
			});
		} else {
			// No request runs when offline, so the header must be stopped here rather than in
			// onFinished.
			listView.stopRefresh();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	@Override
	public void onLoadMore() {
		if (ToolsUtils.isConnectInternet(context)) {
			ToGetWDYHQ to = new ToGetWDYHQ();
			to.InfoStatus = "1";
			// Requests the page after the last one that succeeded.
			to.PageNo = pageIndex + 1;
			to.PageSize = pageSize;
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				to.SJH = "0";
			}
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求待使用优惠券列表参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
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
					listView.stopLoadMore();
				}

				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("获取待使用优惠券列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success".equals(jsonObject
								.getString("Status"))) {
							// Continuing the example with PageCount 3: the first load-more moves
							// pageIndex to 2 and keeps pull-up on; the second moves it to 3, and 3
							// >= 3 turns it off.
							pageIndex = pageIndex + 1;
							List<SelYHQ> list = JSONArray.parseArray(
									jsonObject.getString("Result"),
									SelYHQ.class);
							if (list == null) {
								list = new ArrayList<SelYHQ>();
							}

							if (list.size() == 0) {
								// An empty page still counts as loaded, since pageIndex has
								// already advanced above.
								ToolsUtils.showMsg(context, "当前已是最后一页！");
							}

							if (pageIndex >= jsonObject.getIntValue("PageCount")) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
							// Appending into infors reaches the screen because the adapter was
							// built over this same list object.
							for (SelYHQ yhq_Infor : list) {
								infors.add(yhq_Infor);
							}
							adapter.notifyDataSetChanged();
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
			// Offline, the footer is stopped directly because no callback will run.
			listView.stopLoadMore();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	@Override
	protected void getData() {
		super.getData();
		if (ToolsUtils.isConnectInternet(context)) {
			// The dialog is created once and reused on later calls.
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			ToGetWDYHQ to = new ToGetWDYHQ();
			to.PageNo = 1;
			to.InfoStatus = "1";
			to.PageSize = pageSize;
			if (mSharedPreferences.getBoolean("USER_IS_LOGIN", false)) {
				to.SJH = mSharedPreferences.getString("USER_NAME", "0");
			} else {
				to.SJH = "0";
			}
			String toJson = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求已使用优惠券列表参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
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
					// 取消进度等
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("获取已使用优惠券列表返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success".equals(jsonObject
								.getString("Status"))) {
							pageIndex = 1;
							infors = JSONArray.parseArray(
									jsonObject.getString("Result"),
									SelYHQ.class);
							if (infors == null) {
								infors = new ArrayList<SelYHQ>();
							}

							if (infors.size() == 0) {
								ToolsUtils.showMsg(context, "暂无优惠券信息！");
							}

							// Same paging rule as onRefresh: with PageCount 1 or a missing
							// PageCount, pull-up stays disabled.
							if (pageIndex >= jsonObject.getIntValue("PageCount")) {
								listView.setPullLoadEnable(false);
							} else {
								listView.setPullLoadEnable(true);
							}
							adapter = new SelYHQ_ListAdapter(context, infors);
							listView.setAdapter(adapter);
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
			// Offline, no dialog is shown and the list keeps the empty adapter set in initData.
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}
}
