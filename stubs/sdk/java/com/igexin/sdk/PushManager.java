/*
 * Stand-in for the Getui push SDK, which no package registry serves. It has only the members
 * the app calls (getInstance, initialize) and never contacts a server, so no message is ever
 * pushed. initialize() hands the app its client id the way the SDK does: a broadcast, limited to
 * the app's own package, with action "com.igexin.sdk.action.<appid>" and the extras
 *   "action"   = 10002 (the SDK's PushConsts.GET_CLIENTID)
 *   "clientid" = 32 hex digits, the MD5 of the device's ANDROID_ID and the package name
 * <appid> is the application's meta-data PUSH_APPID, or, when the manifest declares none, the
 * last segment of the package name (com.hm.op.mf_app gives "mf_app").
 * A test that wants a pushed message sends the receiver the same action with "action" = 10001
 * and "taskid", "messageid", "payload" (bytes) itself.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final String ACTION_PREFIX = "com.igexin.sdk.action.";
    private static final int GET_CLIENTID = 10002;

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        Bundle extras = new Bundle();
        extras.putInt("action", GET_CLIENTID);
        extras.putString("clientid", clientId(context, packageName));
        Intent intent = new Intent(ACTION_PREFIX + appId(context, packageName));
        intent.setPackage(packageName);
        intent.putExtras(extras);
        // The client id is made up locally and sent within initialize, on every call; the SDK
        // hands one over only after it has registered with Getui's servers.
        context.sendBroadcast(intent);
    }

    private static String appId(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("PUSH_APPID");
                if (value != null && !"".equals(value.toString().trim())) {
                    return value.toString().trim();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no application info for " + packageName);
        }
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    private static String clientId(Context context, String packageName) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            Log.w(TAG, "no ANDROID_ID", e);
        }
        String seed = (androidId == null ? "" : androidId) + ":" + packageName;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(seed.hashCode());
        }
    }
}
