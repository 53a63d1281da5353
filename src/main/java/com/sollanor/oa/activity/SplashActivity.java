/*
 * Shows a splash layout, then after 500 ms opens either the login screen or the main screen and
 * finishes itself. On the very first launch it records that fact in preferences and goes to login;
 * later launches go home only when both App.token and the password from LoginUtil are non-empty.
 * The choice is sent as a delayed message to mHandler, and onDestroy removes pending messages.
 */
package com.sollanor.oa.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TimingLogger;

import androidx.appcompat.app.AppCompatActivity;

import com.sollanor.oa.R;
import com.sollanor.oa.application.App;
import com.sollanor.oa.util.LoginUtil;
import com.sollanor.oa.util.ScreenUtil;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ScreenUtil.GetInfo(SplashActivity.this);
        InitView();
    }

    public void InitView() {
        String userPwd = LoginUtil.getPwd(getApplicationContext());
        // 判断是否为第一次启动程序
        if (IsFirstLauncher()) {
            // The flag is written before the delayed jump, so even if the user leaves during the
            // splash, the next start counts as a later launch.
            SetFirstLauncher();
            // 第一次启动，转入登录页面
            mHandler.sendEmptyMessageDelayed(GO_LOGIN, SPLASH_DISPLAY_LENGHT);
        } else {
            // 再次启动，已登录则转入主页面
            if (!TextUtils.isEmpty(App.token) && !TextUtils.isEmpty(userPwd)) {
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DISPLAY_LENGHT);
            } else {
                mHandler.sendEmptyMessageDelayed(GO_LOGIN, SPLASH_DISPLAY_LENGHT);
            }
        }
    }

    /**
     * Back sends the user to the home screen instead of finishing this activity, so the pending
     * delayed message still fires and navigation happens as planned.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private static final int GO_LOGIN = 1;
    private static final int GO_HOME = 2;
    private static final int SPLASH_DISPLAY_LENGHT = 500;

    public boolean IsFirstLauncher() {
        TimingLogger timings = new TimingLogger("TAG","IsFirstLauncher");
        timings.addSplit("do work A");
        timings.addSplit("do work B");
        timings.dumpToLog(); // prints out the timings since the creation of the TimingLogger
        SharedPreferences prefs = getSharedPreferences("Launcher_Record",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // A missing key defaults to true, which is what makes a fresh install count as a first
        // launch.
        boolean isFirstLauncher = prefs.getBoolean("isFirstLauncher", true);
        return isFirstLauncher;
    }

    public void SetFirstLauncher() {
        SharedPreferences prefs = getSharedPreferences("Launcher_Record",
                MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isFirstLauncher", false);
        // commit writes synchronously, so the flag is saved before the delayed navigation runs.
        edit.commit();
    }

    public void GoLogin() {
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    public void GoHome() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        startActivity(intent);
        // 关闭当前页面
        finish();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_LOGIN:
                    GoLogin();
                    break;
                case GO_HOME:
                    GoHome();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so a waiting GO_LOGIN or
        // GO_HOME does not start a screen after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
