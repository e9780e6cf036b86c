/*
 * Checks the image cropper. CropActivity opens a picked 400 × 300 image whose left half is red and
 * right half blue, and Done stores the crop as Base64 under bgg with bgType 2, at the screen's
 * full aspect ratio. A second run rotates the image first. The remaining test drags the crop
 * window through CropImageView touch events and reads the window back from Edge's shared
 * coordinates, which only this latest view sets.
 */
package com.misabex.clocklivewallpaper.Theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.misabex.clocklivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("deprecation")
public class CropTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** CropActivity on a 400 x 300 image whose left half is red and right half blue. */
    private static CropActivity cropScreen() throws Exception {
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                image.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("imageUri", Uri.fromFile(file).toString());
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private Bitmap stored() {
        byte[] jpeg = Base64.decode(prefs.getString("bgg", ""), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    @Test
    public void doneStoresTheCropOfTheScreensRatioAndRotateTurnsIt() throws Exception {
        CropActivity activity = cropScreen();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The ratio counts the status and navigation bars into the height, so the crop matches the
        // whole screen, not just the content area.
        float screenRatio = metrics.widthPixels / (float) (metrics.heightPixels + activity.getStatusBarHeight() + activity.getNavigationBarHeight());
        shadowOf(activity).clickMenuItem(R.id.done);
        assertEquals(2, prefs.getInt("bgType", 0));
        Bitmap crop = stored();
        // The portrait ratio makes the landscape image's height the limit, so the crop uses all
        // 300 rows.
        assertEquals(300, crop.getHeight());
        assertEquals(screenRatio, crop.getWidth() / (float) crop.getHeight(), 0.02f);
        // The crop's first columns lie in the red half and its last columns in the blue half.
        assertTrue(Color.red(crop.getPixel(2, 150)) > 200 && Color.blue(crop.getPixel(crop.getWidth() - 3, 150)) > 200);

        activity = cropScreen();
        shadowOf(activity).clickMenuItem(R.id.rotate);
        shadowOf(activity).clickMenuItem(R.id.done);
        crop = stored();
        // After rotation the image is 300 × 400, so the full height is now 400.
        assertEquals(400, crop.getHeight());
        assertEquals(screenRatio, crop.getWidth() / (float) crop.getHeight(), 0.02f);
        // Turned a quarter clockwise, the red half is on top.
        assertTrue(Color.red(crop.getPixel(150, 2)) > 200 && Color.blue(crop.getPixel(150, crop.getHeight() - 3)) > 200);
    }

    /**
     * A single move between down and up, all with one timestamp, gives exactly one step of
     * dragging.
     */
    private static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void theWindowKeepsItsRatioAndStaysOnTheImage() throws Exception {
        CropImageView view = cropScreen().findViewById(R.id.CropImageView);
        // Captured before any drag: every later window must keep this width-to-height ratio.
        float ratio = Edge.getWidth() / Edge.getHeight();
        float top = Edge.TOP.getCoordinate(), bottom = Edge.BOTTOM.getCoordinate();

        // A corner dragged inwards shrinks the window at the same ratio.
        drag(view, Edge.RIGHT.getCoordinate(), bottom, Edge.RIGHT.getCoordinate() - 30, bottom - 10);
        assertEquals(ratio, Edge.getWidth() / Edge.getHeight(), 0.01f);
        assertTrue(Edge.BOTTOM.getCoordinate() < bottom);

        // Dragged far outwards it stops at the image, still at the same ratio.
        drag(view, Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate(), view.getWidth() + 500, view.getHeight() + 500);
        assertEquals(ratio, Edge.getWidth() / Edge.getHeight(), 0.01f);
        // The window started at the image's full height, so an outward drag cannot move the
        // bottom, and the top may not rise above where it was.
        assertEquals(bottom, Edge.BOTTOM.getCoordinate(), 0.5f);
        assertTrue(Edge.TOP.getCoordinate() >= top - 0.5f);

        // The centre dragged past the left of the image snaps back with the same size.
        float width = Edge.getWidth(), height = Edge.getHeight();
        float centreX = (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2;
        float centreY = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
        drag(view, centreX, centreY, -200, centreY);
        assertEquals(width, Edge.getWidth(), 0.01f);
        assertEquals(height, Edge.getHeight(), 0.01f);
        // The image is scaled to the view height and centred. In a view 720 wide and 1000 high it
        // is about 1333 wide, so its left edge sits at about -307.
        float imageLeft = (view.getWidth() - 400f * view.getHeight() / 300f) / 2;
        // min with 0 makes the bound the lower of the image's left edge and the view's left edge.
        assertTrue(Edge.LEFT.getCoordinate() >= Math.min(imageLeft, 0) - 0.5f);
        Bitmap crop = view.getCroppedImage();
        // The bitmap cut from the view keeps the same ratio as the window.
        assertEquals(ratio, crop.getWidth() / (float) crop.getHeight(), 0.02f);
    }
}
