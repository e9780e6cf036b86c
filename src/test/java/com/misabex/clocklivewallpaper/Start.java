/*
 * Drives the app as a user would see it and saves images: the splash mid-way, the settings screen
 * it opens, one wallpaper frame, and the home-screen widget. The fixed 360 × 640 dp xhdpi device
 * gives repeatable sizes, and the WallpaperHost and HomeScreen shadows supply the wallpaper
 * surface and the widget host. write and screenshot are the only outputs, and nothing here
 * asserts.
 */
package com.misabex.clocklivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android would, and writes what each part shows to
 * target/start/*.png: `mvn test -Dtest=Start` (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {WallpaperHost.class, HomeScreen.class})
public class Start {
    // Creates target/start if it is missing, and replaces any earlier file of that name.
    private static void write(Bitmap bitmap, String name) throws Exception {
        File file = new File("target/start", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // The decor view covers the whole window, including its bars.
        write(BackgroundTest.drawn(activity.getWindow().getDecorView()), name);
    }

    @Test
    public void app() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // At 2500 ms the splash is caught while its title shows. A further 1000 ms passes the
        // point where it hands over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        screenshot(splash, "splash.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Builds whichever activity the splash's intent names, with that intent, so this follows
        // any change of target.
        screenshot(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get(), "settings.png");
    }

    @Test
    public void wallpaper() throws Exception {
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // The engine runs at the full pixel size of the configured screen.
        WallpaperHost.start(screen.widthPixels, screen.heightPixels);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        write(WallpaperHost.frame, "wallpaper.png");
    }

    @Test
    public void widget() throws Exception {
        HomeScreen home = Shadow.extract(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = home.createWidget(ClockWidget.class, R.layout.preview);
        // Takes the first service start queued with the application, expected here to be the one
        // that creating the widget asked for, and runs WidgetService with it.
        Robolectric.buildService(WidgetService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // awaitClock polls for up to five seconds while the service's timer draws the clock into
        // the widget.
        write(home.awaitClock(id).getBitmap(), "widget.png");
    }
}
