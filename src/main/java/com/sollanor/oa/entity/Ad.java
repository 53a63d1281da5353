/*
 * Read-only holder for one carousel ad. It has no setters, so its fields are filled only from
 * outside, for example by JSON parsing.
 */
package com.sollanor.oa.entity;

/**
 * 首页轮播广告，image_path 是相对服务器地址的图片路径
 */
public class Ad {

    private String title;
    private String url;
    private String image_path;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_path() {
        return image_path;
    }
}
