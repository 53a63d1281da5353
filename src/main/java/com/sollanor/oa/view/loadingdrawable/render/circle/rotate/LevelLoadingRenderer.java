/*
 * Draws a blue round-capped stroke inside the drawable's bounds. computeRender turns progress 0..1
 * into a start angle of 0..360 degrees, which draw then uses.
 */
package com.sollanor.oa.view.loadingdrawable.render.circle.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sollanor.oa.view.loadingdrawable.render.LoadingRenderer;

/**
 * A three-quarter circle arc that turns once per animation cycle.
 */
public class LevelLoadingRenderer extends LoadingRenderer {

    private static final float STROKE_WIDTH_DP = 2.5f;
    private static final float SWEEP_ANGLE = 270f;

    private final RectF mArcBounds = new RectF();
    private float mRotation;

    public LevelLoadingRenderer(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0x2F, 0x80, 0xED));
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds) {
        // The inset is a full stroke width, so the stroke, centred on the arc, keeps half its
        // width clear of the edge. At density 2 the stroke is 5 px, and 112 px bounds give a 102
        // px arc box.
        float inset = mPaint.getStrokeWidth();
        mArcBounds.set(bounds);
        mArcBounds.inset(inset, inset);
        // Angles run clockwise from three o'clock, and useCenter false draws an open arc rather
        // than a wedge.
        canvas.drawArc(mArcBounds, mRotation, SWEEP_ANGLE, false, mPaint);
    }

    @Override
    protected void computeRender(float renderProgress) {
        // Progress 0.25 starts the arc at 90 degrees, the six o'clock point.
        mRotation = renderProgress * 360f;
    }
}
