/*
 * Each draw builds a new GradientDrawable from the current fields and sizes it to the view, so the
 * setters only store a value and invalidate. The defaults are white to black, top to bottom, with
 * both alpha factors at 1.
 */
package com.misabex.clocklivewallpaper.Theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills itself with a linear gradient from its start colour to its end colour in its direction.
 * Each end's alpha (0 to 1) scales that end colour's own alpha.
 */
public class GradientView extends View {
    public enum GradientDirection {
        LEFT_TO_RIGHT(GradientDrawable.Orientation.LEFT_RIGHT),
        RIGHT_TO_LEFT(GradientDrawable.Orientation.RIGHT_LEFT),
        TOP_TO_BOTTOM(GradientDrawable.Orientation.TOP_BOTTOM),
        BOTTOM_TO_TOP(GradientDrawable.Orientation.BOTTOM_TOP);

        /**
         * The platform orientation that onDraw passes to GradientDrawable for this direction.
         */
        private final GradientDrawable.Orientation orientation;

        GradientDirection(GradientDrawable.Orientation orientation) {
            this.orientation = orientation;
        }
    }

    private int start = Color.WHITE, end = Color.BLACK;
    private float alphaStart = 1f, alphaEnd = 1f;
    private GradientDirection direction = GradientDirection.TOP_TO_BOTTOM;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStart(int start) {
        this.start = start;
        invalidate();
    }

    public void setEnd(int end) {
        this.end = end;
        invalidate();
    }

    public void setDirection(GradientDirection direction) {
        this.direction = direction;
        invalidate();
    }

    public void setAlphaStart(float alphaStart) {
        this.alphaStart = alphaStart;
        invalidate();
    }

    public void setAlphaEnd(float alphaEnd) {
        this.alphaEnd = alphaEnd;
        invalidate();
    }

    private static int withAlpha(int color, float alpha) {
        // Keeps the RGB bits and replaces the top byte with the colour's alpha times the factor;
        // for example, an opaque colour (alpha 255) with factor 0.5 gives round(127.5) = 128.
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * alpha) << 24);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GradientDrawable gradient = new GradientDrawable(direction.orientation,
                new int[]{withAlpha(start, alphaStart), withAlpha(end, alphaEnd)});
        // A new drawable has empty bounds and would draw nothing, so its bounds are set to cover
        // the whole view.
        gradient.setBounds(0, 0, getWidth(), getHeight());
        gradient.draw(canvas);
    }
}
