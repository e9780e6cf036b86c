/*
 * On any broadcast, starts WidgetService through BackgroundManager when it is not running, then
 * starts the alarm manager.
 */
package com.misabex.clocklivewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestarterReceiver  extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
     if(!BackgroundManager.getInstance().init(MyApplication.getAppContext()).isServiceRunning(WidgetService.class)) {
            BackgroundManager.getInstance().init(MyApplication.getAppContext()).startService(WidgetService.class);
        }
        // Runs even when the service was already running, so the alarm is set again on every
        // broadcast.
        BackgroundManager.getInstance().init(MyApplication.getAppContext()).startAlarmManager();
    Log.e("RestarterReceiver", "service");
    }
}
