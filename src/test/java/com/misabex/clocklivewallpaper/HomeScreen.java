package com.misabex.clocklivewallpaper;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part that Robolectric's AppWidgetManager lacks: an update for a provider
 * reaches every widget of that provider.
 */
@Implements(AppWidgetManager.class)
public class HomeScreen extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    /** Waits up to five seconds for WidgetService's timer to put a clock bitmap into the widget. */
    BitmapDrawable awaitClock(int widgetId) throws InterruptedException {
        ImageView clock = getViewFor(widgetId).findViewById(R.id.rl);
        for (int i = 0; i < 50 && !(clock.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(100);
        }
        return (BitmapDrawable) clock.getDrawable();
    }
}
