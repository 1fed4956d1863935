/*
 * Loads the list of areas for the area code passed in by the caller and shows it in a four-column
 * grid, highlighting the entry whose name matches the current city. onCreate runs init (reads the
 * intent extras), initView (sets up the grid and the tap handler), initData (binds an adapter over
 * the list) and then getData (posts the request). A successful response replaces areaInfos, sets
 * each item's status flag and calls initData again so the grid shows the new list. Tapping a cell
 * moves the selection and updates cityName. The ok button saves that name to preferences and
 * returns it to the caller as a RESULT_OK extra.
 */
package com.hm.op.mf_app.ActivityUI.Category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.Adapter.CitySelAdapter;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.AreaInfo;
import com.hm.op.mf_app.Bean.To.ToGetCSQH;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * CitySelActivity 城市切换UI
 * 
 */
public class CitySelActivity extends BaseActivity {
	private Context context;
	private Intent intent;
	@ViewInject(R.id.grid)
	private GridView gridView;
	private CitySelAdapter adapter;
	/**
	 * Backing list for the grid; after any load or tap, at most one item has status 1 (the
	 * selected city) and the rest have 0.
	 */
	private List<AreaInfo> areaInfos;
	/**
	 * Area code from the launching intent; sent as the request's Code on every load, including
	 * reloads from the right header button.
	 */
	private String areaCode;
	/**
	 * Selected city name; it starts as the intent extra, is changed by grid taps, and is the value
	 * the ok button saves and returns.
	 */
	private String cityName;

	@Override
	protected int getLayoutId() {
		return R.layout.city_sel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init has to run first, because initData needs context and getData needs areaCode.
		init();
		initView();
		initData();
		getData();
	}

	@Override
	protected void init() {
		super.init();
		context = this;
		intent = getIntent();
		cityName = intent.getStringExtra("cityName");
		areaCode = intent.getStringExtra("areaCode");
	}

	@Override
	protected void initView() {
		super.initView();
		txtTtile.setText("城市切换");
		ivRight.setImageResource(R.drawable.wihte_menu_refresh);
		gridView.setNumColumns(4);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View mview,
					int position, long id) {
				// Marks only the tapped item as selected. For example, tapping position 2 of 5
				// sets item 2 to 1 and items 0, 1, 3 and 4 to 0.
				int s = areaInfos.size();
				for (int i = 0; i < s; i++) {
					if (i == position) {
						areaInfos.get(i).status = 1;
						cityName = areaInfos.get(i).AreaName;
					} else {
						areaInfos.get(i).status = 0;
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// areaInfos is null only on the first call. On later calls it holds the parsed list, which
		// the new adapter then wraps.
		if (areaInfos == null) {
			areaInfos = new ArrayList<AreaInfo>();
		}
		adapter = new CitySelAdapter(context, areaInfos);
		gridView.setAdapter(adapter);
	}

	@Event({ R.id.img_btn_right, R.id.img_btn_left, R.id.ok })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.img_btn_right:
			getData();
			break;
		case R.id.img_btn_left:
			finish();
			break;
		case R.id.ok:
			// Replaces the launching intent held in the field, so the result carries only
			// cityName.
			intent = new Intent();
			intent.putExtra("cityName", cityName);
			// Also persists the choice under CITY_NAME, so it outlives this screen. commit writes
			// synchronously before the result is set.
			mEditor.putString("CITY_NAME", cityName);
			mEditor.commit();
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void getData() {
		super.getData();
		if(ToolsUtils.isConnectInternet(context)){
			ToGetCSQH to = new ToGetCSQH();
			to.Code=areaCode;
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			String par = JSONObject.toJSONString(to);
			ToolsUtils.showLog("请求获取城市列表参数", par);
			RequestParams params = new RequestParams("http://203.0.113.1:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", par);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("获取城市列表返回数据", json);
					// An empty string after removeAnyTypeStr counts as a bad response.
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success".equals(jsonObject
								.getString("Status"))) {
							String str = jsonObject.getString("Result");
							areaInfos = JSONArray.parseArray(str,
									AreaInfo.class);
							// Falls back to an empty list when parseArray gives no list, so the
							// loop and the adapter still work.
							if (null == areaInfos) {
								areaInfos = new ArrayList<AreaInfo>();
							}
							if (areaInfos.size()==0) {
								ToolsUtils.showMsg(context, "暂无城市信息！");
							}
							// Compares the current city with each name after the same
							// removeAnyTypeStr cleanup used on the response. If no name matches,
							// no cell starts selected.
							for (AreaInfo areainfo : areaInfos) {
								if (cityName.equals(StringUtils
										.removeAnyTypeStr(areainfo.AreaName))) {
									areainfo.status = 1;
								} else {
									areainfo.status = 0;
								}
							}
							// areaInfos now refers to a new list, so a fresh adapter is built
							// over it.
							initData();
						} else if ("Fail".equals(jsonObject
								.getString("Status"))) {
							// On a Fail status, the server's BZ text is shown as the message.
							ToolsUtils.showMsg(context,
									(jsonObject.getString("BZ")));
						} else {
							ToolsUtils.showMsg(context, R.string.err_data);
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					ToolsUtils.showMsg(context, R.string.err_data);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
					// onFinished follows success, error or cancel, so the dialog is dismissed in
					// every case.
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}
			});
		}else{
			// Offline, no request is sent and the grid keeps its current contents.
			ToolsUtils.showMsg(context, R.string.err_network);
		}

	}
}
