/*
 * Shows the community screen: a header holding a grid of themes and a short list of hot topics,
 * above a paged, pull-to-refresh list of posts. getData sends three requests through post(), which
 * parses the common response envelope and runs an OnResult only when Status equals Success. getTZ
 * handles paging: page 1 replaces the post list, later pages append, and pageIndex records the
 * last page that loaded. Load-more stays enabled only while the server's PageCount is above
 * pageIndex.
 */
package com.hm.op.mf_app.ActivityUI.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.FT_DetailsActivity;
import com.hm.op.mf_app.Adapter.QZ_Adapter;
import com.hm.op.mf_app.Adapter.QZ_ZT_Adapter;
import com.hm.op.mf_app.Adapter.RM_T_Adapter;
import com.hm.op.mf_app.BaseActivty.BaseFragment;
import com.hm.op.mf_app.Bean.QZ_Infor;
import com.hm.op.mf_app.Bean.QZ_ZT;
import com.hm.op.mf_app.Bean.To.ToGetQZTZ;
import com.hm.op.mf_app.Bean.To.ToGetQZZT;
import com.hm.op.mf_app.Bean.To.ToGetRMHT;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.List.XListView;
import com.hm.op.mf_app.View.MyGridView;
import com.hm.op.mf_app.View.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 圈子
 */
public class QZ_Fragment extends BaseFragment implements XListView.IXListViewListener {

	private Context context;

	/**
	 * Post list; initView places the theme grid and hot-topic list in its header.
	 */
	@ViewInject(R.id.e_list)
	private XListView xListView;// 帖子
	/**
	 * Not injected; found inside the inflated header in initView.
	 */
	private MyGridView gridZT;// 圈子主题
	private MyListView listRMHT;// 热门话题

	private List<QZ_ZT> zts = new ArrayList<QZ_ZT>();
	private List<QZ_Infor> rmhts = new ArrayList<QZ_Infor>();
	/**
	 * Posts from every page loaded so far.
	 */
	private List<QZ_Infor> tzs = new ArrayList<QZ_Infor>();
	private QZ_ZT_Adapter ztAdapter;
	private RM_T_Adapter rmhtAdapter;
	private QZ_Adapter tzAdapter;
	/** 分页页面索引 */
	private int pageIndex = 1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.qz_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// The order matters: initView creates the header views, initData attaches adapters to
		// them, and only then can getData's callbacks notify those adapters.
		initData();
		getData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Each time the fragment is shown again, all three requests are resent and the posts
			// reset to page 1.
			getData();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		txtTtile.setText("圈子");
		ivLeft.setVisibility(View.INVISIBLE);
		ivRight.setVisibility(View.INVISIBLE);
		// 主题和热门话题作为帖子列表的头部
		View head = mInflater.inflate(R.layout.qz_fl, xListView, false);
		gridZT = (MyGridView) head.findViewById(R.id.grid_fl);
		listRMHT = (MyListView) head.findViewById(R.id.list_grid);
		listRMHT.setDividerHeight(0);
		listRMHT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, FT_DetailsActivity.class);
				// The clicked row is read from the list's adapter and passed as the obj extra.
				intent.putExtra("obj", (QZ_Infor) parent.getAdapter().getItem(position));
				startActivity(intent);
			}
		});
		// Added in initView, before initData sets the adapter; passing false makes the header
		// itself unselectable.
		xListView.addHeaderView(head, null, false);
		xListView.setDividerHeight(10);
		// Kept off until a posts response reports more than one page.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		ztAdapter = new QZ_ZT_Adapter(context, zts);
		gridZT.setAdapter(ztAdapter);
		rmhtAdapter = new RM_T_Adapter(context, rmhts);
		listRMHT.setAdapter(rmhtAdapter);
		tzAdapter = new QZ_Adapter(context, tzs);
		xListView.setAdapter(tzAdapter);
	}

	/**
	 * 主题、热门话题和第一页帖子
	 */
	@Override
	protected void getData() {
		super.getData();
		if (ToolsUtils.isConnectInternet(context)) {
			post(JSONObject.toJSONString(new ToGetQZZT()), "圈子主题", new OnResult() {
				@Override
				public void success(JSONObject obj) {
					List<QZ_ZT> list = JSONArray.parseArray(obj.getString("Result"), QZ_ZT.class);
					zts.clear();
					if (list != null) {
						zts.addAll(list);
					}
					ztAdapter.notifyDataSetChanged();
				}
			});
			ToGetRMHT rmht = new ToGetRMHT();
			rmht.PageNo = 1;
			// Only the first five hot topics are fetched; this list never pages.
			rmht.PageSize = 5;
			post(JSONObject.toJSONString(rmht), "热门话题", new OnResult() {
				@Override
				public void success(JSONObject obj) {
					List<QZ_Infor> list = JSONArray.parseArray(obj.getString("Result"), QZ_Infor.class);
					rmhts.clear();
					if (list != null) {
						rmhts.addAll(list);
					}
					rmhtAdapter.notifyDataSetChanged();
				}
			});
			getTZ(1);
		} else {
			xListView.stopRefresh();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onLoadMore() {
		if (ToolsUtils.isConnectInternet(context)) {
			// Asks for pageIndex + 1; pageIndex moves only on success, so a failed load retries
			// the same page.
			getTZ(pageIndex + 1);
		} else {
			xListView.stopLoadMore();
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	/**
	 * 帖子，第 pageNo 页；第一页替换列表，之后的追加
	 */
	private void getTZ(final int pageNo) {
		ToGetQZTZ to = new ToGetQZTZ();
		to.PageNo = pageNo;
		to.PageSize = pageSize;
		post(JSONObject.toJSONString(to), "圈子帖子", new OnResult() {
			@Override
			public void success(JSONObject obj) {
				// Records the page only once its data has arrived.
				pageIndex = pageNo;
				List<QZ_Infor> list = JSONArray.parseArray(obj.getString("Result"), QZ_Infor.class);
				// Page 1 replaces the list (refresh); higher pages append to it.
				if (pageNo == 1) {
					tzs.clear();
				}
				if (list != null) {
					tzs.addAll(list);
				}
				// Shown when the list is still empty after merging, e.g. when page 1 returns
				// nothing.
				if (tzs.size() == 0) {
					ToolsUtils.showMsg(context, "暂无帖子！");
				}
				// E.g. PageCount 3 with pageIndex 2 keeps load-more on; reaching page 3 turns it
				// off.
				xListView.setPullLoadEnable(pageIndex < obj.getIntValue("PageCount"));
				tzAdapter.notifyDataSetChanged();
			}
		});
	}

	private interface OnResult {
		void success(JSONObject obj);
	}

	private void post(String json, final String what, final OnResult onResult) {
		ToolsUtils.showLog("请求获取" + what + "参数", json);
		RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
		params.addBodyParameter("Content  ", json);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				String str = StringUtils.removeAnyTypeStr(result);
				ToolsUtils.showLog("获取" + what + "返回数据", str);
				if ("".equals(str)) {
					ToolsUtils.showMsg(context, R.string.err_data);
				} else {
					JSONObject obj = JSONObject.parseObject(str);
					// Success, Status, Fail and BZ are not declared in this class, so they come
					// from BaseFragment.
					if (Success.equals(obj.getString(Status))) {
						onResult.success(obj);
					} else if (Fail.equals(obj.getString(Status))) {
						ToolsUtils.showMsg(context, obj.getString(BZ));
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
			public void onCancelled(CancelledException e) {
			}

			@Override
			public void onFinished() {
				// Runs after every request, so during getData the refresh indicator stops as soon
				// as the first of the three requests finishes.
				xListView.stopRefresh();
				xListView.stopLoadMore();
			}
		});
	}
}
