/*
 * A started service that redraws a home-screen clock widget once a second and tracks compass
 * heading from the accelerometer and magnetometer. onStartCommand starts a Timer whose
 * UpdateClockWidget task rereads the drawing preferences, renders an AnalogClock into a square
 * bitmap as wide as the screen and sends it to the ClockWidget instances through AppWidgetManager.
 * onSensorChanged smooths both readings and writes the heading in degrees to the static azimuth
 * field, which the timer task hands to the clock on each tick. On Android O and later the service
 * runs in the foreground with an ongoing notification; onDestroy unregisters the sensors, stops
 * the timer and, when serviceoff is set, also removes the notification and stops the alarm
 * manager.
 */
package com.misabex.clocklivewallpaper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetService extends Service implements SensorEventListener {
    /**
     * Read in onDestroy to choose between plain cleanup and a full shutdown that also cancels the
     * notification and the alarm manager.
     */
    static boolean serviceoff;
    private final IBinder binder = new MyBinder();
    private boolean shape, num;
    private int size, width;
    private Timer timer;
    private SharedPreferences prefs;
    private String font;
    private AnalogClock clock;
    /**
     * Overwritten from preferences at the start of every tick and used only within that tick.
     */
    private boolean displayHandSec, showCompass, displaydate, displayday, displaymonth, shadow, digitaltime, twentyFourHour;
    private int secondColor, textColor, clockColor, minuteColor, backgroundColor, hourColor;
    private TimerTask updateWidget;
    /**
     * Filtered x, y, z readings, updated only inside synchronized(this) in onSensorChanged; they
     * start at zero, so early headings lag until the filter settles.
     */
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    /**
     * Written on the sensor callback and read by the timer thread; volatile makes the latest
     * heading visible without a lock. Values stay in [0, 360).
     */
    public static volatile float azimuth;
    private SensorManager sensorManager;
    private Sensor gsensor;
    private Sensor msensor;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command; startScheduler cancels any running timer first, so repeated
        // starts never leave two tasks drawing.
        startScheduler();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O a started background service must enter the foreground, so a notification
        // is posted and the same id 1661 is passed to startForeground and later cancelled in
        // onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent activityIntent = new Intent(this, SettingsActivity.class);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder mBuilder = new Notification.Builder(this);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("370", "App lock background task ", importance);
            notificationChannel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(notificationChannel);
            mBuilder.setChannelId("370");
            mBuilder.setSmallIcon(R.drawable.notification_24dp);
            mBuilder.setColor(getResources().getColor(R.color.ColorPrimary));
            mBuilder.setContentTitle(getString(R.string.app_name))
                    .setAutoCancel(false).setOngoing(true)
                    .setDefaults(Notification.DEFAULT_ALL).setContentIntent(contentIntent);
            mNotificationManager.notify(1661, mBuilder.build());
            startForeground(1661, mBuilder.build());
        }

        // A sensor failure is only logged; the service keeps drawing the widget and azimuth keeps
        // its last value, initially 0.
        try {
            sensorManager = (SensorManager) getApplicationContext()
                    .getSystemService(Context.SENSOR_SERVICE);
            gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(this, gsensor, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Wrapped so a failure while unregistering does not skip the timer cleanup below.
        try {
            sensorManager.unregisterListener(this, gsensor);
            sensorManager.unregisterListener(this, msensor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cancel stops future ticks, purge drops the cancelled task from the queue, and clearing
        // the field lets startScheduler create a fresh timer.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        // Only in this case are the notification and the alarm manager torn down.
        if (WidgetService.serviceoff) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1661);
            stopSelf();
            BackgroundManager.getInstance().init(this).stopAlarmManager();
        }
        super.onDestroy();
    }

    private void startScheduler() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A repeated start replaces the running timer.
        if (timer != null) {
            timer.cancel();
        }
        // Delay 0 and period 1000 ms draw the first frame immediately and then once a second; a
        // new AnalogClock is built per start.
        timer = new Timer();
        clock = new AnalogClock(this);
        updateWidget = new UpdateClockWidget();
        timer.scheduleAtFixedRate(updateWidget, 0, 1000);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Low-pass filter: each new sample weighs 3%, e.g. from 0 a steady 9.8 reading
                // becomes 0.294 after one event and about 9.8 × (1 − 0.97^n) after n events.
                final float alpha = 0.97f;
                mGravity[0] = (alpha * mGravity[0] + (1 - alpha) * event.values[0]);
                mGravity[1] = (alpha * mGravity[1] + (1 - alpha) * event.values[1]);
                mGravity[2] = (alpha * mGravity[2] + (1 - alpha) * event.values[2]);
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                final float alpha = 0.97f;
                mGeomagnetic[0] = (alpha * mGeomagnetic[0] + (1 - alpha) * event.values[0]);
                mGeomagnetic[1] = (alpha * mGeomagnetic[1] + (1 - alpha) * event.values[1]);
                mGeomagnetic[2] = (alpha * mGeomagnetic[2] + (1 - alpha) * event.values[2]);
            }
            // getRotationMatrix returns false when the filtered gravity is too weak to define
            // down; azimuth then keeps its previous value.
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // getOrientation gives azimuth in radians within [-π, π]; adding 360 before the
                // modulo maps e.g. -90° to 270°, keeping the result in [0, 360).
                azimuth = (float) Math.toDegrees(orientation[0]); // orientation contains: azimuth, pitch and roll
                azimuth = (azimuth + 360) % 360;
                Log.d("service", "service" + azimuth);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Lets a locally bound client reach this service instance directly.
     */
    public class MyBinder extends Binder {
        WidgetService getService() {
            return WidgetService.this;
        }
    }
    /**
     * Runs on the Timer's own thread, not the main thread, once per second.
     */
    class UpdateClockWidget extends TimerTask {
        @Override
        public void run() {
            RemoteViews views = new RemoteViews(WidgetService.this.getPackageName(), R.layout.preview);
            // Rereading every tick makes settings changes appear within a second without
            // restarting the service.
            displayHandSec = prefs.getBoolean("displayHandSec", true);
            displaydate = prefs.getBoolean("date", true);
            displayday = prefs.getBoolean("day", true);
            displaymonth = prefs.getBoolean("month", true);
            digitaltime = prefs.getBoolean("digi", true);
            shadow = prefs.getBoolean("shadow", false);
            twentyFourHour = prefs.getBoolean("24h", false);
            showCompass = prefs.getBoolean("com", true);
            shape = prefs.getBoolean("shape", true);
            num = prefs.getBoolean("num", true);
            size = prefs.getInt("size", 9);
            font = prefs.getString("font", "1");
            secondColor = prefs.getInt("seccolor", Color.RED);
            textColor = prefs.getInt("textcolor", Color.WHITE);
            clockColor = prefs.getInt("clockcolor", Color.TRANSPARENT);
            minuteColor = prefs.getInt("minclor", Color.WHITE);
            backgroundColor = prefs.getInt("bgcolor", Color.BLACK);
            hourColor = prefs.getInt("hourcolor", Color.WHITE);
            // Read each tick so a change in screen width, such as after rotation, resizes the next
            // frame.
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            // size maps to a fraction of the width: the default 9 gives 10/11, so with width 1080
            // the third config argument is (int)(1080 × 0.909) = 981, and size 10 gives the full
            // width.
            float csize = (size + 1) / 11.0f;
            clock.config(width / 2, width / 2, (int) (width * csize), new Date(), displayHandSec, displaydate, displayday, displaymonth, secondColor, textColor, clockColor, minuteColor, font, shape, num, backgroundColor, digitaltime, twentyFourHour, shadow, showCompass, azimuth, hourColor);
            clock.measure(width, width);
            clock.layout(0, 0, width, width);
            // A new width × width ARGB_8888 bitmap is allocated each tick, 1080 × 1080 × 4 =
            // 4,665,600 bytes at width 1080.
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            clock.draw(canvas);
            views.setImageViewBitmap(R.id.rl, bitmap);
            ComponentName component = new ComponentName(WidgetService.this, ClockWidget.class);
            // Tapping the widget image sends a broadcast to RestarterReceiver.
            Intent broadcastIntent = new Intent(getApplicationContext(), RestarterReceiver.class);
            PendingIntent pendingintent =
                    PendingIntent.getBroadcast(getApplicationContext(), 0, broadcastIntent, 0);
            // An exception escaping a TimerTask ends the Timer's thread and all later ticks, so
            // these calls are wrapped to keep the once-a-second redraw running.
            try {
                views.setOnClickPendingIntent(R.id.rl, pendingintent);
            } catch (Exception e) {

            }
            AppWidgetManager awm = AppWidgetManager.getInstance(WidgetService.this);
            try {
                awm.updateAppWidget(component, views);
            } catch (Exception e) {

            }
        }
    }
}
