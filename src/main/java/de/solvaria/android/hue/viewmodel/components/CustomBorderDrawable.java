package de.solvaria.android.hue.viewmodel.components;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Shape drawable with rounded corners and a changeable fill colour.
 */
class CustomBorderDrawable extends ShapeDrawable {

    private final static int WIDTH = 0;

    private final Paint fillpaint;


    /**
     * Sets a corner path effect on the fill {@link Paint} of this drawable.
     *
     * @param shape
     *            the shape to draw
     */
    public CustomBorderDrawable(Shape shape) {
        super(shape);
        fillpaint = this.getPaint();
        // The 15 is the corner radius in pixels; the effect rounds every corner of the drawn
        // shape.
        fillpaint.setPathEffect(new CornerPathEffect(15));
        Paint strokepaint = new Paint(fillpaint);
        strokepaint.setStyle(Paint.Style.STROKE);
        strokepaint.setStrokeWidth(WIDTH);
        strokepaint.setARGB(0, 0, 0, 0);
    }

    /**
     * Draws the shape on the canvas with the given {@link Paint}.
     */
    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        // Draws with whatever paint the framework passes, so only the fill paint takes effect.
        shape.draw(canvas, paint);
    }


    /**
     * Changes the colour of the paint this drawable draws with, since fillpaint is the drawable's
     * own paint.
     */
    public void setFillColour(final int fillColour) {
        fillpaint.setColor(fillColour);
    }


}
