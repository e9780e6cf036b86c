/*
 * Shows an HTML page bundled in the app's assets inside a WebView with JavaScript enabled. The
 * home button and back both finish the activity with the same slide-out transition.
 */
package com.misabex.clocklivewallpaper;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class pp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pplayout);
        WebView mwebview = findViewById(R.id.simpleWebView);
        WebSettings webSettings = mwebview.getSettings();
        webSettings.setJavaScriptEnabled(true); // enable javascript
        mwebview.loadUrl("file:///android_asset/sample.html");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, treating all menu selections as handled; only home acts.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
        super.onBackPressed();
    }

}
