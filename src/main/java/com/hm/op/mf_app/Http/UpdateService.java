/*
 * Downloads an installer package in the background and, on success, opens the system install
 * screen. onStartCommand reads the URL and the app name from the intent and refuses a second start
 * while isDowning is set. It then builds the progress notification before it starts the download.
 * The xUtils progress callback updates that single notification by whole percent, switches it to a
 * done or failed state, and stops the service. onFinished clears isDowning so that a later start
 * can download again.
 */
package com.hm.op.mf_app.Http;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.Utils.ToolsUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 后台下载新版本安装包，通知栏显示进度，下载完成后打开安装界面
 */
public class UpdateService extends Service {

    /**
     * One fixed id, so every notify call replaces the same notification instead of stacking new
     * ones.
     */
    private static final int NOTIFY_ID = 1001;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private RemoteViews remoteViews;
    private String appName;
    /**
     * True from the start of a download until onFinished; it blocks a parallel download into the
     * same file.
     */
    private boolean isDowning;
    /**
     * Last percent shown, so the notification is rebuilt only when the whole-number percent
     * changes.
     */
    private int lastPercent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start during a download only shows a message, and the running download keeps
        // going.
        if (isDowning) {
            ToolsUtils.showMsg(this, getString(R.string.is_downing));
            return START_NOT_STICKY;
        }
        // A null intent or a missing extra ends up as an empty string, since removeAnyTypeStr
        // never returns null.
        String url = intent == null ? "" : StringUtils.removeAnyTypeStr(intent.getStringExtra("Key_Down_Url"));
        appName = intent == null ? "" : StringUtils.removeAnyTypeStr(intent.getStringExtra("Key_App_Name"));
        if ("".equals(appName)) {
            appName = getString(R.string.app_name);
        }
        // With nothing to download the service stops at once, before isDowning is set or any
        // notification is posted.
        if ("".equals(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        isDowning = true;
        // The notification must be built before downApk, because the progress callbacks use
        // builder, remoteViews and notificationManager.
        showNotification();
        downApk(url);
        // START_NOT_STICKY tells the system not to restart the service if the process is killed,
        // so an interrupted download is not retried.
        return START_NOT_STICKY;
    }

    /**
     * 通知栏进度
     */
    private void showNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
        remoteViews.setTextViewText(R.id.notificationTitle, appName + getString(R.string.is_downing));
        remoteViews.setTextViewText(R.id.notificationPercent, "0%");
        remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        // Ongoing keeps the notification from being swiped away during the download;
        // only-alert-once keeps the frequent progress updates silent.
        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(appName + getString(R.string.is_downing))
                .setContent(remoteViews)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    private void downApk(String url) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/MKMF/Apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name comes from appName, so each app name maps to one fixed apk path under
        // MKMF/Apk.
        final File apk = new File(dir, appName + ".apk");
        ToolsUtils.showLog("下载安装包", url + " -> " + apk.getAbsolutePath());

        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(apk.getAbsolutePath());
        // With auto-rename off, the download is saved exactly at apk's path.
        params.setAutoRename(false);
        params.setAutoResume(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Without a known length there is no percentage to show, and this check also
                // avoids dividing by zero.
                if (total <= 0) {
                    return;
                }
                // Multiply before dividing, in long arithmetic: 512,000 of 2,048,000 bytes gives
                // 51,200,000 / 2,048,000 = 25. Dividing first would give 0 until the download
                // ends.
                int percent = (int) (current * 100 / total);
                // 每变化一个百分点才刷新一次通知
                if (percent != lastPercent) {
                    lastPercent = percent;
                    remoteViews.setTextViewText(R.id.notificationPercent, percent + "%");
                    remoteViews.setProgressBar(R.id.notificationProgress, 100, percent, false);
                    notificationManager.notify(NOTIFY_ID, builder.build());
                }
            }

            @Override
            public void onSuccess(File file) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // A service has no activity task of its own, so starting the installer from here
                // needs NEW_TASK.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                remoteViews.setTextViewText(R.id.notificationTitle, appName + getString(R.string.down_sucess));
                remoteViews.setTextViewText(R.id.notificationPercent, "100%");
                remoteViews.setProgressBar(R.id.notificationProgress, 100, 100, false);
                // The finished notification becomes dismissible, and tapping it opens the
                // installer through the same intent.
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(UpdateService.this, 0, install, 0));
                notificationManager.notify(NOTIFY_ID, builder.build());

                // The installer also opens right away; stopSelf then ends the service while the
                // notification stays.
                startActivity(install);
                stopSelf();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A failure keeps the last progress bar but swaps the title and the icon, then
                // ends the service.
                remoteViews.setTextViewText(R.id.notificationTitle, appName + getString(R.string.down_fail));
                builder.setSmallIcon(android.R.drawable.stat_notify_error)
                        .setOngoing(false)
                        .setAutoCancel(true);
                notificationManager.notify(NOTIFY_ID, builder.build());
                ToolsUtils.showMsg(UpdateService.this, getString(R.string.down_fail));
                stopSelf();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The flag is cleared here rather than in onSuccess or onError, so the guard in
                // onStartCommand is freed however the request ends.
                isDowning = false;
            }
        });
    }
}
