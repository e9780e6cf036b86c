/*
 * Lets the user choose the wallpaper background as a solid colour, a gradient or a gallery image,
 * and previews it in a box half the size of the screen. The choice lives in the default shared
 * preferences: "bgType" 0 means solid (COLOR_BG), 1 means gradient ("startColor", "endColor",
 * "startAlpha", "endAlpha", "direction") and 2 means an image stored as a Base64 string under
 * "bgg". The solid colour is written here, the gradient is reread when GradienActivity returns,
 * and a picked image's Uri is passed to CropActivity. The preview switches to the image when a
 * preference change finds bgType 2.
 */
package com.misabex.clocklivewallpaper;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.misabex.clocklivewallpaper.Theme.CropActivity;
import com.misabex.clocklivewallpaper.Theme.GradienActivity;
import com.misabex.clocklivewallpaper.Theme.GradientView;

import java.util.ArrayList;
import java.util.List;

public class WallpapeActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Preview box; its size is set once in onCreate.
     */
    private RelativeLayout layout;
    private Button colorButton,gradientButton,imageButton;
    /**
     * Resource colours used as the gradient defaults in onCreate when none are stored.
     */
    private int start,end;
    /**
     * Request code for the gallery pick. It must differ from GRADIENT because onActivityResult
     * switches on both.
     */
    public static final int PICK_IMAGE = 232;
    /**
     * Fallback colour when COLOR_BG has never been written.
     */
    private int solidColor;
    /**
     * Preference key for the solid colour, shared with other classes through this public constant.
     */
    public static final String COLOR_BG="bgcolor";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private ImageView bg;
    private GradientView gv;
  /**
   * Request code for GradienActivity; a result with it rereads the stored gradient.
   */
  public static final int GRADIENT = 123;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_layout);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // While registered, every preference write, including the commits made in this activity,
        // calls onSharedPreferenceChanged; onDestroy unregisters it.
        pref.registerOnSharedPreferenceChangeListener(this);
        editor = pref.edit();

        layout = findViewById(R.id.rl);

        ViewGroup.LayoutParams params=layout.getLayoutParams();
        DisplayMetrics dm= getApplicationContext().getResources().getDisplayMetrics();

        int height=dm.heightPixels;
        int width=dm.widthPixels;
        // Half the screen in each direction, with half of each system bar added to the height; for
        // example 1080x1920 with bars of 63 and 126 gives 960 + 31 + 63 = 1054 by 540, as integer
        // division drops the halves.
        params.height=height/2+getStatusBarHeight()/2+getNavigationBarHeight()/2;
        params.width=width/2;
        layout.setLayoutParams(params);
        start= getResources().getColor(R.color.start);
        end= getResources().getColor(R.color.end);
        solidColor=pref.getInt(COLOR_BG,getResources().getColor(R.color.ColorPrimary));
        colorButton = findViewById(R.id.button1);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    ColorPickerDialog dialog;
                    // The dialog opens on the stored colour, falling back to solidColor.
                    dialog = new ColorPickerDialog(WallpapeActivity.this,pref.getInt(COLOR_BG,solidColor));
                    dialog.show();

                    dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener()
                    {

                        @Override
                        public void onColorChanged(int color)
                        {
                            // A solid colour is drawn as a gradient whose start and end are the
                            // same colour.
                            gv.setVisibility(View.VISIBLE);
                            bg.setVisibility(View.INVISIBLE);

                            gv.setEnd(color);
                            gv.setStart(color);

                            // commit writes synchronously, and each commit notifies
                            // onSharedPreferenceChanged, which acts only for bgType 2, so the
                            // type is written first.
                            editor.putInt("bgType",0);
                            editor.commit();
                            editor.putInt(COLOR_BG,color);
                            editor.commit();

                        }
                    });


            }

        });
        gradientButton = findViewById(R.id.button2);
        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),GradienActivity.class);
                startActivityForResult(intent,GRADIENT);
                overridePendingTransition(R.anim.right_in,R.anim.left_out);
            }
        });
        imageButton = findViewById(R.id.button4);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The permission request is asynchronous, so the picker opens right away without
                // waiting for the user's answer.
                checkAndRequestPermissions();


                try {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // When no app handles ACTION_PICK, the exception is swallowed and the tap does
                    // nothing.
                    startActivityForResult(i, PICK_IMAGE);
                } catch (ActivityNotFoundException anfe) {

                }






            }
        });

        bg = findViewById(R.id.bg_layout);
        gv = findViewById(R.id.gradientView);
        // The stored type picks which view shows, and a missing type counts as solid; any other
        // value leaves both views as laid out.
        if (pref.getInt("bgType", 0) == 0) {

            gv.setVisibility(View.VISIBLE);
            bg.setVisibility(View.INVISIBLE);

            gv.setEnd(pref.getInt(COLOR_BG, solidColor));
            gv.setStart(pref.getInt(COLOR_BG, solidColor));
        }
        else if (pref.getInt("bgType", 0) == 1) {
            gv.setVisibility(View.VISIBLE);

            gv.setStart(pref.getInt("startColor", start));
            gv.setEnd(pref.getInt("endColor", end));
            gv.setAlphaStart(pref.getFloat("startAlpha", 1.0f));
            gv.setAlphaEnd(pref.getFloat("endAlpha", 1.0f));

            // Direction codes 1 to 4 map to the four directions, with 3 (top to bottom) as the
            // default; other codes keep the view's own direction.
            if (pref.getInt("direction", 3) == 1) {
                gv.setDirection(GradientView.GradientDirection.LEFT_TO_RIGHT);
            } else if (pref.getInt("direction", 3) == 2) {
                gv.setDirection(GradientView.GradientDirection.RIGHT_TO_LEFT);
            } else if (pref.getInt("direction", 3) == 3) {
                gv.setDirection(GradientView.GradientDirection.TOP_TO_BOTTOM);
            } else if (pref.getInt("direction", 3) == 4) {
                gv.setDirection(GradientView.GradientDirection.BOTTOM_TO_TOP);
            }
        } else if (pref.getInt("bgType", 0) == 2) {
            gv.setVisibility(View.INVISIBLE);

            bg.setVisibility(View.VISIBLE);
            // Bad Base64 throws IllegalArgumentException, which is caught and logged; bytes that
            // do not form an image give a null bitmap.
            String base64String = pref.getString("bgg", "");
            try {
                byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                Glide.with(this).load(decodedBitmap).into(bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        checkAndRequestPermissions();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code here is one of this class's public constants, so the two must stay
        // distinct.
        switch (requestCode) {
            case PICK_IMAGE:
                if (resultCode==RESULT_OK&&data!=null) {
                    Uri selectedImage = data.getData();
                    Intent in = new Intent(WallpapeActivity.this, CropActivity.class);
                    // The crop screen starts in a new task, and this activity gets no result from
                    // it.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("imageUri", selectedImage.toString());
                    startActivity(in);
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    break;

                }
                // a cancelled pick falls through and refreshes the gradient
            case GRADIENT:

                // Only a stored gradient is redrawn; for the other types the preview stays as it
                // was.
                if (pref.getInt("bgType", 0) == 1) {
                    bg.setVisibility(View.INVISIBLE);
                    gv.setVisibility(View.VISIBLE);

                    // These fallbacks are white and black, not the resource colours that onCreate
                    // uses, so a missing value can preview differently here.
                    gv.setStart(pref.getInt("startColor", Color.parseColor("#FFFFFF")));
                    gv.setEnd(pref.getInt("endColor", Color.parseColor("#000000")));
                    gv.setAlphaStart(pref.getFloat("startAlpha", 1.0f));
                    gv.setAlphaEnd(pref.getFloat("endAlpha", 1.0f));

                    if (pref.getInt("direction", 3) == 1) {
                        gv.setDirection(GradientView.GradientDirection.LEFT_TO_RIGHT);
                    } else if (pref.getInt("direction", 3) == 2) {
                        gv.setDirection(GradientView.GradientDirection.RIGHT_TO_LEFT);
                    } else if (pref.getInt("direction", 3) == 3) {
                        gv.setDirection(GradientView.GradientDirection.TOP_TO_BOTTOM);
                    } else if (pref.getInt("direction", 3) == 4) {
                        gv.setDirection(GradientView.GradientDirection.BOTTOM_TO_TOP);
                    }

                }

                    break;

        }


    }
    /**
     * Asks only for the permissions not yet granted and skips the request when the list is empty;
     * request code 1 is not handled in this class.
     */
    private void checkAndRequestPermissions() {

        final String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            String perm = permission[i];
            int permissionCheck = ContextCompat.checkSelfPermission(this, perm);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(perm);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Ignores which key changed, so any write made while bgType is 2 decodes and reloads the
        // image again; a solid colour write sets bgType to 0 first, so its later commit does not
        // reach this.
        if (pref.getInt("bgType", 0) == 2) {
            gv.setVisibility(View.INVISIBLE);
            bg.setVisibility(View.VISIBLE);
            String base64String = pref.getString("bgg", "");
            try {
                byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                Glide.with(this).load(decodedBitmap).into(bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * getIdentifier returns 0 when the dimension does not exist, which leaves the result at 0
     * pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }
    /**
     * Same lookup as getStatusBarHeight, for the navigation bar; it also yields 0 when the
     * resource is absent.
     */
    public int getNavigationBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The up button leaves with the same reverse animation as back.
                overridePendingTransition(R.anim.aright_in,R.anim.aleft_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate so a destroyed activity gets no more preference
        // callbacks.
        pref.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {


            // Finishes directly instead of calling super, so the custom exit animation is the one
            // applied.
            finish();
            overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);

    }
}
