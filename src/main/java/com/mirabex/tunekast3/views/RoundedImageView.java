/*
 * Clips drawing to a rounded rectangle the size of the view before ImageView draws, then restores
 * the canvas. The path is rebuilt every frame from the current size and radius, so a resize needs
 * no extra handling.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose image is drawn with rounded corners of the radius set.
 */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private float radius;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // With the default radius of 0 the corners stay square.
        clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
