/*
 * Static helpers shared by the app's screens: toasts that ignore a null context or blank text,
 * debug-only logging, a connectivity check, view lookup, screen size, package info, and mapping a
 * picked image Uri to a file path. None of them keeps state, and several return false or null
 * instead of throwing when the context or the data is missing.
 */
package com.hm.op.mf_app.Utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.hm.op.mf_app.BuildConfig;

/**
 * 常用工具：提示、日志、网络状态、屏幕尺寸、版本信息、图片路径
 */
public class ToolsUtils {

    private ToolsUtils() {
    }

    /**
     * 短提示。msg 常为服务器返回的 BZ，可能为空，为空时不提示
     */
    public static void showMsg(Context context, String msg) {
        if (context == null || msg == null || "".equals(msg.trim())) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短提示，内容为字符串资源
     */
    public static void showMsg(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 调试日志，只在 DEBUG 版本输出（日志里有请求内容）
     */
    public static void showLog(String tag, String msg) {
        // BuildConfig.DEBUG is false in release builds, so nothing is logged there; a null tag or
        // message is replaced so that Log.d gets non-null strings.
        if (!BuildConfig.DEBUG) {
            return;
        }
        Log.d(tag == null ? "MF_APP" : tag, msg == null ? "null" : msg);
    }

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isConnectInternet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 列表项里取控件
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getAdapterView(View convertView, int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here.
        return (T) convertView.findViewById(id);
    }

    /**
     * 屏幕尺寸（像素），[0] 宽，[1] 高
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 本应用的版本信息，取不到时为 null
     */
    public static PackageInfo getVersionName(Context context) {
        try {
            // Flags 0 is enough to read versionName and versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 图片 Uri 转文件路径，取不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 系统选图返回的媒体文档 id 为 image:N，对应媒体库第 N 条
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Only the DATA column is requested; any failure in the query is logged and leaves
            // path null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released on every path, including
            // exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
