package com.misabex.clocklivewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The wallpaper host's part, which Robolectric lacks: it gives an engine no surface, so this
 * surface holder hands the engine a canvas on a bitmap for each frame it locks.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class WallpaperHost {
    static Bitmap frame;

    @Implementation
    protected Canvas lockCanvas() {
        return frame == null ? null : new Canvas(frame);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
    }

    /** Creates the service and an engine, and shows the engine on a surface of that size, as the system does. */
    static WallpaperService.Engine start(int width, int height) {
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = Robolectric.setupService(ClockWallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }
}
