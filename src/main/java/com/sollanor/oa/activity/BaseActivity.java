/*
 * Gives every page one fixed start-up order. onCreate runs the layout hooks, then initData, then
 * the event and listener hooks, showUserInfo, and the two load hooks. Each hook is an empty method
 * that a subclass may override. onDestroy calls onReleaseData after the platform teardown.
 * initViewsAndData is package-private, so a subclass in this package can change the layout and
 * data order.
 */
package com.sollanor.oa.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 页面基类：onCreate 依次调用下面的钩子，子类重写需要的那些
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and data come first, so every later hook sees the content view and whatever
        // initData prepared.
        initViewsAndData(savedInstanceState);
        initEvents();
        initListeners();
        setListener();
        setListeners();
        showUserInfo();
        loadData();
        onLoadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so subclasses release their data once the platform teardown
        // has finished.
        onReleaseData();
    }

    /**
     * 先加载布局再初始化数据（initData 可以使用绑定的控件）
     */
    void initViewsAndData(Bundle savedInstanceState) {
        setContentHooks(savedInstanceState);
        initData();
    }

    /**
     * 加载布局：子类只重写其中一个
     */
    void setContentHooks(Bundle savedInstanceState) {
        // All nine hooks run in this order. If a subclass overrides several of them and each sets
        // a content view, the last setContentView replaces the earlier layouts.
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initContent(savedInstanceState);
        initLayout(savedInstanceState);
        initActivity(savedInstanceState);
        initContentView(savedInstanceState);
        onInit(savedInstanceState);
        setup(savedInstanceState);
        setupActivity(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void initLayout(Bundle savedInstanceState) {
    }

    protected void initActivity(Bundle savedInstanceState) {
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void setup(Bundle savedInstanceState) {
    }

    protected void setupActivity(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initEvents() {
    }

    protected void initListeners() {
    }

    public void setListener() {
    }

    protected void setListeners() {
    }

    protected void showUserInfo() {
    }

    protected void loadData() {
    }

    protected void onLoadData() {
    }

    protected void onReleaseData() {
    }
}
