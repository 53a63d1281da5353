/*
 * Adapts a LoadingRenderer to the Drawable API. Construction links the renderer back to this
 * drawable so its animation frames can invalidate it. draw hands the bounds to the renderer, alpha
 * and colour filter go onto the renderer's paint, and start, stop and isRunning go to its
 * animator.
 */
package com.sollanor.oa.view.loadingdrawable.render;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A drawable that shows the animation of a LoadingRenderer between start() and stop().
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private final LoadingRenderer mLoadingRender;

    public LoadingDrawable(LoadingRenderer loadingRender) {
        mLoadingRender = loadingRender;
        // Without this link, frames would still be computed but nothing would redraw. The renderer
        // redraws only the last drawable built on it.
        mLoadingRender.mDrawable = this;
    }

    @Override
    public void draw(Canvas canvas) {
        mLoadingRender.draw(canvas, getBounds());
    }

    @Override
    public void setAlpha(int alpha) {
        mLoadingRender.mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mLoadingRender.mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The renderer's size truncated to whole pixels: 56 dp at density 1.5 gives 84.
        return (int) mLoadingRender.mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mLoadingRender.mSize;
    }

    @Override
    public void start() {
        mLoadingRender.start();
    }

    @Override
    public void stop() {
        mLoadingRender.stop();
    }

    @Override
    public boolean isRunning() {
        return mLoadingRender.isRunning();
    }
}
