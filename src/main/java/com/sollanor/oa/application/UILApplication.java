/*
 * Sets up the shared universal-image-loader instance once, then lets callers show a URL's image in
 * an ImageView using that configuration.
 */
package com.sollanor.oa.application;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（universal-image-loader）
 */
public class UILApplication {

    /**
     * App 启动时调用；图片缓存在内存和磁盘
     */
    public static void init(Context context) {
        // These options become the default for every displayImage call, so LoadImage gets memory
        // and disk caching without passing options.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build());
    }

    public static void LoadImage(String url, ImageView imageView) {
        // Needs init to have run first; ImageLoader refuses to display before it is configured.
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
