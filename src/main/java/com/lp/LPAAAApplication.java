/*
 * Application subclass that stores itself and its application context in static fields on creation
 * and starts SdkInitializer. It keeps a list of activities registered through addActivity. A login
 * or exchange success finishes every registered activity and empties the list.
 */
package com.lp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lp.app.init.SdkInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的 Application：保存上下文，记录 SDK 打开的页面
 */
public class LPAAAApplication extends Application {

    public static Context appContext;
    private static LPAAAApplication instance;
    /**
     * Duplicates are allowed, and removeActivity drops only the first matching entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static LPAAAApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        SdkInitializer.getInstance().init(this);
    }

    public Context getContext() {
        return appContext;
    }

    public Application getApplication() {
        return this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 登录成功后关闭 SDK 的页面，回到游戏 */
    public void onLoginSuccess() {
        finishActivities();
    }

    /** 支付成功后关闭 SDK 的页面，回到游戏 */
    public void onExchangeSuccess() {
        finishActivities();
    }

    private void finishActivities() {
        // Loops over a copy, so removeActivity calls made during the loop cannot break the
        // iteration; clear then drops anything left.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
