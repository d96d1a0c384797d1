/*
 * Image view that clips its drawing to a rounded rectangle matching its bounds.
 */
package com.seldato.meiya.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Corner radius of 5dp, e.g. 10 px at density 2.
        mRadius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt each frame from the current size, reusing one path and rect so drawing allocates
        // nothing.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // Clipping before super.onDraw rounds the image; the background is drawn earlier by
        // View.draw and stays square.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
