/*
 * Shows the app name typed out letter by letter, then after 3.5 seconds either shows an
 * interstitial ad or opens SettingsActivity. When an ad is shown, its finish or error callback
 * opens settings instead. The delayed launch and the ads listener are both tied to this activity's
 * life, and onDestroy releases them.
 */
package com.misabex.clocklivewallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class Splash extends AppCompatActivity {
    // Both hold this activity until onDestroy lets them go.
    private final UnityAdsListener listener = new UnityAdsListener();
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        UnityAds.addListener(listener);
        setContentView(R.layout.splash);
        // The splash layout must declare R.id.textView as a Typewriter; any other view type throws
        // ClassCastException. Each character appears after 100 ms.
        Typewriter writer = findViewById(R.id.textView);
        writer.setCharacterDelay(100);
        writer.animateText(getString(R.string.app_name));

        // Any exception from runLauncher, including one thrown by the ads SDK, is caught and still
        // opens settings, so the splash never stays open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    runLauncher();

                } catch (Exception e) {
                    Intent i = new Intent(Splash.this,SettingsActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    e.printStackTrace();

                }
            }
        }, 3500);
    }

    @Override
    protected void onDestroy() {
        // Dropping the listener and the queued launch stops a late ad event or the 3.5 second task
        // from starting settings after this activity is gone.
        UnityAds.removeListener(listener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void runLauncher() {
        // When the ad is shown, the activity stays open until onUnityAdsFinish or onUnityAdsError
        // moves on.
        if (UnityAds.isReady("Interstitial_Android")) {
            UnityAds.show(Splash.this, "Interstitial_Android");
        }else {


            Intent k=new Intent(Splash.this, SettingsActivity.class);
            startActivity(k);
            finish();
            overridePendingTransition(R.anim.right_in,R.anim.left_out);
        }

    }

    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId)
        {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
        {
            // An ad error leaves the splash the same way as a finished ad, and the pending launch
            // is dropped so that settings open once.
            handler.removeCallbacksAndMessages(null);
            Intent k = new Intent(Splash.this,SettingsActivity.class);
            startActivity(k);
            finish();
            overridePendingTransition(R.anim.right_in,R.anim.left_out);


        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result)

        {
            // The ad is shown only from the delayed task, so that task has already run by now and
            // nothing is left to cancel.
            Intent k = new Intent(Splash.this,SettingsActivity.class);
            startActivity(k);
            finish();
            overridePendingTransition(R.anim.right_in,R.anim.left_out);

        }
    }
}
