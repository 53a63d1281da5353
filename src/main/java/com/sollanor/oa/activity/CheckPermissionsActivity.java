/*
 * When a page is created, BaseActivity's hooks run first. The page then asks the user for
 * whichever of nine runtime permissions are not yet granted, and calls the update-check hook. It
 * also reverses the base order, so initData runs before the layout hooks.
 */
package com.sollanor.oa.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请页面需要的运行时权限（定位、相机、存储、电话、通讯录），然后检查更新
 */
public class CheckPermissionsActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions; it identifies this request in the result
     * callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only permissions that are not yet granted are collected, so the dialog lists just the
        // missing ones.
        List<String> needed = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // When nothing is missing, no request is made and no dialog appears.
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
        // Runs right after the request is sent, because requestPermissions returns at once without
        // waiting for the user's answer.
        startUpdateCheck();
    }

    /**
     * 先读数据再加载布局（页面在 initData 读取 intent 参数，布局钩子里用它发请求）
     */
    @Override
    void initViewsAndData(Bundle savedInstanceState) {
        initData();
        setContentHooks(savedInstanceState);
    }

    protected void startUpdateCheck() {
    }
}
