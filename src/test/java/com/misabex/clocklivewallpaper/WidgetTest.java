/*
 * Robolectric tests of the clock widget's service lifecycle. Adding a widget through the
 * HomeScreen shadow starts WidgetService, which schedules an alarm and runs in the foreground with
 * notification 1661; a tap on the widget starts it again, and disabling the last widget stops it,
 * clears the alarm and removes the notification. Other tests check that the follower notification
 * opens WidgetService, and that LockRestarterBroadcastReceiver starts the service only when the
 * activity manager lists none running. Each started service is taken from the shadow application's
 * queue in order, so every start must be consumed before the next check.
 */
package com.misabex.clocklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HomeScreen.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Pops one queued start and fails unless it targets WidgetService. With an empty queue,
     * started is null and getComponent throws.
     */
    private Intent nextStartedWidgetService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void anAddedWidgetShowsTheClockUntilTheLastIsRemoved() throws Exception {
        HomeScreen home = Shadow.extract(AppWidgetManager.getInstance(app));
        int id = home.createWidget(ClockWidget.class, R.layout.preview);
        // Flags 0 and start id 1. The restart below uses start id 2, as the system would number a
        // second start.
        ServiceController<WidgetService> service = Robolectric.buildService(WidgetService.class, nextStartedWidgetService()).create().startCommand(0, 1);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertNotNull(shadowOf(notifications).getNotification(1661));
        assertEquals(1661, shadowOf(service.get()).getLastForegroundNotificationId());

        assertTrue(home.awaitClock(id).getBitmap().getWidth() > 0);
        // A tap reaches RestarterReceiver, which starts the service again as the host reports none running.
        home.getViewFor(id).findViewById(R.id.rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextStartedWidgetService();
        service.startCommand(0, 2);

        // DISABLED is the broadcast sent when the last widget instance is removed.
        new ClockWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        service.destroy();
        assertNull(shadowOf(notifications).getNotification(1661));
        // No timer of either start draws on, once a tick under way has ended.
        Thread.sleep(300);
        // Clearing the drawable after the pause means any drawable seen later must come from a
        // timer still running.
        ImageView clock = home.getViewFor(id).findViewById(R.id.rl);
        clock.setImageDrawable(null);
        Thread.sleep(1500);
        assertNull(clock.getDrawable());
    }

    @Test
    public void theFollowerNotificationOpensWidgetService() {
        PendingIntent open = new NotificationHelper(app).getNotificationFollower("clock").build().contentIntent;
        assertTrue(shadowOf(open).isServiceIntent());
        assertEquals(WidgetService.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theAlarmRestartsWidgetServiceOnlyWhenItIsNotRunning() {
        new LockRestarterBroadcastReceiver().onReceive(app, new Intent());
        nextStartedWidgetService();
        assertEquals(LockRestarterBroadcastReceiver.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // Faking WidgetService in the running list makes the receiver see it as alive.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WidgetService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        new LockRestarterBroadcastReceiver().onReceive(app, new Intent());
        // Null means no start was queued this time, though the alarm is still scheduled.
        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
