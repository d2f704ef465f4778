/*
 * Clips every frame to a rounded rectangle the size of the view, then lets ImageView draw the
 * picture into the clipped canvas.
 */
package com.belvivo.publicgroup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture with rounded corners.
 */
public class RoundedImageView extends ImageView {

    /**
     * Path and bounds are reused across frames, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 12dp in pixels: at density 3.0 the corner radius is 36px.
        float radius = 12 * getResources().getDisplayMetrics().density;
        // Taken from the current size on every draw, so the clip follows resizes.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip must precede super.onDraw to affect the picture; the background is drawn before
        // onDraw and keeps square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
