/*
 * Draws an analog clock as a live wallpaper, repainting it about once per second over a chosen
 * background. The engine reads its display settings from the default shared preferences when it is
 * built, and a change listener keeps them current. A Handler runs drawRunner, which locks the
 * surface, paints the background, passes the current time and settings to AnalogClock, and posts
 * itself again one second later while visible. Accelerometer and magnetometer readings are
 * smoothed into a compass azimuth that each frame passes to the clock. Visibility and surface
 * callbacks start or cancel the posted runnable.
 */
package com.misabex.clocklivewallpaper;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.util.Date;

public class ClockWallpaperService extends WallpaperService {
	@Override
	public Engine onCreateEngine() {
		// Each call builds a fresh engine, so every wallpaper instance has its own handler,
		// sensors and settings.
		return new ClockWallpaperEngine();
	}

	private class ClockWallpaperEngine extends Engine implements OnSharedPreferenceChangeListener,SensorEventListener {
		private final Handler handler = new Handler();
		/**
		 * The smoothed vectors start at zero, so early readings are pulled toward zero until the
		 * filter settles.
		 */
		private float[] mGravity = new float[3];
		private float[] mGeomagnetic = new float[3];
		/**
		 * Compass heading in degrees, kept in the range 0 to 360 by onSensorChanged.
		 */
		private float azimuth = 0f;
		/**
		 * Exceptions are only logged here. draw() posts the next frame only at its end, so a throw
		 * before that point stops the loop until something posts drawRunner again.
		 */
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				try {
					draw();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		private SharedPreferences prefs;
		private AnalogClock clock;
		/**
		 * The clock centre is set only in onSurfaceChanged and when the x or y preference changes,
		 * so it stays 0,0 until then.
		 */
		private int x;
		private int y;
		/**
		 * Decides whether draw() schedules another frame.
		 */
		private boolean visible = true;
		private int width;
		private int height;
		private boolean displayHandSec;
		private SensorManager sensorManager;
		private Sensor gravitySensor,magneticSensor;
		private boolean displaydate;
		private boolean displayday;
		private boolean displaymonth;
		private boolean digitaltime;
		private boolean shadow;
		private boolean showCompass;
		private boolean twentyFourHour;
        private int size;
        private float sizeofclock;
        private String font;
        private boolean shape;
        private boolean num;
		private int secondColor;
		private int textColor;
        private int clockColor;
        private int minuteColor;
		private int backgroundColor;
		private int hourColor;
		/**
		 * The first frame is posted at once. If the surface is not ready yet, lockCanvas returns
		 * null and only the rescheduling runs.
		 */
		public ClockWallpaperEngine() {
			prefs =PreferenceManager.getDefaultSharedPreferences(ClockWallpaperService.this);
			prefs.registerOnSharedPreferenceChangeListener(this);
			DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
			displayHandSec = prefs.getBoolean("displayHandSec", true);
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			displaydate = prefs.getBoolean("date", true);
			displayday = prefs.getBoolean("day", true);
			displaymonth = prefs.getBoolean("month", true);
			digitaltime = prefs.getBoolean("digi", true);
			shadow = prefs.getBoolean("shadow",false);
			twentyFourHour = prefs.getBoolean("24h",false);
			showCompass = prefs.getBoolean("com",true);
            size = prefs.getInt("size",9);
            // Maps the size setting to a fraction of the screen width. The default 9 gives 10/11 ≈
            // 0.909, 0 gives about 0.091 and 10 gives 1.0.
            sizeofclock = (size + 1)/11f;
			font = prefs.getString("font", "1");
			shape = prefs.getBoolean("shape", true);
			num = prefs.getBoolean("num", true);
			secondColor = prefs.getInt("seccolor", Color.RED);
			textColor = prefs.getInt("textcolor", Color.WHITE);
            clockColor = prefs.getInt("clockcolor", 0);
            minuteColor = prefs.getInt("minclor",Color.WHITE);
			backgroundColor = prefs.getInt("bgcolor", 0xFF333333);
			hourColor = prefs.getInt("hourcolor", Color.WHITE);
			clock = new AnalogClock(getApplicationContext());
			handler.post(drawRunner);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			// The sensors report only while the wallpaper shows.
			if (visible) {
				sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
				sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
				handler.post(drawRunner);
			} else {
				sensorManager.unregisterListener(this);
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// This stops the loop, the sensors and the preference listener; onSurfaceCreated starts
			// the last two again.
			super.onSurfaceDestroyed(holder);
			visible = false;
			handler.removeCallbacks(drawRunner);
			sensorManager.unregisterListener(this);
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,int width, int height) {
			this.width = width;
			this.height = height;
			x = prefs.getInt("x", width / 2);
			y = prefs.getInt("y", height / 2);
			// A resize, such as a rotation, redraws at once while the wallpaper shows.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.post(drawRunner);
			}
			super.onSurfaceChanged(holder, format, width, height);
	
		}

		private void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				// unlockCanvasAndPost sits in finally, so the surface is released even if drawing
				// throws. Its IllegalArgumentException is only logged.
				canvas = holder.lockCanvas();
				if (canvas != null) {
					// save and restore keep any state change made while painting the background
					// out of the clock drawing.
					canvas.save();
					drawBackground(canvas);
					canvas.restore();
					draw(canvas);
				}
			} finally {
				if (canvas != null) 
					try {
						holder.unlockCanvasAndPost(canvas);
					} catch ( IllegalArgumentException e ) {
						e.printStackTrace();
					}
			}
			// Removing before re-posting keeps at most one pending frame. Without it, a post from
			// onVisibilityChanged plus the loop's own post would run two loops.
			handler.removeCallbacks(drawRunner);
			if (visible) {
				handler.postDelayed(drawRunner, 1000);
			}
		}

		private void draw(Canvas canvas) {
			// The clock size is the width times sizeofclock, truncated to an int: 1080 × 10/11 =
			// 981.8 gives 981. A new Date is taken each frame, so the hands follow the system
			// clock.
			clock.config(x,y,(int) (width * sizeofclock),
                new Date(),displayHandSec,displaydate,displayday,displaymonth,secondColor,textColor,clockColor,minuteColor,font,shape,
                    num,backgroundColor,digitaltime,twentyFourHour,shadow,showCompass,azimuth,hourColor);
			clock.draw(canvas);
		}
		
		void drawBackground(Canvas canvas)
		{
			int bgType = prefs.getInt("bgType", 0);
            switch(bgType){

            case 0:
                canvas.drawColor(backgroundColor);
                break;
            
            case 1:
            	int startColor = prefs.getInt("startColor",getResources().getColor(R.color.start));
            	int endColor = prefs.getInt("endColor",getResources().getColor(R.color.end));
            	GradientDrawable grad=null;
            	// Direction 1 to 4 selects left-right, right-left, top-bottom or bottom-top. The
            	// default, 3, gives top to bottom.
            	int direc = prefs.getInt("direction",3);
            	int[] colors = {startColor,endColor};
            	if(direc==1)
            		grad = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
            	else if(direc==2)
            		grad = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors);
            	else if(direc==3)
            		grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
            	else if(direc==4)
            		grad = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,colors);
            	grad.setCornerRadius(0);
            	try {
                    // The gradient is rendered into a new bitmap the size of the surface on each
                    // frame. If anything in this block throws, the solid background colour is
                    // drawn instead.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas bitCanvas= new Canvas(bitmap);
                    grad.setBounds(0,0, width, height);
                     grad.draw(bitCanvas);
                    Rect dst= new Rect(0,0, width, height);
                    Paint paint=new Paint();
                    paint.setFilterBitmap(true);
                    // A null source rectangle means the whole bitmap, scaled into the
                    // width-by-height destination.
                    canvas.drawBitmap(bitmap, null,dst , paint);
                } catch (Exception e) {
                     canvas.drawColor(backgroundColor);
                    e.printStackTrace();
                }
            	break;
            
            case 2: 
            	// bgg holds the image as a Base64 string. If decoding or drawing fails, the solid
            	// background colour is drawn instead.
            	String encodedImage = prefs.getString("bgg","");
            	try{
                    byte [] encodeByte=Base64.decode(encodedImage,Base64.DEFAULT);
                    Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    Rect dst= new Rect(0,0, width, height);
                    Paint paint=new Paint();
                    paint.setFilterBitmap(true);
                    canvas.drawBitmap(bitmap, null,dst , paint);
            	}catch(Exception e){
                     canvas.drawColor(backgroundColor);
            		e.printStackTrace();}
                
            break;
           
            } 
            
		}
			
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if ("shadow".equals(key)) {
				shadow = prefs.getBoolean("shadow", false);
			}
			if ("24h".equals(key)) {
				twentyFourHour = prefs.getBoolean("24h", false);
			}
			if ("digi".equals(key)) {
				digitaltime = prefs.getBoolean("digi", true);
			}
			if ("displayHandSec".equals(key)) {
				displayHandSec = prefs.getBoolean("displayHandSec", true);
			}
			if ("date".equals(key)) {
				displaydate = prefs.getBoolean("date", true);
			}
			if ("day".equals(key)) {
				displayday = prefs.getBoolean("day", true);
			}
			if ("month".equals(key)) {
				displaymonth = prefs.getBoolean("month", true);
			}
			if ("com".equals(key)) {
				showCompass = prefs.getBoolean("com", true);
			}
			if ("hourcolor".equals(key)) {
				hourColor = prefs.getInt("hourcolor", Color.WHITE);
			}
			if ("seccolor".equals(key)) {
				secondColor = prefs.getInt("seccolor", Color.RED);
			}
			if ("textcolor".equals(key)) {
				textColor = prefs.getInt("textcolor", Color.WHITE);
			}
			if ("clockcolor".equals(key)) {
				clockColor = prefs.getInt("clockcolor", Color.WHITE);
			}
			if ("bgcolor".equals(key)) {
				backgroundColor = prefs.getInt("bgcolor", 0xFF333333);
			}
            if ("minclor".equals(key)) {
                minuteColor = prefs.getInt("minclor", Color.WHITE);
            }
            if ("size".equals(key)) {
            	size = prefs.getInt("size", 9);
            	sizeofclock = (size + 1)/11f;
            }
            if ("font".equals(key)) {
    			font = prefs.getString("font", "1");
    		}
            if ("shape".equals(key)) {
    			shape = prefs.getBoolean("shape", true);
    		}
            if ("num".equals(key)) {
    			num = prefs.getBoolean("num", true);
    		}
            if ("x".equals(key)) {
				// A missing x or y falls back to the centre of the current surface size.
				x = prefs.getInt("x", width / 2);
			}
			if ("y".equals(key)) {
				y = prefs.getInt("y", height / 2);
			}
			
		}
	
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			// Both sensors report at game rate from here until the wallpaper is hidden or its surface
			// is destroyed, and the listener feeds onSensorChanged.
			prefs.registerOnSharedPreferenceChangeListener(this);
			sensorManager.registerListener(this, gravitySensor,
					SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, magneticSensor,
					SensorManager.SENSOR_DELAY_GAME);
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onDestroy() {
			// This unregisters the sensors if they are still registered.
			sensorManager.unregisterListener(this, gravitySensor);
			sensorManager.unregisterListener(this, magneticSensor);
			super.onDestroy();
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// low-pass filter smoothing factor
			final float alpha = 0.97f;

			synchronized (this) {
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

					mGravity[0] = alpha * mGravity[0] + (1 - alpha)* event.values[0];
					mGravity[1] = alpha * mGravity[1] + (1 - alpha)* event.values[1];
					mGravity[2] = alpha * mGravity[2] + (1 - alpha)* event.values[2];

				}

				if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

					mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha)* event.values[0];
					mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha)* event.values[1];
					mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha)* event.values[2];
				}
				// These 9-element buffers are filled by getRotationMatrix. It returns false while
				// the smoothed vectors cannot give an orientation, for example while gravity is
				// still all zero, and the old azimuth is then kept.
				float R[] = new float[9];
				float I[] = new float[9];
				boolean success = SensorManager.getRotationMatrix(R, I, mGravity,mGeomagnetic);
				if (success) {
					float orientation[] = new float[3];
					SensorManager.getOrientation(R, orientation);
					// orientation[0] is in radians from -π to π, which becomes -180 to 180
					// degrees. Adding 360 and taking the remainder maps this to 0 to 360, so -90
					// becomes 270.
					azimuth = (float) Math.toDegrees(orientation[0]); 
					azimuth = (azimuth + 360) % 360;
					
				}
			}
		}
	}
}
