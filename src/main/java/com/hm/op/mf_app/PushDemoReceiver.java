/*
 * Handles push broadcasts and branches on the integer action extra. For a payload message it
 * parses the bytes as JSON. A YCDL action while USER_IS_LOGIN is true clears that flag and raises
 * an overlay dialog offering to log in again or exit the app. Any other message becomes a
 * notification whose tap target depends on its Action field. For a client-id message it stores the
 * id under CID, the key LoginActivity reads for ClientID. Context and preferences are refreshed
 * into fields on every broadcast, so showDialog and notification rely on onReceive having run
 * first.
 */
package com.hm.op.mf_app;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.hm.op.mf_app.ActivityUI.Details.YY_DetailsActivity;
import com.hm.op.mf_app.ActivityUI.LoginActivity;
import com.hm.op.mf_app.ActivityUI.Map.MainApplication;
import com.hm.op.mf_app.ActivityUI.Mine.MineAllBillsActivity;
import com.hm.op.mf_app.ActivityUI.Mine.hyk.MyHYK_ListActivity;
import com.hm.op.mf_app.ActivityUI.Mine.lqyhq.LQ_YHQ_ListActivity;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.ToolsUtils;

public class PushDemoReceiver extends BroadcastReceiver
{
	/**
	 * Overwritten at the start of each onReceive; builder and alert keep the last dialog that was
	 * built.
	 */
	private Context mContext;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private AlertDialog.Builder builder;
	private AlertDialog alert;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		this.mContext = context;
		Bundle bundle = intent.getExtras();
		Log.e("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// Opens MKMF.xml in private mode; the one editor is shared by both branches and by
		// showDialog.
		mSharedPreferences = context.getSharedPreferences("MKMF.xml", Context.MODE_PRIVATE);
		mEditor=mSharedPreferences.edit();
		switch (bundle.getInt("action"))
		{
		case 10001:
			// 获取透传数据
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			byte[] payload = bundle.getByteArray("payload");

			// A missing payload produces neither a dialog nor a notification.
			if (payload != null)
			{
				// Decodes the payload with the platform default charset before it is parsed as
				// JSON.
				String data = new String(payload);
				Log.e("推送的信息",""+data);
				JSONObject jobj= JSONObject.parseObject(data);
				String Action=jobj.getString("Action");
				// A YCDL message that arrives while the user is not logged in falls through to an
				// ordinary notification.
				if("YCDL".equals(Action) && mSharedPreferences.getBoolean("USER_IS_LOGIN",false)){
					ToolsUtils.showLog("下线通知","下线通知！");
					showDialog();
					// This break leaves the whole switch, so a displayed dialog replaces the
					// notification. If showDialog could not display it for lack of overlay
					// permission, the notification is still posted.
					if(alert.isShowing())
						break;
				}
				notification(context, data, taskid);
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			ToolsUtils.showLog("服务器需要的CID：",cid);
			// commit() writes synchronously, so the id is stored before the receiver returns.
			mEditor.putString("CID",cid);
			mEditor.commit();
			break;
		default:
			break;
		}
	}
	private void showDialog(){
		// The flag is cleared before the dialog is built, so it is false even when the dialog
		// cannot be shown.
		mEditor.putBoolean("USER_IS_LOGIN",false);
		mEditor.commit();
		builder=new AlertDialog.Builder(mContext);
		builder.setMessage("您的账户已在另一台设备登录！")
				.setCancelable(false)
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						Intent mIntent=new Intent(mContext,LoginActivity.class);
						// NEW_TASK is needed because the activity is started from a receiver
						// context rather than an activity.
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(mIntent);
					}
				})
				.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MainApplication.getInstance().exit();
					}
				});
		alert=builder.create();
		// The system alert window type lets a dialog built on a receiver context appear without an
		// activity window.
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Shows only below API 23 or when overlay permission is granted; otherwise alert stays
		// hidden and onReceive goes on to the notification.
		if(!alert.isShowing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext)))
			alert.show();
	}

	/**
	 * Builds one notification per message and chooses its content intent by Action. An
	 * unrecognised Action still posts a notification, but with no tap target. Info is read only by
	 * the YY branch.
	 */
	private void notification(Context context, String data,String taskId) {
		JSONObject jsonObject = JSONObject.parseObject(data);
		JSONObject infoObject=jsonObject.getJSONObject("Info");
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(ns);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
				.setContentText(jsonObject.getString("ActionName"))
				.setTicker("新消息通知")
				.setWhen(System.currentTimeMillis())
				.setContentTitle("消息")
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setAutoCancel(true)
				.setOngoing(false)
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.icon);

		long when = 	System.currentTimeMillis();
		// The current time truncated to int serves as both the notification id and the
		// PendingIntent request code. Messages at …000 ms and …001 ms get ids one apart, so each
		// gets its own notification, and FLAG_UPDATE_CURRENT does not overwrite an earlier
		// message's extras. Two messages in the same millisecond would share both.
		int notifyId = (int) when;
		if("YY".equals(jsonObject.getString("Action"))){
			Intent Intent = new Intent(mContext, YY_DetailsActivity.class);
			Intent.putExtra("bh",infoObject.getString("YYBH"));
			Intent.putExtra("taskId",taskId);
			PendingIntent mainPendingIntent =PendingIntent.getActivity(mContext, notifyId, Intent,PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(mainPendingIntent);
		}else	if("KK".equals(jsonObject.getString("Action"))){
			Intent Intent = new Intent(mContext, MyHYK_ListActivity.class);
			Intent.putExtra("taskId",taskId);
			PendingIntent mainPendingIntent =PendingIntent.getActivity(mContext, notifyId, Intent,PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(mainPendingIntent);
		}else if("YHQ".equals(jsonObject.getString("Action"))){
			Intent Intent = new Intent(mContext, LQ_YHQ_ListActivity.class);
			Intent.putExtra("taskId",taskId);
			PendingIntent mainPendingIntent =PendingIntent.getActivity(mContext, notifyId, Intent,PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(mainPendingIntent);
		}else if("CZ".equals(jsonObject.getString("Action"))){
			Intent Intent = new Intent(mContext, MyHYK_ListActivity.class);
			Intent.putExtra("taskId",taskId);
			PendingIntent mainPendingIntent =PendingIntent.getActivity(mContext, notifyId, Intent,PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(mainPendingIntent);
		}else if("SPGM".equals(jsonObject.getString("Action"))){
			// SPGM is the only branch that passes no taskId extra.
			Intent Intent = new Intent(mContext, MineAllBillsActivity.class);
			PendingIntent mainPendingIntent =PendingIntent.getActivity(mContext, notifyId, Intent,PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(mainPendingIntent);
		}
		mNotificationManager.notify(notifyId,mBuilder.build());
	}
}
