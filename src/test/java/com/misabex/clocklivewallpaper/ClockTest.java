/*
 * Runs the live wallpaper engine through the WallpaperHost shadow and checks what its frames show.
 * start creates the engine at 300 × 600, nextFrame advances the main looper by a second, and pixel
 * reads WallpaperHost.frame. The tests cover each background type, preference changes while the
 * engine runs, a rotated surface, the compass sensors, and the size and place stored by the
 * preview screen. A last group renders AnalogClock directly at a fixed moment and compares whole
 * bitmaps to show that each option changes the drawing.
 */
package com.misabex.clocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Installing WallpaperHost as a shadow is what lets start and frame reach the engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperHost.class)
@SuppressWarnings("deprecation")
public class ClockTest {
    /**
     * A portrait surface. The rotation test swaps the two values.
     */
    private static final int W = 300, H = 600;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private static void nextFrame() {
        // Moves the looper's clock forward one second and runs everything due by then, and the
        // tests count on this to bring a fresh frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int pixel(int x, int y) {
        return WallpaperHost.frame.getPixel(x, y);
    }

    @Test
    public void framesPaintTheStoredBackgroundsUnderTheClock() {
        // The centre pixel takes the seccolor value, so yellow there shows the clock is drawn over
        // the background.
        prefs.edit().putInt("bgType", 0).putInt("bgcolor", Color.BLUE).putInt("seccolor", Color.YELLOW).commit();
        WallpaperHost.start(W, H);
        nextFrame();
        assertEquals(Color.BLUE, pixel(2, 2));
        assertEquals(Color.YELLOW, pixel(W / 2, H / 2));

        // Direction 3 runs from top to bottom: red near the top-left, green near the bottom-left.
        prefs.edit().putInt("bgType", 1).putInt("startColor", Color.RED).putInt("endColor", Color.GREEN).putInt("direction", 3).commit();
        nextFrame();
        assertTrue(Color.red(pixel(2, 2)) > 200 && Color.green(pixel(2, H - 3)) > 200);

        // Direction 1 runs from left to right, so the bottom-left is red and the top-right is
        // green.
        prefs.edit().putInt("direction", 1).commit();
        nextFrame();
        assertTrue(Color.red(pixel(2, H - 3)) > 200 && Color.green(pixel(W - 3, 2)) > 200);

        Bitmap image = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 30 × 60 magenta image stored as Base64 PNG should fill the corner, with the clock
        // still on top.
        prefs.edit().putInt("bgType", 2).putString("bgg", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).commit();
        nextFrame();
        assertEquals(Color.MAGENTA, pixel(2, 2));
        assertEquals(Color.YELLOW, pixel(W / 2, H / 2));

        // A value that is not a valid encoded image falls back to the solid bgcolor, still blue
        // from the first step.
        prefs.edit().putString("bgg", "not an image").commit();
        nextFrame();
        assertEquals(Color.BLUE, pixel(2, 2));
    }

    @Test
    public void aSettingChangedWhileTheEngineLivesShowsInTheNextFrame() {
        WallpaperHost.start(W, H);
        nextFrame();
        // With no seccolor stored, the centre is red.
        assertEquals(Color.RED, pixel(W / 2, H / 2));
        // Preferences are written while the engine is alive, with no restart, and the next frame
        // must already show them.
        prefs.edit().putInt("seccolor", Color.CYAN).putInt("bgcolor", Color.DKGRAY).commit();
        nextFrame();
        assertEquals(Color.CYAN, pixel(W / 2, H / 2));
        assertEquals(Color.DKGRAY, pixel(2, 2));
    }

    @Test
    public void aRotatedSurfaceKeepsGettingFrames() {
        WallpaperService.Engine engine = WallpaperHost.start(W, H);
        nextFrame();
        // The bitmap is swapped for a landscape one before the surface change so that the new size
        // has somewhere to draw.
        WallpaperHost.frame = Bitmap.createBitmap(H, W, Bitmap.Config.ARGB_8888);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, H, W);
        nextFrame();
        // The hub is found at the centre of the new 600 × 300 surface, at (300, 150).
        assertEquals(Color.RED, pixel(H / 2, W / 2));
    }

    @Test
    public void sensorEventsGiveTheCompassAHeadingWhileTheWallpaperShows() throws Exception {
        // Robolectric's sensor manager has no sensors until the test adds them.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(magnetic);
        WallpaperService.Engine engine = WallpaperHost.start(W, H);
        // The phone lies flat with magnetic north to its right: the top of the screen faces west.
        for (int i = 0; i < 50; i++) {
            // Gravity along +z means the phone lies flat, face up. A field of (30, 0, -40) points
            // north along +x, to the right, so the top faces west and the heading is 270°. The
            // pair is sent many times so the check does not rest on a single reading.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[]{0, 0, 9.8f}).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[]{30, 0, -40}).build());
        }
        // Reads the engine's private field by reflection, so renaming the field breaks this test.
        java.lang.reflect.Field azimuth = engine.getClass().getDeclaredField("azimuth");
        azimuth.setAccessible(true);
        assertEquals(270f, azimuth.getFloat(engine), 1f);

        // The engine is itself the listener that registers with the sensor manager.
        SensorEventListener listener = (SensorEventListener) engine;
        // Hiding the wallpaper unregisters the listener, showing it registers the listener again
        // for the magnetic sensor, and destroying the surface unregisters it.
        engine.onVisibilityChanged(false);
        assertFalse(shadowOf(sensors).hasListener(listener));
        engine.onVisibilityChanged(true);
        assertTrue(shadowOf(sensors).hasListener(listener, magnetic));
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertFalse(shadowOf(sensors).hasListener(listener));
    }

    @Test
    public void thePreviewStoresSizeAndPlaceThatTheEngineDrawsBy() {
        // Size 1 with a yellow hub on blue sets up the first look at the preview before size and
        // place change.
        prefs.edit().putInt("size", 1).putInt("seccolor", Color.YELLOW).putInt("clockcolor", Color.GRAY).putInt("bgcolor", Color.BLUE).commit();
        ClockpreviewActivity preview = Robolectric.buildActivity(ClockpreviewActivity.class).setup().get();
        // On opening, the hub sits at the middle of the screen, as the wallpaper draws it, not an action bar lower.
        View frame = preview.findViewById(R.id.clock);
        int[] place = new int[2];
        frame.getLocationOnScreen(place);
        Bitmap shown = BackgroundTest.drawn(frame);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // Subtracting the view's on-screen origin from the screen centre gives the hub's pixel
        // inside the view.
        int hub = shown.getPixel(screen.widthPixels / 2 - place[0], screen.heightPixels / 2 - place[1]);
        assertTrue(Color.red(hub) > 200 && Color.green(hub) > 200 && Color.blue(hub) < 100);
        ((SeekBar) preview.findViewById(R.id.size)).setProgress(2);
        long now = SystemClock.uptimeMillis();
        // A single touch at (60, 150) in the view moves the clock, and its coordinates are stored
        // unchanged as x and y.
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 150, 0);
        preview.findViewById(R.id.clock).dispatchTouchEvent(touch);
        assertEquals(2, prefs.getInt("size", 9));
        assertEquals(60, prefs.getInt("x", 0));
        assertEquals(150, prefs.getInt("y", 0));

        // A fresh engine must read the new size and place from preferences.
        WallpaperHost.start(W, H);
        nextFrame();
        int centre = pixel(60, 150);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) > 200 && Color.blue(centre) < 100);
        // size 2 is 3/11 of the width: a face of radius about 42, where the default size's is 142.
        assertNotEquals(Color.BLUE, pixel(60 + 28, 150 + 28));
        assertEquals(Color.BLUE, pixel(60 + 35, 150 + 35));
    }

    /**
     * Centre (150, 150) and size 280 at a fixed time, so two calls with the same arguments must
     * produce identical pixels.
     */
    private static Bitmap clock(String font, boolean round, boolean arabic, boolean twentyFour) {
        AnalogClock clock = new AnalogClock(RuntimeEnvironment.getApplication());
        Date time = new GregorianCalendar(2026, 0, 5, 15, 30, 0).getTime();
        clock.config(150, 150, 280, time, true, true, true, true, Color.RED, Color.WHITE, Color.GRAY,
                Color.WHITE, font, round, arabic, Color.BLACK, true, twentyFour, false, false, 0, Color.WHITE);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Exact comparison of every pixel. Both bitmaps come from clock, so they are always 300 × 300.
     */
    private static boolean same(Bitmap a, Bitmap b) {
        int[] pa = new int[a.getWidth() * a.getHeight()], pb = new int[pa.length];
        a.getPixels(pa, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getPixels(pb, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return Arrays.equals(pa, pb);
    }

    @Test
    public void numeralsTimeFormatShapeAndFontDrawDifferently() {
        Bitmap plain = clock("1", true, true, false);
        // Identical arguments give identical bitmaps, which proves each later difference comes
        // from the one changed argument.
        assertTrue(same(plain, clock("1", true, true, false)));
        assertFalse(same(plain, clock("1", true, false, false)));
        assertFalse(same(plain, clock("1", true, true, true)));
        assertFalse(same(plain, clock("1", false, true, false)));
        assertFalse(same(plain, clock("5", true, true, false)));
        // The round face fills its corner-less circle; the square face fills its corners too.
        assertEquals(Color.TRANSPARENT, plain.getPixel(15, 15));
        assertEquals(Color.GRAY, clock("1", false, true, false).getPixel(30, 30));
    }
}
