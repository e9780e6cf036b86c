/*
 * Keeps the colour in four seek bars rather than in a field: getColor rebuilds it from their
 * progress on every call, and every slider change pushes the result into the preview panel. The
 * constructor loads the initial colour into the bars before attaching the listeners, so the
 * preview is set once explicitly afterwards.
 */
package com.misabex.clocklivewallpaper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

/**
 * Picks a colour by hue, saturation and brightness, and by opacity once the alpha slider is made
 * visible; without it the picked colour is opaque. OK hands the colour to the listener once and
 * closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Hue is held in degrees, saturation and value in percent, and alpha in 0 to 255; the ranges
     * follow from how the constructor fills the bars.
     */
    private final SeekBar hue, saturation, value, alpha;
    private final ColorPickerPanelView newColor;
    private boolean alphaSliderVisible;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        setContentView(R.layout.color_picker);
        hue = findViewById(R.id.hue);
        saturation = findViewById(R.id.saturation);
        value = findViewById(R.id.value);
        alpha = findViewById(R.id.alpha);
        newColor = findViewById(R.id.new_color_panel);
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        // Hue is rounded to whole degrees, and saturation and value to whole percents, so a round
        // trip can shift the colour slightly; for example, saturation 0.505 becomes 51 and is read
        // back as 0.51.
        hue.setProgress(Math.round(hsv[0]));
        saturation.setProgress(Math.round(hsv[1] * 100));
        value.setProgress(Math.round(hsv[2] * 100));
        // Alpha is loaded even while its row is hidden, so showing the slider later reveals the
        // initial colour's own opacity.
        alpha.setProgress(Color.alpha(initialColor));
        for (SeekBar bar : new SeekBar[]{hue, saturation, value, alpha}) {
            bar.setOnSeekBarChangeListener(this);
        }
        newColor.setColor(getColor());
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is read at click time, so it may be set after show, as
                    // GradienActivity does.
                    listener.onColorChanged(getColor());
                }
                dismiss();
            }
        });
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        // The preview is recomputed because this flag switches getColor between the slider's alpha
        // and 0xFF.
        findViewById(R.id.alpha_row).setVisibility(visible ? View.VISIBLE : View.GONE);
        newColor.setColor(getColor());
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int getColor() {
        float[] hsv = {hue.getProgress(), saturation.getProgress() / 100f, value.getProgress() / 100f};
        // While the alpha slider is hidden, 0xFF makes the colour fully opaque, whatever the
        // slider's progress.
        return Color.HSVToColor(alphaSliderVisible ? alpha.getProgress() : 0xFF, hsv);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        newColor.setColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
