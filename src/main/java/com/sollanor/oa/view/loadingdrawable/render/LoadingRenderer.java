package com.sollanor.oa.view.loadingdrawable.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Base of the pictures that a LoadingDrawable shows: it runs an endless animation and has the
 * subclass work out and draw each frame from the progress (0 to 1) of the current cycle.
 */
public abstract class LoadingRenderer {

    private static final long ANIMATION_DURATION = 1333;
    private static final float DEFAULT_SIZE_DP = 56.0f;

    /**
     * The paint the subclass draws with; the drawable's alpha and colour filter are set on it.
     */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width and height in pixels that the drawable asks for.
     */
    protected final float mSize;
    /**
     * The drawable showing this renderer, redrawn on each frame.
     */
    Drawable mDrawable;
    private final ValueAnimator mRenderAnimator = ValueAnimator.ofFloat(0f, 1f);

    protected LoadingRenderer(Context context) {
        mSize = DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density;
        mRenderAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRenderAnimator.setDuration(ANIMATION_DURATION);
        mRenderAnimator.setInterpolator(new LinearInterpolator());
        mRenderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                computeRender((float) animation.getAnimatedValue());
                if (mDrawable != null) {
                    mDrawable.invalidateSelf();
                }
            }
        });
    }

    protected abstract void draw(Canvas canvas, Rect bounds);

    protected abstract void computeRender(float renderProgress);

    void start() {
        mRenderAnimator.start();
    }

    void stop() {
        mRenderAnimator.cancel();
    }

    boolean isRunning() {
        return mRenderAnimator.isRunning();
    }
}
