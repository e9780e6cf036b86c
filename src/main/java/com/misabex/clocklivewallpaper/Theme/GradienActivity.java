/*
 * Keeps the colours and direction in fields while the user edits, mirrors every change into the
 * GradientView preview, and writes them to the default preferences only when Save is pressed.
 * Direction is stored 1-based, so each use subtracts 1 to index GradientDirection.values() and
 * DIRECTION_IDS; the two arrays must list the directions in the same order. Each colour button
 * opens a new ColorPickerDialog seeded with the current field, and its OK updates both the field
 * and the preview.
 */
package com.misabex.clocklivewallpaper.Theme;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.misabex.clocklivewallpaper.ColorPickerDialog;
import com.misabex.clocklivewallpaper.R;

/**
 * Picks the gradient background: its start and end colours and one of four directions. Save stores
 * them with "bgType" 1 and returns RESULT_OK; leaving without saving stores nothing.
 */
@SuppressWarnings("deprecation")
public class GradienActivity extends AppCompatActivity {
    /** The radio buttons in the order of the stored "direction" codes 1 to 4. */
    private static final int[] DIRECTION_IDS = {R.id.left_to_right, R.id.right_to_left, R.id.top_to_bottom, R.id.bottom_to_top};
    private SharedPreferences pref;
    private GradientView gv;
    /**
     * Working copies of the stored values; direction runs from 1 to 4.
     */
    private int startColor, endColor, direction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gradient_activity);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        startColor = pref.getInt("startColor", getResources().getColor(R.color.start));
        endColor = pref.getInt("endColor", getResources().getColor(R.color.end));
        // The default 3 is top to bottom. The lookups below index direction - 1, so they rely on
        // the stored value being 1 to 4.
        direction = pref.getInt("direction", 3);
        gv = findViewById(R.id.gradientView);
        gv.setStart(startColor);
        gv.setEnd(endColor);
        // values() follows declaration order, so code 1 is LEFT_TO_RIGHT and code 4 is
        // BOTTOM_TO_TOP.
        gv.setDirection(GradientView.GradientDirection.values()[direction - 1]);

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog dialog = new ColorPickerDialog(GradienActivity.this, startColor);
                dialog.show();
                // Setting the listener after show still works, because the dialog reads it only
                // when OK is pressed.
                dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        startColor = color;
                        gv.setStart(color);
                    }
                });
            }
        });
        findViewById(R.id.end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPickerDialog dialog = new ColorPickerDialog(GradienActivity.this, endColor);
                dialog.show();
                dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        endColor = color;
                        gv.setEnd(color);
                    }
                });
            }
        });
        RadioGroup directions = findViewById(R.id.direction);
        // The stored direction is checked before the listener is attached, so the initial state
        // triggers no callback.
        directions.check(DIRECTION_IDS[direction - 1]);
        directions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A linear search maps the checked id back to its index; an id that is not in the
                // array leaves direction unchanged.
                for (int i = 0; i < DIRECTION_IDS.length; i++) {
                    if (DIRECTION_IDS[i] == checkedId) {
                        direction = i + 1;
                        gv.setDirection(GradientView.GradientDirection.values()[i]);
                    }
                }
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bgType 1 marks the gradient as the chosen background kind. commit writes before
                // finish, so the caller can read the new values when it handles RESULT_OK.
                pref.edit().putInt("startColor", startColor).putInt("endColor", endColor)
                        .putInt("direction", direction).putInt("bgType", 1).commit();
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button leaves without saving and without setting a result.
            finish();
            overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
