/*
 * On each broadcast it receives, starts WidgetService through the BackgroundManager singleton if
 * that service is not running, then starts the alarm manager.
 */
package com.misabex.clocklivewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockRestarterBroadcastReceiver extends BroadcastReceiver {
    public LockRestarterBroadcastReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(!BackgroundManager.getInstance().init(MyApplication.getAppContext()).isServiceRunning(WidgetService.class)){
            BackgroundManager.getInstance().init(MyApplication.getAppContext()).startService(WidgetService.class);
        }
        // This runs on every broadcast, whether or not the service was already running.
        BackgroundManager.getInstance().init(MyApplication.getAppContext()).startAlarmManager();
    }

}
