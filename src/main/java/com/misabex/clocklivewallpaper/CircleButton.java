/*
 * Paints a filled circle, then the normal image drawing over it, then centred text on top. It
 * redraws whenever the pressed state changes, so the circle colour follows the touch.
 */
package com.misabex.clocklivewallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The round image button of the settings screen: a circle of one colour, darker while pressed,
 * with its image and its word (the content description) on it.
 */
public class CircleButton extends AppCompatImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 12sp to pixels with the scaled density, so the label follows the user's font
        // size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Without this invalidate the circle would keep its old colour after a press, because
        // onDraw picks the colour from isPressed.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        circlePaint.setColor(getResources().getColor(isPressed() ? R.color.ColorPressed : R.color.ColorPrimary));
        // The radius is half the shorter side, so the circle fits inside a view that is not
        // square.
        canvas.drawCircle(cx, cy, Math.min(cx, cy), circlePaint);
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically on cy instead of putting the baseline there.
            canvas.drawText(getContentDescription().toString(), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
