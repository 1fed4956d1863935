/*
 * Shows the details of one appointment and offers the one or two actions that fit its InfoStatus.
 * onCreate reads the "bh" and optional "taskId" extras and then calls getData, which posts a JSON
 * request to the service. On success, getData stores the first result in detailsInfo, marks the
 * taskId message read and calls initData to fill the views and bind the buttons. The buttons lead
 * to tyqx, wydd, qxyy or qrfk. Each successful action sets RESULT_OK and calls getData again, so
 * the screen redraws with the new status. All requests share the inherited mLoadingDialog, which
 * each request shows and its onFinished dismisses.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Bill.QRFK_Activity;
import com.hm.op.mf_app.ActivityUI.MainActivity;
import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.To.ToGetYYInfo;
import com.hm.op.mf_app.Bean.To.ToSetHYYYDD;
import com.hm.op.mf_app.Bean.To.ToSetMsgRed;
import com.hm.op.mf_app.Bean.YY_DetailsInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.DateTimeUtil;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;
import com.hm.op.mf_app.View.MyLoadingDialog;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 预约单详情
 */
public class YY_DetailsActivity extends BaseActivity {
	/**
	 * These views are filled by xUtils view injection from the layout returned by getLayoutId;
	 * they stay null until that injection has run.
	 */
	@ViewInject(R.id.txt_dmmc)
	private TextView txtDMMC;
	@ViewInject(R.id.txt_fwmc)
	private TextView txtFWMC;
	@ViewInject(R.id.txt_fwsj)
	private TextView txtFWSJ;
	@ViewInject(R.id.txt_jsmc)
	private TextView txtJSMC;
	@ViewInject(R.id.txt_yyzt)
	private TextView txtYYZT;

	@ViewInject(R.id.txt_yysj)
	private TextView txtYYSJ;
	/**
	 * btnCancel is the secondary button: only status 2 gives it a handler (qxyy). btnAction is the
	 * primary button, and statuses -4, 2 and 5 give it a label and a handler.
	 */
	@ViewInject(R.id.btn_wydd)
	private Button btnCancel;
	
	@ViewInject(R.id.btn_qxyy)
	private Button btnAction;
	@ViewInject(R.id.rl_menu)
	private RelativeLayout rlMenu;
	
	private Intent intent;
	private Context context;
	/**
	 * bh is the appointment number that getData sends as YYDH. taskId is optional; while it is
	 * non-null, every successful load also calls toSetMsgRed with it.
	 */
	private String bh;
	private String taskId;

	/**
	 * Stays null until the first successful getData. initData draws nothing while it is null, and
	 * the action methods read YYDH from it.
	 */
	private YY_DetailsInfo detailsInfo;
	@Override
	protected int getLayoutId() {
		return R.layout.yy_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before getData because it fills bh. On a fresh start initData draws
		// nothing, since detailsInfo is still null.
		init();
		initView();
		initData();
		getData();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The instance is reused, so bh and taskId are replaced from the new intent. The intent
		// field and detailsInfo keep their old values, so the initData call below redraws the
		// previous appointment until getData returns.
		bh = intent.getStringExtra("bh");
		taskId=intent.getStringExtra("taskId");

		initView();
		initData();
		getData();

	}

	@Override
	protected void init() {
		super.init();
		context = this;
		intent = getIntent();
		bh = intent.getStringExtra("bh");
		taskId=intent.getStringExtra("taskId");
	}

	@Override
	protected void initView() {
		super.initView();
		txtTtile.setText("预约详情");
	}

	@Override
	protected void initData() {
		super.initData();
		// Every view update and listener binding below depends on a loaded record; before the
		// first successful load this method only calls super.
		if (detailsInfo != null) {
			txtDMMC.setText(StringUtils.removeAnyTypeStr(detailsInfo.DMMC));
			txtFWMC.setText(StringUtils.removeAnyTypeStr(detailsInfo.XMMC));
			txtJSMC.setText(StringUtils.removeAnyTypeStr(detailsInfo.YGXM));

			// removeAnyTypeStr cleans the raw field before it goes to DateTimeUtil.GetTime for
			// display formatting.
			String time = StringUtils.removeAnyTypeStr(detailsInfo.CreateTime);
			// 格式化预约时间
			time = DateTimeUtil.GetTime(time);
			txtYYSJ.setText(time);
			String kssj = StringUtils.removeAnyTypeStr(detailsInfo.KSSJ);
			String jssj = StringUtils.removeAnyTypeStr(detailsInfo.JSSJ);
			// Builds the service slot from the date of KSSJ, the start time, the separator 至 and
			// the end time, so KSSJ and JSSJ are taken to fall on the same day.
			txtFWSJ.setText(DateTimeUtil.GetTime(kssj, "yyyy-MM-dd") + " "
					+ DateTimeUtil.GetTime(kssj, "HH:mm") + "至"
					+ DateTimeUtil.GetTime(jssj, "HH:mm"));

			// A final copy is captured by both listeners, so a click acts on the status shown when
			// the view was drawn. Each redraw replaces both listeners.
			final int InfoStatus=detailsInfo.InfoStatus;
			// Views keep their state between redraws, so both buttons are made visible again
			// first. Cases that need a button hidden hide it again below; the other cases rely on
			// hiding rlMenu.
			btnAction.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			switch (InfoStatus) {// 预约单状态 InfoStatus 2 进行中 3 我已到店 5 服务完成 6 订单完成
									// -2会员申请取消
			// -3，已取消预约 -4技师申请取消 -5已过期
			case -5:
				txtYYZT.setText("已过期");
				rlMenu.setVisibility(View.GONE);
				btnAction.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				break;
			// Status -4: the action button runs tyqx, and there is no second choice.
			case -4:
				txtYYZT.setText("技师申请取消");
				rlMenu.setVisibility(View.VISIBLE);
				btnAction.setText("同意取消");
				btnCancel.setVisibility(View.GONE);
				break;
			case -3:
				txtYYZT.setText("已取消预约");
				rlMenu.setVisibility(View.GONE);
				break;
			case -2:
				txtYYZT.setText("会员申请取消");
				rlMenu.setVisibility(View.GONE);
				btnAction.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				break;
			// Status 2: action runs wydd and cancel runs qxyy; both buttons keep their handlers.
			case 2:
				txtYYZT.setText("进行中");
				rlMenu.setVisibility(View.VISIBLE);
				btnAction.setText("我已到店");
				btnCancel.setText("取消预约");
				break;
			case 3:
				txtYYZT.setText("我已到店");
				rlMenu.setVisibility(View.GONE);
				break;
			case 4:
				txtYYZT.setText("正在服务");
				rlMenu.setVisibility(View.GONE);
				break;
			// Status 5: action opens the payment screen through qrfk.
			case 5:
				txtYYZT.setText("服务完成");
				rlMenu.setVisibility(View.VISIBLE);
				btnAction.setText("确认付款");
				btnCancel.setVisibility(View.GONE);
				break;
			case 6:
				txtYYZT.setText("订单完成");
				rlMenu.setVisibility(View.GONE);
				break;
			default:
				txtYYZT.setText("未知状态");
				rlMenu.setVisibility(View.GONE);
				break;
			}
			btnAction.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only statuses -4, 2 and 5 react. For any other status the click does
					// nothing, even if the button is visible.
					switch (InfoStatus) {// 预约单状态 InfoStatus 2 进行中 3 我已到店 5 服务完成 6 订单完成
											// -2会员申请取消
						// -3，已取消预约 -4技师申请取消
					case -4:
						tyqx(detailsInfo);
						break;
					case 2:
						wydd(detailsInfo);
						break;
					case 5:
						qrfk(detailsInfo);
						break;
					}
				}
			});
			btnCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Any status other than 2 makes this button inert.
					switch (InfoStatus) {
						case 2:
							qxyy(detailsInfo);
							break;
						}
				}
			});
		}
	}

	@Event({ R.id.img_btn_left, R.id.img_btn_right })
	private void onClickView(View v) {
		switch (v.getId()) {
		case R.id.img_btn_left:
			if (MainActivity.activity == null) {
				startActivity(new Intent(context, MainActivity.class));
			}
			finish();
			break;
		case R.id.img_btn_right:
			getData();
			break;
		}
	}

	/**
	 * Posts the TaskID to the service. On Success nothing is shown. On Fail the service text in BZ
	 * is shown. An empty reply or any other status shows the generic data error.
	 */
	private void toSetMsgRed(String id) {
		if (ToolsUtils.isConnectInternet(context)) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			ToSetMsgRed toGetDMInfo = new ToSetMsgRed();
			toGetDMInfo.TaskID= id;
			String toJson = JSONObject.toJSONString(toGetDMInfo);
			ToolsUtils.showLog("请求标示消息已读参数", toJson);
			// Every request in this class posts to the same endpoint and carries its JSON as a
			// single form body parameter.
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
			// Runs asynchronously. onFinished runs after success, error or cancel, so the shared
			// dialog is dismissed on every path.
			x.http().post(params,new CommonCallback<String>() {

						@Override
						public void onCancelled(CancelledException arg0) {
						}

						@Override
						public void onError(Throwable arg0, boolean arg1) {
							arg0.printStackTrace();
							ToolsUtils.showMsg(context,
									R.string.err_data);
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
							ToolsUtils.showLog("标示消息已读返回数据", json);
							if ("".equals(json)) {
								ToolsUtils.showMsg(context,
										R.string.err_data);
							} else {
								JSONObject jsonObject = JSONObject
										.parseObject(json);
								if ("Success".equals(jsonObject.getString("Status"))) {

								} else {
									if ("Fail".equals(jsonObject
											.getString("Status"))) {
										ToolsUtils.showMsg(
												context,
												jsonObject
														.getString("BZ"));
									} else {
										ToolsUtils.showMsg(context,
												R.string.err_data);
									}
								}
							}
						}
					});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}
	/**
	 * Back is handled like the left title button; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (MainActivity.activity == null) {
			startActivity(new Intent(context, MainActivity.class));
		}
		finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the appointment for bh. It is also the refresh used after every action and after the
	 * title-bar reload button.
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
			ToGetYYInfo toGetDMInfo = new ToGetYYInfo();
			toGetDMInfo.YYDH= bh;
			String toJson = JSONObject.toJSONString(toGetDMInfo);
			ToolsUtils.showLog("请求获取预约单详情参数", toJson);
			RequestParams params = new RequestParams("http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);
			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					arg0.printStackTrace();
					ToolsUtils.showMsg(context,
							R.string.err_data);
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
					ToolsUtils.showLog("获取预约单详情返回数据", json);
					// After removeAnyTypeStr cleaning, an empty reply counts as a data error and
					// leaves detailsInfo unchanged.
					if ("".equals(json)) {
						ToolsUtils.showMsg(context,
								R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject
								.parseObject(json);
						// Only the first element of the Result array is used as the appointment
						// record.
						if ("Success".equals(jsonObject.getString("Status"))) {
							detailsInfo = JSONObject.parseObject(jsonObject
									.getJSONArray("Result").getJSONObject(0)
									.toJSONString(), YY_DetailsInfo.class);
						
							// The message is marked read on every successful load, not only the
							// first, as long as taskId is set.
							if (taskId != null) toSetMsgRed(taskId);
							// 绘制UI
							initData();
						} else {
							if ("Fail".equals(jsonObject.getString("Status"))) {
								ToolsUtils.showMsg(
										context,
										jsonObject
												.getString("BZ"));
							} else {
								ToolsUtils.showMsg(context,
										R.string.err_data);
							}
						}
					}
				}
			});
		} else {
			ToolsUtils.showMsg(context, R.string.err_network);
		}
	}

	/**
	 * Opens QRFK_Activity for this appointment number with request code 1; onActivityResult
	 * watches for that code.
	 */
	private void qrfk(YY_DetailsInfo detailsInfor) {
		Intent intent = new Intent(context, QRFK_Activity.class);
		intent.putExtra("bh", detailsInfor.YYDH);
		startActivityForResult(intent,1 );//请求码为1
	}
	/**
	 * When the payment screen returns OK, this screen passes RESULT_OK to its own caller and
	 * reloads, so the status moves on from 5.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

	    if(requestCode==1 && resultCode==RESULT_OK)//判断是哪个窗口返回的数据及正确性
	    {
	    	setResult(RESULT_OK);
	    	getData();

	    }
	}	
	/**
	 * Confirmation dialog for agreeing to a cancellation (status -4). The request is sent from the
	 * negative button; the positive button only closes the dialog. The request carries Action
	 * "SetHYYYQXQR".
	 */
	private void tyqx(final YY_DetailsInfo detailsInfor) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("您确定要取消预约？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int which) {
						if (ToolsUtils.isConnectInternet(context)) {
							if (mLoadingDialog == null) {
								mLoadingDialog = new MyLoadingDialog(context);
							}
							mLoadingDialog.setMessage("取消中...");
							mLoadingDialog.show();
							ToSetHYYYDD info = new ToSetHYYYDD();
							// The user is identified by the USER_NAME preference, with an empty
							// string when it is not set.
							info.SJH= mSharedPreferences.getString(
									"USER_NAME", "");
							info.YYDH = detailsInfor.YYDH;
							info.Action="SetHYYYQXQR";
							String toJson = JSONObject.toJSONString(info);
							ToolsUtils.showLog("请求确认取消预约参数", toJson);
							RequestParams params = new RequestParams(
									"http://203.0.113.10:8085/3G/Services.aspx");
							params.addBodyParameter("Content  ", toJson);

							x.http().post(params,
									new CommonCallback<String>() {

										@Override
										public void onCancelled(
												CancelledException arg0) {
										}

										@Override
										public void onError(Throwable arg0,
												boolean arg1) {
											arg0.printStackTrace();
											ToolsUtils
													.showMsg(
															context,
															R.string.err_data);
										}

										@Override
										public void onFinished() {
											if (mLoadingDialog != null) {
												mLoadingDialog.dismiss();
											}
										}

										@Override
										public void onSuccess(String arg0) {
											String json = StringUtils
													.removeAnyTypeStr(arg0);
											ToolsUtils.showLog("确认取消预约返回数据", json);
											if ("".equals(json)) {
												ToolsUtils
														.showMsg(
																context,
																R.string.err_data);
											} else {
												JSONObject jsonObject = JSONObject
														.parseObject(json);
												// Unlike getData, a reply with no Status key is
												// checked first and reported as a data error.
												if (jsonObject
														.containsKey("Status")) {
													if ("Success"
															.equals(jsonObject
																	.getString("Status"))) {
														ToolsUtils
																.showMsg(context,
																		"操作完成！");
														// setResult marks the appointment as changed for the
														// activity that opened this screen, then getData
														// redraws with the status returned by the service.
														setResult(RESULT_OK);
														getData();
													} else {
														if ("Fail"
																.equals(jsonObject
																		.getString("Status"))) {
															ToolsUtils
																	.showMsg(
																			context,
																			jsonObject
																					.getString("BZ"));
														} else {
															ToolsUtils
																	.showMsg(context,
																			R.string.err_data);
														}
													}
												} else {
													ToolsUtils
															.showMsg(context,
																	R.string.err_data);
												}
											}
										}
									});
						} else {
							ToolsUtils.showMsg(context, R.string.err_network);
						}
					}
				}).show();
	}

	/**
	 * Same flow as tyqx, including the negative button sending the request, but with Action
	 * "SetHYYYQX"; it is reached from the cancel button in status 2.
	 */
	private void qxyy(final YY_DetailsInfo detailsInfor) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("您确定要取消预约？")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int which) {
						if (ToolsUtils.isConnectInternet(context)) {
							if (mLoadingDialog == null) {
								mLoadingDialog = new MyLoadingDialog(context);
							}
							mLoadingDialog.setMessage("取消中...");
							mLoadingDialog.show();
							ToSetHYYYDD info = new ToSetHYYYDD();
							info.SJH= mSharedPreferences.getString(
									"USER_NAME", "");
							info.YYDH = detailsInfor.YYDH;
							info.Action="SetHYYYQX";
							String toJson = JSONObject.toJSONString(info);
							ToolsUtils.showLog("请求取消预约参数", toJson);
							RequestParams params = new RequestParams(
									"http://203.0.113.10:8085/3G/Services.aspx");
							params.addBodyParameter("Content  ", toJson);

							x.http().post(params,
									new CommonCallback<String>() {

										@Override
										public void onCancelled(
												CancelledException arg0) {
										}

										@Override
										public void onError(Throwable arg0,
												boolean arg1) {
											arg0.printStackTrace();
											ToolsUtils
													.showMsg(
															context,
															R.string.err_data);
										}

										@Override
										public void onFinished() {
											if (mLoadingDialog != null) {
												mLoadingDialog.dismiss();
											}
										}

										@Override
										public void onSuccess(String arg0) {
											String json = StringUtils
													.removeAnyTypeStr(arg0);
											ToolsUtils.showLog("取消预约返回数据", json);
											if ("".equals(json)) {
												ToolsUtils
														.showMsg(
																context,
																R.string.err_data);
											} else {
												JSONObject jsonObject = JSONObject
														.parseObject(json);
												if (jsonObject
														.containsKey("Status")) {
													if ("Success"
															.equals(jsonObject
																	.getString("Status"))) {
														ToolsUtils
																.showMsg(context,
																		"操作完成！");
														setResult(RESULT_OK);
														getData();
													} else {
														if ("Fail"
																.equals(jsonObject
																		.getString("Status"))) {
															ToolsUtils
																	.showMsg(
																			context,
																			jsonObject
																					.getString("BZ"));
														} else {
															ToolsUtils
																	.showMsg(context,
																			R.string.err_data);
														}
													}
												} else {
													ToolsUtils
															.showMsg(context,
																	R.string.err_data);
												}
											}
										}
									});
						} else {
							ToolsUtils.showMsg(context, R.string.err_network);
						}
					}
				}).show();
	}
/**
 * Sends SJH and YYDH right away, with no confirmation dialog. It has the same success, failure and
 * refresh handling as the cancel requests.
 */
private void wydd(YY_DetailsInfo detailsInfor){
	if (ToolsUtils.isConnectInternet(context)) {
		if (ToolsUtils.isConnectInternet(context)) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new MyLoadingDialog(context);
			}
			mLoadingDialog.setMessage("设置中...");
			mLoadingDialog.show();
			ToSetHYYYDD info = new ToSetHYYYDD();
			info.SJH= mSharedPreferences.getString(
					"USER_NAME", "");
			info.YYDH = detailsInfor.YYDH;
			String toJson = JSONObject.toJSONString(info);
			ToolsUtils.showLog("请求设置我已到店参数", toJson);
			RequestParams params = new RequestParams(
					"http://203.0.113.10:8085/3G/Services.aspx");
			params.addBodyParameter("Content  ", toJson);

			x.http().post(params, new CommonCallback<String>() {

				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					arg0.printStackTrace();
					ToolsUtils.showMsg(context,
							R.string.err_data);
				}

				@Override
				public void onFinished() {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(String arg0) {
					String json = StringUtils
							.removeAnyTypeStr(arg0);
					ToolsUtils.showLog("我已到店返回数据", json);
					if ("".equals(json)) {
						ToolsUtils
								.showMsg(
										context,
										R.string.err_data);
					} else {
						JSONObject jsonObject = JSONObject
								.parseObject(json);
						if (jsonObject
								.containsKey("Status")) {
							if ("Success"
									.equals(jsonObject
											.getString("Status"))) {
								ToolsUtils
										.showMsg(context,
												"操作完成！");
								// On success the caller is told of the change and the screen
								// reloads, which should show the status that follows 2.
								setResult(RESULT_OK);
								getData();
							} else {
								if ("Fail"
										.equals(jsonObject
												.getString("Status"))) {
									ToolsUtils
											.showMsg(
													context,
													jsonObject
															.getString("BZ"));
								} else {
									ToolsUtils
											.showMsg(context,
													R.string.err_data);
								}
							}
						} else {
							ToolsUtils
									.showMsg(context,
											R.string.err_data);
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

}
