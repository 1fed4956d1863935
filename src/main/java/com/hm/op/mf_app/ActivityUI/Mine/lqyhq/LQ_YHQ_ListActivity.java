/*
 * Hosts two coupon fragments, PTYHQ_Fragment at index 0 and DMYHQ_Fragment at index 1, and
 * switches between them with a radio group by hiding one and showing the other. On creation it
 * reuses any fragments the fragment manager restored under tags "0" and "1", and adds only
 * fragment 0. It also posts a request that marks the task message passed in as "taskId" as read.
 */
package com.hm.op.mf_app.ActivityUI.Mine.lqyhq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.To.ToSetMsgRed;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：领取优惠券
 */
public class LQ_YHQ_ListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private Context context;
	@ViewInject(R.id.rg_yjx)
	public RadioGroup group;
	private Fragment[] fragments;
	/**
	 * Both start at 0, matching fragment 0, which init adds and shows.
	 */
	private int oldSel, nowSel;
	private Intent intent;
	/**
	 * Read from the launching Intent and sent as-is by toSetMsgRed, even when it is null.
	 */
	private String taskId;

	@Override
	protected int getLayoutId() {
		return R.layout.yhq_sel;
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
		intent = getIntent();
		taskId = intent.getStringExtra("taskId");
		PTYHQ_Fragment ptyhqFragment = new PTYHQ_Fragment();
		DMYHQ_Fragment dmyhqFragment = new DMYHQ_Fragment();
		fragments = new Fragment[] {ptyhqFragment, dmyhqFragment};
		// The tag of each fragment is its index, so the lookup here and the add in
		// onCheckedChanged use the same key.
		for (int i = 0; i < fragments.length; i++) {//系统重建时，沿用它恢复的页面，不另加新的
			Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
			if (restored != null) fragments[i] = restored;
		}
		// After restoration, fragment 0 is already added, and adding it again would fail.
		if (!fragments[0].isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, fragments[0], "0")
					.show(fragments[0]).commit();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// This may run only after init, because the base class is expected to have set up the
		// title views by then.
		txtTtile.setText("优惠券");
		ivRight.setVisibility(View.INVISIBLE);
		group.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		toSetMsgRed(taskId);
	}

	/**
	 * Marks the message as read on the server. Success changes nothing on screen, and only
	 * failures produce a toast.
	 */
	private void toSetMsgRed(String id){
		if (ToolsUtils.isConnectInternet(context)) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			ToSetMsgRed toSetMsgRed = new ToSetMsgRed();
			toSetMsgRed.TaskID = id;
			String toJson = JSONObject.toJSONString(toSetMsgRed);
			ToolsUtils.showLog("请求标示消息已读参数", toJson);
			RequestParams params = new RequestParams(
					"http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					String json = StringUtils.removeAnyTypeStr(result);
					ToolsUtils.showLog("标示消息已读返回数据", json);
					if ("".equals(json)) {
						ToolsUtils.showMsg(context, R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject.parseObject(json);
						if ("Success".equals(jsonObject
								.getString("Status"))) {
							//标示消息已读成功
						} else if ("Fail".equals(jsonObject.getString("Status"))) {
							ToolsUtils.showMsg(context, jsonObject.getString("BZ"));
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
					// Dismisses the dialog whatever the outcome of the request.
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

			});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	@Event({R.id.img_btn_left, R.id.img_btn_right})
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

	@Override
	public void onCheckedChanged(RadioGroup v, int id) {
		FragmentTransaction trx = this.getSupportFragmentManager()
				.beginTransaction();
		// An unknown id leaves nowSel unchanged, so the nowSel != oldSel check below skips the
		// switch.
		switch (id) {
			case R.id.rd_dcl:
				nowSel = 0;
				break;
			case R.id.rd_ycl:
				nowSel = 1;
				break;
			default:
				break;
		}
		// Example: choosing rd_ycl the first time sets nowSel to 1, hides fragment 0, adds
		// fragment 1 with tag "1", shows it and sets oldSel to 1. Choosing rd_ycl again does
		// nothing.
		if (nowSel != oldSel) {
			trx.hide(fragments[oldSel]);
			if (!fragments[nowSel].isAdded()) {
				trx.add(R.id.fragment_container, fragments[nowSel], "" + nowSel);
			}
			trx.show(fragments[nowSel]).commit();
			oldSel = nowSel;
		}
	}

    @Override
    protected void getData() {
        super.getData();
    }

}
