/*
 * Lets the user crop a chosen image to the screen's shape and saves the result as a preference
 * string. onCreate reads the "imageUri" extra, loads it into the CropImageView and locks the crop
 * window to the ratio of screen width to full screen height. The "done" menu item then compresses
 * the cropped bitmap to JPEG, Base64-encodes it and writes it to default SharedPreferences through
 * the editor created once in onCreate. Home, done and back all finish the activity with a slide
 * transition.
 */
package com.misabex.clocklivewallpaper.Theme;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.misabex.clocklivewallpaper.R;

import java.io.ByteArrayOutputStream;

public class CropActivity extends AppCompatActivity {
    private CropImageView cropImageView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        setContentView(R.layout.crop_activity);
        Uri imageUri = Uri.parse(getIntent().getExtras().getString("imageUri"));
        cropImageView = findViewById(R.id.CropImageView);
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        // Both bar heights are added to the metrics height so the ratio spans the area the bars
        // cover, e.g. a width of 1080 with 2160 + 63 + 126 gives 1080:2349.
        int y = metrics.heightPixels + getStatusBarHeight() + getNavigationBarHeight();
        int x = metrics.widthPixels;
        cropImageView.setImageUri(imageUri);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setAspectRatio(x, y);
    }

    /**
     * Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so this
     * returns 0 and the aspect ratio uses the metrics height alone.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same lookup as getStatusBarHeight for the navigation bar, again yielding 0 when the
     * dimension is not defined.
     */
    public int getNavigationBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super result is ignored and true is returned for every item, so the menu is always
        // treated as handled here.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        }
        else if (id == R.id.done) {
            Bitmap bitmap = cropImageView.getCroppedImage();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 70 of 100 keeps the stored string smaller; Base64.DEFAULT wraps the encoded
            // text with line breaks, which a reader of the value must accept when decoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] b = baos.toByteArray();
            String entry = Base64.encodeToString(b, Base64.DEFAULT);
            // The image goes under "bgg" and the value 2 under "bgType", so anything reading the
            // background must decode Base64 back to JPEG bytes.
            editor.putString("bgg", entry);
            editor.commit();
            editor.putInt("bgType", 2);
            editor.commit();
            editor.apply();
            finish();
            overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);

        } else if (id == R.id.rotate) {
            // Each tap turns the image a further 90 degrees.
            cropImageView.rotateImage(90);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
