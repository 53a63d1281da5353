/*
 * Holds process-wide login state and tracks every open activity through lifecycle callbacks.
 * onCreate restores the token, user name and password from storage, reads the saved address-book
 * version, and starts the image loader and screen metrics. The static helpers reach the single App
 * instance, so they work only after onCreate has set it. Two keys in the IBUILDINGS preferences
 * are used: dbversion for the data version and dbstate for the table layout version.
 */
package com.sollanor.oa.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollanor.oa.activity.LoginActivity;
import com.sollanor.oa.util.LoginUtil;
import com.sollanor.oa.util.PreferencesUtils;
import com.sollanor.oa.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：登录信息、打开的页面和通讯录数据库版本
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * These three are filled in onCreate from storage, each an empty string when nothing was
     * saved; userPwd comes through LoginUtil rather than a plain preference read.
     */
    public static String token;
    public static String userName;
    public static String userPwd;
    /** 已经跳转到登录页（登录失效），LoginActivity 打开后复位 */
    public static boolean hasGoLogin;
    /** 通讯录数据版本（数据库的版本是 DB_STATE_VERSION） */
    public static int DBVERSION;
    /** 通讯录表结构版本 */
    public static final int DB_STATE_VERSION = 1;

    /**
     * Set in onCreate; the static helpers dereference it, so calling them before then throws
     * NullPointerException.
     */
    private static App app;
    /**
     * Activities between onActivityCreated and onActivityDestroyed, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Registered before any activity is created, so activities holds every page the process
        // opens.
        registerActivityLifecycleCallbacks(this);
        token = PreferencesUtils.getString(this, "token", "");
        userName = PreferencesUtils.getString(this, "userName", "");
        userPwd = LoginUtil.getPwd(this);
        // 0 until the first address book is saved: the first request asks for all of it
        DBVERSION = getSharedPreferences("IBUILDINGS", MODE_PRIVATE).getInt("dbversion", 0);
        UILApplication.init(this);
        ScreenUtil.GetInfo(this);
    }

    public static Context getContext() {
        return app;
    }

    /**
     * 关闭所有打开的页面，进程保留（调用方接着打开登录页）
     */
    public static void exit() {
        // Loops over a copy, so onActivityDestroyed removing entries cannot change the list during
        // the loop.
        for (Activity activity : new ArrayList<>(app.activities)) {
            activity.finish();
        }
    }

    /**
     * 登录失效（JsonCallback 收到 302，在子线程）：只打开一次登录页
     */
    public static synchronized void goLogin() {
        // Together with synchronized, this check makes concurrent calls open the login page only
        // once; the flag stays set until something else resets it.
        if (hasGoLogin) {
            return;
        }
        hasGoLogin = true;
        Intent intent = new Intent(app, LoginActivity.class);
        // NEW_TASK is required when starting from the application context; CLEAR_TASK drops the
        // existing pages beneath the login page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("from", "exit");
        app.startActivity(intent);
    }

    /**
     * 通讯录表还没按 DB_STATE_VERSION 建过
     */
    public static boolean isFitstLoadDb() {
        // Any stored value other than DB_STATE_VERSION counts, so a missing key (read as 0) and an
        // older layout version both give true.
        return app.getSharedPreferences("IBUILDINGS", MODE_PRIVATE).getInt("dbstate", 0) != DB_STATE_VERSION;
    }

    public static void setFirstLoadDb() {
        // apply writes to disk in the background, but the in-memory value updates at once, so a
        // following isFitstLoadDb already sees it.
        app.getSharedPreferences("IBUILDINGS", MODE_PRIVATE).edit().putInt("dbstate", DB_STATE_VERSION).apply();
    }

    /**
     * 版本 0：下次请求取全部通讯录
     */
    public static void resetDbVersion() {
        // Only the in-memory value changes; the stored dbversion key is not touched here.
        DBVERSION = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
