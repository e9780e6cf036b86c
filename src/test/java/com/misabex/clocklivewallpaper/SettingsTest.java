/*
 * Checks the splash screen and the settings screen through their views and the preferences they
 * store. The splash's typed title and timed hand-over are traced on the main looper's clock, and
 * an ad error path opens settings once. Each settings control is clicked, or its dialog is driven,
 * and then the stored key or the started intent is checked. pickColor drives the colour picker
 * dialog and is reused by BackgroundTest.
 */
package com.misabex.clocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("deprecation")
public class SettingsTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * setup runs create, start and resume and makes the activity visible, so its views are laid
     * out and clickable.
     */
    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void splashTypesTheNameThenOpensSettings() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Typewriter title = splash.findViewById(R.id.textView);
        // Four characters are shown after 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Cloc", title.getText().toString());
        // At 3400 ms the full name is shown but nothing has started yet. At 3500 ms settings is
        // started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(splash.getString(R.string.app_name), title.getText().toString());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void anAdErrorOpensSettingsOnceAndAClosedSplashNoLongerListens() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        // Showing the ad here ends in its error path, and that alone must open settings at once.
        UnityAds.show(splash, "Interstitial_Android");
        assertEquals(SettingsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Four seconds later, past the point where the timer would also hand over, no second start
        // is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // After the splash is destroyed, another error must start nothing.
        controller.destroy();
        UnityAds.show(splash, "Interstitial_Android");
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void switchesStoreTheirKeysAtOnce() {
        SettingsActivity activity = settings();
        int[] ids = {R.id.format, R.id.show_day, R.id.smtt, R.id.show_second_arrow, R.id.show_date, R.id.show_month, R.id.show_digital_clock};
        // This array is paired by index with the one above, so the two must stay in the same
        // order.
        String[] keys = {"24h", "day", "shadow", "displayHandSec", "date", "month", "digi"};
        for (int i = 0; i < ids.length; i++) {
            SwitchCompat toggle = activity.findViewById(ids[i]);
            boolean was = toggle.isChecked();
            toggle.performClick();
            // The default is the switch's old state, so a key that was never written fails the
            // check.
            assertEquals(keys[i], !was, prefs.getBoolean(keys[i], was));
        }
    }

    @Test
    public void compassRowHidesOnlyWithoutAMagneticSensor() {
        SettingsActivity activity = settings();
        // Without a magnetic sensor the row is hidden and com is stored as false; a missing key
        // would read as the default true and fail.
        assertEquals(View.GONE, activity.findViewById(R.id.compp).getVisibility());
        assertFalse(prefs.getBoolean("com", true));

        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        activity = settings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compp).getVisibility());
        SwitchCompat compass = activity.findViewById(R.id.w);
        compass.performClick();
        assertEquals(compass.isChecked(), prefs.getBoolean("com", !compass.isChecked()));
    }

    /** Picks a fully saturated and bright colour of that hue and alpha in the picker that the click opens. */
    static Dialog pickColor(Activity activity, int button, int hue, int alpha) {
        // The click must open the picker, which is then taken as the latest dialog.
        activity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.hue)).setProgress(hue);
        ((SeekBar) dialog.findViewById(R.id.saturation)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.value)).setProgress(100);
        ((SeekBar) dialog.findViewById(R.id.alpha)).setProgress(alpha);
        dialog.findViewById(R.id.ok).performClick();
        // The dialog is returned so that callers can check it closed after OK.
        return dialog;
    }

    @Test
    public void aPickedColourIsStoredAndShown() {
        SettingsActivity activity = settings();
        View panel = activity.findViewById(R.id.c);
        Dialog dialog = pickColor(activity, R.id.c, 120, 0x80);
        assertFalse(dialog.isShowing());
        // Picked at alpha 0x80, the text colour is still stored opaque, as 0xFF00FF00.
        assertEquals(0xFF00FF00, prefs.getInt("textcolor", 0));
        assertEquals(0xFF00FF00, BackgroundTest.drawn(panel).getPixel(panel.getWidth() / 2, panel.getHeight() / 2));
    }

    @Test
    public void onlyTheClockColourKeepsThePickedAlpha() {
        SettingsActivity activity = settings();
        pickColor(activity, R.id.d, 120, 0x80);
        // The clock colour keeps the picked alpha and is stored as 0x8000FF00.
        assertEquals(0x8000FF00, prefs.getInt("clockcolor", 0));
        // These ids are paired by index with the keys below, and each of the three is stored
        // opaque whatever alpha is picked.
        int[] opaque = {R.id.b, R.id.sm, R.id.sh};
        String[] keys = {"seccolor", "minclor", "hourcolor"};
        for (int i = 0; i < opaque.length; i++) {
            pickColor(activity, opaque[i], 120, 0x80);
            assertEquals(keys[i], 0xFF00FF00, prefs.getInt(keys[i], 0));
        }
    }

    @Test
    public void aFontPickIsStoredAsItsNumber() {
        prefs.edit().putString("font", "3").commit();
        SettingsActivity activity = settings();
        activity.findViewById(R.id.button4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Radio button n stands for font n + 1: the stored "3" checks radio2, radio9 stores "10"
        // and radio0 stores "1".
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio2)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.radio9)).performClick();
        assertEquals("10", prefs.getString("font", null));
        ((RadioButton) dialog.findViewById(R.id.radio0)).performClick();
        assertEquals("1", prefs.getString("font", null));
    }

    @Test
    public void shapeAndNumeralChoicesStoreTheirBooleans() {
        SettingsActivity activity = settings();
        activity.findViewById(R.id.shape).performClick();
        ShadowAlertDialog shape = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Square", shape.getItems()[1].toString());
        // The second item, "Square", stores shape as false.
        shape.clickOnItem(1);
        assertFalse(prefs.getBoolean("shape", true));
        activity.findViewById(R.id.typenum).performClick();
        ShadowAlertDialog numerals = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The numerals dialog stores num as false for its second item and true for its first.
        numerals.clickOnItem(1);
        assertFalse(prefs.getBoolean("num", true));
        numerals.clickOnItem(0);
        assertTrue(prefs.getBoolean("num", false));
    }

    @Test
    public void setWallpaperOpensThePreviewOfTheDeclaredService() throws Exception {
        SettingsActivity activity = settings();
        activity.findViewById(R.id.button1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
        // The extra names the component that the system's preview should open.
        ComponentName service = intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(ClockWallpaperService.class.getName(), service.getClassName());

        PackageManager pm = activity.getPackageManager();
        // The manifest entry must require the bind permission and point its wallpaper metadata at
        // the wallpaper XML, or the system cannot bind the service.
        ServiceInfo info = pm.getServiceInfo(service, PackageManager.GET_META_DATA);
        assertEquals("android.permission.BIND_WALLPAPER", info.permission);
        assertEquals(R.xml.wallpaper, info.metaData.getInt(WallpaperService.SERVICE_META_DATA));
        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(activity.getPackageName());
        // The first service that answers the wallpaper interface within this package must be the
        // same class.
        assertEquals(ClockWallpaperService.class.getName(), pm.queryIntentServices(bind, 0).get(0).serviceInfo.name);
    }

    @Test
    public void otherLinksAndTheRateOrExitDialog() throws Exception {
        SettingsActivity activity = settings();
        activity.findViewById(R.id.change).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.rate).performClick();
        // The rate button opens the store page for this package's own ID.
        assertEquals("market://details?id=com.misabex.clocklivewallpaper", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.more).performClick();
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        activity.findViewById(R.id.pp).performClick();
        pp privacy = Robolectric.buildActivity(pp.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView page = privacy.findViewById(R.id.simpleWebView);
        assertEquals("file:///android_asset/sample.html", shadowOf(page).getLastLoadedUrl());
        // Under Robolectric the web view only records the URL it was given, so the page text is
        // checked by reading the asset itself.
        assertTrue(new String(privacy.getAssets().open("sample.html").readAllBytes()).contains("Privacy policy"));

        // Back does not leave at once: it shows a dialog, and only that dialog's exit button
        // finishes the activity.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.exit).performClick();
        assertFalse(exit.isShowing());
        assertTrue(activity.isFinishing());
    }
}
