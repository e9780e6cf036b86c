package com.misabex.clocklivewallpaper;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The home-screen clock. WidgetService draws into every instance; this provider starts it and its
 * keep-alive alarm when widgets are added or updated, and stops both when the last one is removed.
 */
public class ClockWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetService.serviceoff = false;
        BackgroundManager manager = BackgroundManager.getInstance().init(context);
        if (!manager.isServiceRunning(WidgetService.class)) {
            manager.startService(WidgetService.class);
        }
        manager.startAlarmManager();
    }

    @Override
    public void onDisabled(Context context) {
        WidgetService.serviceoff = true;
        context.stopService(new Intent(context, WidgetService.class));
        BackgroundManager.getInstance().init(context).stopAlarmManager();
    }
}
