/*
 * Mutable entry in the repair picture grid; state tells whether bmp holds a chosen picture or the
 * entry is the add placeholder.
 */
package com.sollanor.oa.entity;

import android.graphics.Bitmap;

/**
 * 报修图片：state 0 为添加图片的占位，1 为已选的图片
 */
public class AdvicePic {
    private int state;
    private Bitmap bmp;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}
