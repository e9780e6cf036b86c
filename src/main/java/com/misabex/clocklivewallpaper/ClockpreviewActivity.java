/*
 * Settings screen that writes the clock's size and position to the default shared preferences and
 * redraws an AnalogClock from those same preferences after each change, so the preview shows what
 * has been stored. Both listeners commit first and call updateClock second. The first draw is
 * posted to the frame so that it runs after layout, when the frame's position on the screen is
 * known.
 */
package com.misabex.clocklivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

/**
 * Shows the clock as the wallpaper draws it, and sets where: the SeekBar stores its size (0 to 10)
 * and a touch on the preview stores its centre ("x", "y", in screen pixels).
 */
@SuppressWarnings("deprecation")
public class ClockpreviewActivity extends AppCompatActivity {
    private SharedPreferences prefs;
    private AnalogClock clock;
    private FrameLayout frame;
    /**
     * Screen size in pixels. Half of each is the default clock centre, and the width is the base
     * for the clock size.
     */
    private int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_preview);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        clock = new AnalogClock(this);
        frame = findViewById(R.id.clock);
        frame.addView(clock);
        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are relative to the screen, which matches how the position is
                // stored; updateClock turns them back into frame coordinates. commit writes
                // synchronously, so the redraw that follows reads the new values.
                prefs.edit().putInt("x", (int) event.getRawX()).putInt("y", (int) event.getRawY()).commit();
                updateClock();
                return true;
            }
        });
        SeekBar size = findViewById(R.id.size);
        // The default 9 must match the default read in updateClock, or the bar and the drawn clock
        // would disagree before the first change.
        size.setProgress(prefs.getInt("size", 9));
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                prefs.edit().putInt("size", progress).commit();
                updateClock();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Posting defers the first draw until the frame has been laid out; called directly here,
        // getLocationOnScreen would report the position from before layout.
        frame.post(new Runnable() {
            @Override
            public void run() {
                updateClock();
            }
        });
    }

    /**
     * Configures the clock from the stored settings as ClockWallpaperService does, at the stored
     * screen position less where the preview sits on the screen.
     */
    private void updateClock() {
        int[] location = new int[2];
        // The frame's offset on the screen is subtracted below, so a stored screen point lands at
        // the same spot inside the preview.
        frame.getLocationOnScreen(location);
        int backgroundColor = prefs.getInt("bgcolor", 0xFF333333);
        frame.setBackgroundColor(backgroundColor);
        // Progress p maps to a clock size of width * (p + 1) / 11. So 0 gives width / 11, and the
        // default 9 gives width * 10 / 11, for example about 981 px on a 1080 px wide screen.
        clock.config(prefs.getInt("x", width / 2) - location[0], prefs.getInt("y", height / 2) - location[1],
                (int) (width * (prefs.getInt("size", 9) + 1) / 11f), new Date(),
                prefs.getBoolean("displayHandSec", true), prefs.getBoolean("date", true),
                prefs.getBoolean("day", true), prefs.getBoolean("month", true),
                prefs.getInt("seccolor", Color.RED), prefs.getInt("textcolor", Color.WHITE),
                prefs.getInt("clockcolor", 0), prefs.getInt("minclor", Color.WHITE),
                prefs.getString("font", "1"), prefs.getBoolean("shape", true), prefs.getBoolean("num", true),
                backgroundColor, prefs.getBoolean("digi", true), prefs.getBoolean("24h", false),
                prefs.getBoolean("shadow", false), prefs.getBoolean("com", true), 0f,
                prefs.getInt("hourcolor", Color.WHITE));
        clock.invalidate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // The slide animation is applied right after finish so that it replaces the default
            // exit transition.
            overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
