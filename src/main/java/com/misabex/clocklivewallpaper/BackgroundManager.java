/*
 * A process-wide singleton that callers set up with init and then use to check for a running
 * service, start one, and schedule or cancel a one-shot alarm. init must run before any other
 * method, since each of them reads the stored context and would hit a null reference otherwise.
 * startAlarmManager and stopAlarmManager build the same broadcast PendingIntent, which is how
 * cancel finds the alarm that set scheduled.
 */
package com.misabex.clocklivewallpaper;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Keeps WidgetService alive: tells whether a service of this app runs, starts it, and sets or
 * cancels the alarm whose broadcast reaches LockRestarterBroadcastReceiver.
 */
public class BackgroundManager {
    /**
     * One minute. set does not repeat, so the alarm fires once, about this long after
     * startAlarmManager, and each later alarm needs another call.
     */
    private static final long ALARM_INTERVAL_MS = 60 * 1000;
    private static final BackgroundManager instance = new BackgroundManager();
    private Context context;

    public static BackgroundManager getInstance() {
        return instance;
    }

    public BackgroundManager init(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // an activity or receiver beyond its lifetime.
        this.context = context.getApplicationContext();
        return this;
    }

    @SuppressWarnings("deprecation")
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports, and the match is
        // made on the fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startService(Class<?> serviceClass) {
        Intent intent = new Intent(context, serviceClass);
        // From Android O a service started from the background must go through
        // startForegroundService, which obliges the service to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void startAlarmManager() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + ALARM_INTERVAL_MS, getAlarmIntent());
    }

    public void stopAlarmManager() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getAlarmIntent());
    }

    private PendingIntent getAlarmIntent() {
        Intent intent = new Intent(context, LockRestarterBroadcastReceiver.class);
        // Request code 0 and flags 0 give one shared PendingIntent for this receiver, so a second
        // startAlarmManager replaces the pending alarm and stopAlarmManager cancels it.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
}
