/*
 * Draws one colour with a thin grey stroke around it. setColor only stores the colour in a paint
 * and requests a redraw.
 */
package com.misabex.clocklivewallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A panel filled with one colour, alpha included, inside a grey border.
 */
public class ColorPickerPanelView extends View {
    private static final float BORDER_WIDTH_PX = 2;
    private final Paint borderPaint = new Paint();
    private final Paint colorPaint = new Paint();

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_WIDTH_PX);
        // The panel shows black until a caller sets a colour.
        setColor(Color.BLACK);
    }

    public void setColor(int color) {
        colorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill stops one border width short of each side, so a translucent colour does not
        // blend into the border stroke.
        canvas.drawRect(BORDER_WIDTH_PX, BORDER_WIDTH_PX, getWidth() - BORDER_WIDTH_PX,
                getHeight() - BORDER_WIDTH_PX, colorPaint);
        // A stroke is centred on its path, so insetting by half the width keeps the whole 2 px
        // border inside the view.
        canvas.drawRect(BORDER_WIDTH_PX / 2, BORDER_WIDTH_PX / 2, getWidth() - BORDER_WIDTH_PX / 2,
                getHeight() - BORDER_WIDTH_PX / 2, borderPaint);
    }
}
