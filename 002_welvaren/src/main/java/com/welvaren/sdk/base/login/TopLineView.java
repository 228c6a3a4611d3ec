/*
 * A View that paints one filled rounded rectangle. setRadius and setLineColor each store their
 * value and trigger a redraw.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The coloured line along the top edge of the SDK dialogs, rounded to the dialog's corners.
 */
public class TopLineView extends View {
    /**
     * The paint keeps its default black colour until setLineColor is called.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * 0 draws square corners.
     */
    private float radius = 0.0F;

    public TopLineView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rounded rect is twice the view's height so only its rounded top half shows.
        rect.set(0, 0, getWidth(), getHeight() * 2.0F);
        // Example: a 4 px tall view with radius 4 draws a rect 8 px tall. Its lower half, with the
        // bottom corners, falls outside the view, leaving a straight bottom edge.
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
