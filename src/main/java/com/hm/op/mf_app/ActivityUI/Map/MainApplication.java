/*
 * Initializes xUtils once per process and exposes the Application as a static singleton. It also
 * tracks open activities so exit() can finish them all and end the process.
 */
package com.hm.op.mf_app.ActivityUI.Map;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils，记录打开的界面以便退出应用
 */
public class MainApplication extends Application {

    /**
     * Set in onCreate, so getInstance() returns null until the Application has been created.
     */
    private static MainApplication instance;
    private final List<Activity> activityList = new ArrayList<Activity>();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    /**
     * 界面创建时加入
     */
    public void addActivity(Activity activity) {
        // Null and repeated adds are ignored, so each activity appears at most once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 界面销毁时移除
     */
    public void deleteActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有界面并结束进程
     */
    public void exit() {
        // The loop runs over a copy, so it is unaffected if the list changes while activities
        // finish.
        List<Activity> activities = new ArrayList<Activity>(activityList);
        activityList.clear();
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        System.exit(0);
    }
}
