/*
 * Checks how the wallpaper settings screen chooses, stores and previews its background. A picked
 * solid colour stores bgType 0, a saved gradient stores bgType 1, and a Base64 PNG under bgg with
 * bgType 2 selects the image. Each test starts an activity, acts through its buttons or through
 * preferences written beforehand, then reads the stored keys and the pixels the preview view
 * draws. pickColor is borrowed from SettingsTest, and drawn is shared with the other tests.
 */
package com.misabex.clocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;

import com.misabex.clocklivewallpaper.Theme.GradienActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("deprecation")
public class BackgroundTest {
    /**
     * Robolectric gives each test fresh default preferences, so every test starts from the keys it
     * writes itself.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** The view as it draws itself, at its own size. */
    static Bitmap drawn(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aSolidColourIsStoredAndPreviewedInPlaceOfAnImage() {
        // Storing the image type first shows that picking a colour switches bgType back to 0, not
        // just that 0 is a default.
        prefs.edit().putInt("bgType", 2).commit();
        WallpapeActivity activity = Robolectric.buildActivity(WallpapeActivity.class).setup().get();
        // Hue 240 at full saturation and value with alpha 0xFF gives 0xFF0000FF, which is
        // Color.BLUE.
        SettingsTest.pickColor(activity, R.id.button1, 240, 0xFF);
        assertEquals(Color.BLUE, prefs.getInt("bgcolor", 0));
        assertEquals(0, prefs.getInt("bgType", -1));
        View preview = activity.findViewById(R.id.gradientView);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(Color.BLUE, drawn(preview).getPixel(preview.getWidth() / 2, preview.getHeight() / 2));
    }

    @Test
    public void aSavedGradientIsStoredAndPreviewedOnReturn() {
        WallpapeActivity activity = Robolectric.buildActivity(WallpapeActivity.class).setup().get();
        activity.findViewById(R.id.button2).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(GradienActivity.class.getName(), request.getComponent().getClassName());

        // The first gradient screen is left through the up button without saving, and no
        // startColor may be stored.
        GradienActivity leftUnsaved = Robolectric.buildActivity(GradienActivity.class, request).setup().get();
        SettingsTest.pickColor(leftUnsaved, R.id.start, 0, 0xFF);
        shadowOf(leftUnsaved).clickMenuItem(android.R.id.home);
        assertTrue(leftUnsaved.isFinishing());
        assertFalse(prefs.contains("startColor"));

        // A second screen built from the same request intent starts clean. Hue 0 picks red as the
        // start colour and hue 120 picks green as the end colour.
        GradienActivity gradient = Robolectric.buildActivity(GradienActivity.class, request).setup().get();
        SettingsTest.pickColor(gradient, R.id.start, 0, 0xFF);
        SettingsTest.pickColor(gradient, R.id.end, 120, 0xFF);
        gradient.findViewById(R.id.left_to_right).performClick();
        gradient.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gradient).getResultCode());
        assertEquals(Color.RED, prefs.getInt("startColor", 0));
        assertEquals(Color.GREEN, prefs.getInt("endColor", 0));
        // The left-to-right button stores direction 1.
        assertEquals(1, prefs.getInt("direction", 0));
        assertEquals(1, prefs.getInt("bgType", 0));

        // Delivering the OK result is what makes the settings screen redraw its preview from the
        // new keys.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        View preview = activity.findViewById(R.id.gradientView);
        Bitmap shown = drawn(preview);
        // Pixels one step inside the top corners sit close to the pure start and end colours, so a
        // threshold of 200 tolerates the blend.
        assertTrue(Color.red(shown.getPixel(1, 1)) > 200);
        assertTrue(Color.green(shown.getPixel(preview.getWidth() - 2, 1)) > 200);
    }

    @Test
    public void theStoredTypeDecidesWhichPreviewShows() {
        Bitmap image = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image goes in as Base64 of PNG bytes, the form the activity reads from bgg.
        prefs.edit().putInt("bgType", 2).putString("bgg", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).commit();
        WallpapeActivity activity = Robolectric.buildActivity(WallpapeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bg_layout).getVisibility());
        // INVISIBLE, not GONE, so the gradient view keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gradientView).getVisibility());

        // Direction 4 with endAlpha 0.5 should put the end colour at the top at about half alpha,
        // which is under 200, and the opaque start colour at the bottom.
        prefs.edit().putInt("bgType", 1).putInt("startColor", Color.RED).putInt("endColor", Color.GREEN).putInt("direction", 4).putFloat("endAlpha", 0.5f).commit();
        activity = Robolectric.buildActivity(WallpapeActivity.class).setup().get();
        View preview = activity.findViewById(R.id.gradientView);
        assertEquals(View.VISIBLE, preview.getVisibility());
        Bitmap shown = drawn(preview);
        assertTrue(Color.green(shown.getPixel(1, 1)) > 200 && Color.alpha(shown.getPixel(1, 1)) < 200);
        assertTrue(Color.red(shown.getPixel(1, preview.getHeight() - 2)) > 200);
    }
}
