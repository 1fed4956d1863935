/*
 * Stand-in for the Umeng update SDK, which no package registry serves. It has only the static
 * methods the app calls, and they do nothing: there is no update service here, so no check is
 * made, no server is contacted and no dialog is shown. The app's own update check (WD_Fragment,
 * UpdateApp) does not go through this class.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void update(Context context) {
    }
}
