/*
 * Presents the settings screen for the clock live wallpaper. onCreate loads a banner ad and wires
 * each button, switch and color panel to one key of the default SharedPreferences; every change is
 * written through a single shared editor and committed at once. Other buttons open the system
 * live-wallpaper screen (preset to ClockWallpaperService where the API allows), other activities
 * of the app, the system date settings and store pages. The accelerometer and magnetic sensors are
 * looked up in onCreate, registered in onResume and unregistered in onPause. onResume also hides
 * the compass option and forces it off when there is no magnetic sensor, and Back opens a
 * rate-or-exit dialog instead of leaving at once.
 */
package com.misabex.clocklivewallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * Silences warnings for deprecated platform APIs used here, such as PreferenceManager,
 * startActivityForResult and the onBackPressed override.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends AppCompatActivity implements
		SensorEventListener {
	/**
	 * Looked up once in onCreate. Either may be null on a device without that sensor, and a null
	 * msensor is what makes onResume hide the compass option.
	 */
	private Sensor msensor, gsensor;
	private SensorManager sensorManager;
	/**
	 * One editor is shared by every listener on this screen. Each put is followed by commit, which
	 * writes to storage synchronously before returning.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * These values are the names the settings are stored under. Changing a value means settings
	 * saved under the old name are no longer read, so the defaults passed to getBoolean or getInt
	 * apply again.
	 */
	public static final String DISPLAY_HAND_SEC_KEY = "displayHandSec",
			DISPLAY_DATE = "date", COLOR_CL = "clockcolor",
			COLOR_TEXT = "textcolor",
			DISPLAY_COM = "com", COLOR_SEC = "seccolor", COLOR_MIN = "minclor",
			COLOR_H = "hourcolor", DISPLAY_MONTH = "month",
			DISPLAY_DIGITAL = "digi", DISPLAY_SHADOW = "shadow";
	public static final String DISPLAY_DAY = "day";
	public static final String DISPLAY_24h = "24h";
	/**
	 * Static, so one value is shared by every instance of this activity and reachable from other
	 * classes; onDestroy sets it back to true.
	 */
	public static boolean ontime = true;
	/**
	 * Kept as a field rather than a local because onResume must hide it when there is no magnetic
	 * sensor.
	 */
	SwitchCompat compassSwitch;
	private SharedPreferences prefs;
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Creates a 320x50 banner for the "Banner_Android" placement. bannerListener is a field
		// initializer, so it already holds its listener when onCreate runs.
		BannerView bottomBanner = new BannerView(this, "Banner_Android", new UnityBannerSize(320, 50));
		bottomBanner.setListener(bannerListener);
		RelativeLayout bottomBannerView = findViewById(R.id.bottomBanner);
		bottomBannerView.addView(bottomBanner);

		// Load a banner ad
		bottomBanner.load();

		// prefs must be assigned before the switches and color panels below, because they read
		// their initial state from it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		final CircleButton preview = findViewById(R.id.button1);
		preview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// From API 16 the intent names ClockWallpaperService directly so the system
					// opens that wallpaper's preview. Older versions only open the general
					// live-wallpaper chooser.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						Intent intent = new Intent(
								WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
						intent.putExtra(
								WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
								new ComponentName(SettingsActivity.this
										.getApplicationContext(),
										ClockWallpaperService.class));
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
						startActivityForResult(intent, 1);
					}
					// The slide transition applies only if the start call above did not throw. Any
					// exception, such as ActivityNotFoundException when nothing handles the
					// intent, is caught and the click then does nothing.
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				} catch (Exception e) {
				}

			}

		});
		final CircleButton background = findViewById(R.id.button2);
		background.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						WallpapeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		Button privacy = findViewById(R.id.pp);
		privacy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), pp.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		final CircleButton clockPreview = findViewById(R.id.button3);
		clockPreview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ClockpreviewActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		});
		final CircleButton fonts = findViewById(R.id.button4);
		fonts.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new Dialog is built on every click, so the radio state always reflects the
				// stored font at the moment of opening.
				Dialog dialog = new Dialog(SettingsActivity.this,
						R.style.Dialog);
				dialog.setTitle(getString(R.string.i));
				dialog.setContentView(R.layout.fontdailog);

				RadioGroup radioGroup;
				radioGroup = dialog
						.findViewById(R.id.radioGroup1);
				// The font choice is stored as a string from "1" to "10". A missing key counts as
				// "1", the first font.
				String fon = prefs.getString("font", "1");
				RadioButton radio0 = dialog
						.findViewById(R.id.radio0);
				radio0.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.a));
				RadioButton radio1 = dialog.findViewById(R.id.radio1);
				radio1.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.b));
				RadioButton radio2 = dialog.findViewById(R.id.radio2);
				radio2.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.c));
				RadioButton radio3 = dialog.findViewById(R.id.radio3);
				radio3.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.d));
				RadioButton radio4 = dialog.findViewById(R.id.radio4);
				radio4.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.e));
				RadioButton radio5 = dialog.findViewById(R.id.radio5);
				radio5.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.f));
				RadioButton radio6 = dialog.findViewById(R.id.radio6);
				radio6.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.g));
				RadioButton radio7 = dialog.findViewById(R.id.radio7);
				radio7.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.h));
				RadioButton radio8 = dialog.findViewById(R.id.radio8);
				radio8.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.i));
				RadioButton radio9 = dialog.findViewById(R.id.radio9);
				radio9.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.j));
				// Maps the stored string to a button: radioN is checked for the value N+1. Any
				// other stored value leaves no button checked.
				if (fon.equals("1")) {
					radio0.setChecked(true);
				} else if (fon.equals("2")) {
					radio1.setChecked(true);
				} else if (fon.equals("3")) {
					radio2.setChecked(true);
				} else if (fon.equals("4")) {
					radio3.setChecked(true);
				} else if (fon.equals("5")) {
					radio4.setChecked(true);
				} else if (fon.equals("6")) {
					radio5.setChecked(true);
				} else if (fon.equals("7")) {
					radio6.setChecked(true);
				} else if (fon.equals("8")) {
					radio7.setChecked(true);
				} else if (fon.equals("9")) {
					radio8.setChecked(true);
				} else if (fon.equals("10")) {
					radio9.setChecked(true);
				}
				// Attached only after the initial setChecked above, so pre-selecting the stored
				// font does not write it back.
				RadioGroup.OnCheckedChangeListener l = new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Inverse of the mapping above: checking radio3 stores "4", which on the
						// next open checks radio3 again.
						if (checkedId == R.id.radio0) {
							editor.putString("font", "1");
							editor.commit();
						} else if (checkedId == R.id.radio1) {
							editor.putString("font", "2");
							editor.commit();
						} else if (checkedId == R.id.radio2) {
							editor.putString("font", "3");
							editor.commit();
						} else if (checkedId == R.id.radio3) {
							editor.putString("font", "4");
							editor.commit();
						} else if (checkedId == R.id.radio4) {
							editor.putString("font", "5");
							editor.commit();
						} else if (checkedId == R.id.radio5) {
							editor.putString("font", "6");
							editor.commit();
						} else if (checkedId == R.id.radio6) {
							editor.putString("font", "7");
							editor.commit();
						} else if (checkedId == R.id.radio7) {
							editor.putString("font", "8");
							editor.commit();
						} else if (checkedId == R.id.radio8) {
							editor.putString("font", "9");
							editor.commit();
						} else if (checkedId == R.id.radio9) {
							editor.putString("font", "10");
							editor.commit();

						}

					}
				};
				radioGroup.setOnCheckedChangeListener(l);
				dialog.show();
			}
		});
		final Button shape = findViewById(R.id.shape);
		shape.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored boolean maps to a list index: true (the default) selects item 0 and
				// false selects item 1.
				int item = 0;
				if (prefs.getBoolean("shape", true)) {
					item = 0;
				} else {
					item = 1;
				}
				CharSequence[] shapes = getResources()
						.getStringArray(R.array.array_shape);
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						SettingsActivity.this);
				builder.setTitle(getResources().getString(R.string.e));
				builder.setSingleChoiceItems(shapes, item,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								// Index 0 stores true and any other index stores false, so the
								// mapping assumes array_shape has exactly two entries. The dialog
								// is dismissed only after the commit.
								if (item == 0) {
									editor.putBoolean("shape", true);
									editor.commit();
								} else {
									editor.putBoolean("shape", false);
									editor.commit();
								}

								dialog.dismiss();

							}
						});
				android.app.AlertDialog dialog = builder.create();
				dialog.show();


			}

		});

		final Button typenum = findViewById(R.id.typenum);
		typenum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int item = 0;
				// Same two-way mapping as the shape dialog, but for the "num" key: true selects
				// item 0.
				if (prefs.getBoolean("num", true)) {
					item = 0;
				} else {
					item = 1;
				}
				CharSequence[] numerals = getResources().getStringArray(R.array.array_num);
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SettingsActivity.this);
				builder.setTitle(getResources().getString(R.string.e));
				builder.setSingleChoiceItems(numerals, item, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								// Index 0 stores true and any other index stores false, then the
								// dialog closes.
								if (item == 0) {
									editor.putBoolean("num", true);
									editor.commit();
								} else {
									editor.putBoolean("num", false);
									editor.commit();
								}

								dialog.dismiss();

							}
						});
				android.app.AlertDialog dialog = builder.create();
				dialog.show();


			}

		});

		final Button change = findViewById(R.id.change);
		change.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the system date and time settings screen; nothing is written to
				// preferences here.
				final Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
				startActivity(intent);
			}
		});

		compassSwitch = findViewById(R.id.w);
		// Defaults to on when the key was never saved. The state is set before the listener is
		// attached, so opening the screen writes nothing.
		compassSwitch.setChecked(prefs.getBoolean(DISPLAY_COM, true));
		compassSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					editor.putBoolean(DISPLAY_COM, true);
					editor.commit();
				} else {
					editor.putBoolean(DISPLAY_COM, false);
					editor.commit();
				}
			}
		});
		final SwitchCompat format = findViewById(R.id.format);
		// The 24-hour format defaults to off, unlike most switches here, which default to on.
		format.setChecked(prefs.getBoolean(DISPLAY_24h, false));
		format.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					editor.putBoolean(DISPLAY_24h, true);
					editor.commit();
				} else {
					editor.putBoolean(DISPLAY_24h, false);
					editor.commit();
				}
			}
		});
		final SwitchCompat showDay = findViewById(R.id.show_day);
		showDay.setChecked(prefs.getBoolean(DISPLAY_DAY, true));
		showDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					editor.putBoolean(DISPLAY_DAY, true);
					editor.commit();
				} else {
					editor.putBoolean(DISPLAY_DAY, false);
					editor.commit();
				}
			}
		});
		final SwitchCompat shadow = findViewById(R.id.smtt);
		// The shadow switch also defaults to off.
		shadow.setChecked(prefs.getBoolean(DISPLAY_SHADOW, false));
		shadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					editor.putBoolean(DISPLAY_SHADOW, true);
					editor.commit();
				} else {
					editor.putBoolean(DISPLAY_SHADOW, false);
					editor.commit();
				}
			}
		});
		
		
		Button rate = findViewById(R.id.rate);
		rate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the store page for this app's own package through the market: scheme.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
		});
		Button moreapp = findViewById(R.id.more);
		moreapp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens a developer page in the store through an https link.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
			}
		});
		
		final SwitchCompat displayHandSec = findViewById(R.id.show_second_arrow);
		// Second hand, date, month and digital clock all default to on when their key is absent.
		displayHandSec.setChecked(prefs.getBoolean(DISPLAY_HAND_SEC_KEY, true));
		displayHandSec.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					editor.putBoolean(DISPLAY_HAND_SEC_KEY, true);
					editor.commit();
				} else {
					editor.putBoolean(DISPLAY_HAND_SEC_KEY, false);
					editor.commit();
				}
			}
		});
		final SwitchCompat showDate = findViewById(R.id.show_date);
		showDate.setChecked(prefs.getBoolean(DISPLAY_DATE, true));
		showDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					editor.putBoolean(DISPLAY_DATE, true);
					editor.commit();
				} else {
					editor.putBoolean(DISPLAY_DATE, false);
					editor.commit();
				}
			}
		});
		
		final SwitchCompat showMonth = findViewById(R.id.show_month);
		showMonth.setChecked(prefs.getBoolean(DISPLAY_MONTH, true));
		showMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					editor.putBoolean(DISPLAY_MONTH, true);
					editor.commit();
				} else {
					editor.putBoolean(DISPLAY_MONTH, false);
					editor.commit();
				}
			}
		});
		final SwitchCompat showDigital = findViewById(R.id.show_digital_clock);
		
		showDigital.setChecked(prefs.getBoolean(DISPLAY_DIGITAL, true));
		showDigital.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					editor.putBoolean(DISPLAY_DIGITAL, true);
					editor.commit();
				} else {
					editor.putBoolean(DISPLAY_DIGITAL, false);
					editor.commit();
				}
			}
		});
		
		final ColorPickerPanelView textColor = findViewById(R.id.c);
		// The text color defaults to opaque white when none is stored.
		textColor.setColor(prefs.getInt(COLOR_TEXT, Color.parseColor("#FFFFFF")));
		textColor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {					
				ColorPickerDialog dialog;
				// The picker starts from the stored value rather than from the panel's current
				// color; both agree because every change updates both.
				dialog = new ColorPickerDialog(SettingsActivity.this, 
						prefs.getInt(COLOR_TEXT,Color.parseColor("#FFFFFF")));
				dialog.show();
				// The listener is set after show but before the user can pick anything. Each pick
				// updates the panel swatch and commits the int ARGB color.
				dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener(){
					public void onColorChanged(int color) {
				        textColor.setColor(color);
						editor.putInt(COLOR_TEXT, color);
						editor.commit();
					}
				});
			}
		});

		
		final ColorPickerPanelView clockColor = findViewById(R.id.d);
		// The default "#00FFFFFF" has alpha 0, so the clock color is fully transparent until the
		// user picks one.
		clockColor.setColor(prefs.getInt(COLOR_CL, Color.parseColor("#00FFFFFF")));
		clockColor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {					
				ColorPickerDialog dialog;
				dialog = new ColorPickerDialog(SettingsActivity.this, prefs.getInt(COLOR_CL,Color.parseColor("#00FFFFFF")));
				// Only this picker exposes the alpha slider, so only the clock color can be stored
				// with partial transparency.
				dialog.setAlphaSliderVisible(true);
				dialog.show();
				dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener(){
					public void onColorChanged(int color) {
				        clockColor.setColor(color);					
						editor.putInt(COLOR_CL, color);
						editor.commit();
					}
				});
			}
		});


		final ColorPickerPanelView secColor = findViewById(R.id.b);
		// The seconds color defaults to red. The minute and hour pickers below default to white
		// and follow the same pattern.
		secColor.setColor(prefs.getInt(COLOR_SEC,Color.parseColor("#FF0000")));
		secColor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {					
				ColorPickerDialog dialog;
				dialog = new ColorPickerDialog(SettingsActivity.this, 
						prefs.getInt(COLOR_SEC,Color.parseColor("#FF0000")));
				dialog.show();
				dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener(){
					public void onColorChanged(int color) {
				        secColor.setColor(color);
						editor.putInt(COLOR_SEC, color);
						editor.commit();
					}
				});
			}
		});
		
		final ColorPickerPanelView minuteColor = findViewById(R.id.sm);
		minuteColor.setColor(prefs.getInt(COLOR_MIN, Color.parseColor("#FFFFFF")));
		minuteColor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {					
				ColorPickerDialog dialog;
				dialog = new ColorPickerDialog(SettingsActivity.this,
						prefs.getInt(COLOR_MIN,Color.parseColor("#FFFFFF")));
				dialog.show();
				dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener(){
					public void onColorChanged(int color) {
				        minuteColor.setColor(color);
						editor.putInt(COLOR_MIN, color);
						editor.commit();
					}
				});
			}
		});
		final ColorPickerPanelView hourColor = findViewById(R.id.sh);
		hourColor.setColor(prefs.getInt(COLOR_H,Color.parseColor("#FFFFFF")));
		hourColor.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {					
				ColorPickerDialog dialog;
				dialog = new ColorPickerDialog(SettingsActivity.this, 
						prefs.getInt(COLOR_H,Color.parseColor("#FFFFFF")));
				dialog.show();
				dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener(){
					public void onColorChanged(int color) {
				        hourColor.setColor(color);
						editor.putInt(COLOR_H, color);
						editor.commit();
					}
				});
			}
		});
		
		
		// getDefaultSensor returns null when the device has no such sensor, which leaves the field
		// null rather than throwing. The try covers a failing getSystemService call.
		try {
			sensorManager = (SensorManager) this
					.getSystemService(Context.SENSOR_SERVICE);
			gsensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			msensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onPause() {
		super.onPause();
		try {
			// Both listeners are removed on pause so no sensor events arrive while the screen is
			// not in front.
			sensorManager.unregisterListener(this, gsensor);
			sensorManager.unregisterListener(this, msensor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onResume() {
		try {
			// Registers for both sensors at the game rate. Events are delivered to onSensorChanged
			// and onAccuracyChanged below, and any exception here is caught and printed.
			sensorManager.registerListener(this, gsensor,
					SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, msensor,
					SensorManager.SENSOR_DELAY_GAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without a magnetic sensor the compass option is hidden and turned off
		if (msensor == null) {
			// Runs on every resume, so a stored true for the compass key is overwritten with false
			// each time on such a device. compassSwitch is already assigned because onCreate
			// always runs before onResume.
			compassSwitch.setVisibility(View.GONE);
			findViewById(R.id.compp).setVisibility(View.GONE);
			editor.putBoolean(DISPLAY_COM, false);
			editor.commit();
		}
		// super.onResume is called last, after sensor registration and the compass check.
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's home button closes the screen with the aright_in/aleft_out animations
		// instead of the right_in/left_out pair used when opening screens.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.aright_in, R.anim.aleft_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Required by SensorEventListener; the body is empty, so received readings change nothing on
	 * this screen.
	 */
	@Override
	public void onSensorChanged(SensorEvent arg0) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	/**
	 * Holds the most recently built exit dialog so that the exit handler can dismiss it.
	 */
	private AlertDialog exitDialog;

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so Back alone never closes the activity. Each press
		// inflates and shows a fresh dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with a null parent because the builder attaches the view itself through
		// setView.
		View dialogLayout = inflater
				.inflate(R.layout.dialog_rate_us, null);
		builder.setView(dialogLayout);
		Button rate = dialogLayout.findViewById(R.id.rate);
		OnClickListener yesHandler = new OnClickListener() {
			public void onClick(final View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ getPackageName())));
			}
		};
		// Rate opens the store page but leaves the dialog open.
		rate.setOnClickListener(yesHandler);

		Button exit = dialogLayout.findViewById(R.id.exit);
		OnClickListener noHandler = new OnClickListener() {
			public void onClick(final View v) {
				// Dismissing before finish takes the dialog's window down together with the
				// activity rather than leaving it attached to a finishing activity.
				exitDialog.dismiss();
				finish();
			}
		};
		exit.setOnClickListener(noHandler);
		exitDialog = builder.create();
		exitDialog.show();
	}


	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared static flag to true each time an instance is destroyed.
		ontime = true;
	}
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	/**
	 * Passed to the banner in onCreate, so it has to be initialized at construction, which a field
	 * initializer guarantees.
	 */
	UnityBannerListener bannerListener = new UnityBannerListener();

	/**
	 * All four banner callbacks are empty, so load failures, clicks and successful loads do not
	 * change this screen.
	 */
	private class UnityBannerListener implements BannerView.IListener {

		@Override
		public void onBannerClick(BannerView view) {
		}

		@Override
		public void onBannerFailedToLoad(BannerView view, BannerErrorInfo error) {
		}

		@Override
		public void onBannerLeftApplication(BannerView view) {
		}

		@Override
		public void onBannerLoaded(BannerView view) {
		}
	}
}
