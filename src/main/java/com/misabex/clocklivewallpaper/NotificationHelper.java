/*
 * Registers one notification channel when constructed, then builds and posts notifications on that
 * channel. The constructor creates the channel before any builder exists, so every builder from an
 * instance names a channel that is already registered. Builders come from getNotificationFollower
 * and are posted by notify, and both the constructor and notify reach the system through one
 * lazily cached NotificationManager.
 */
package com.misabex.clocklivewallpaper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

class NotificationHelper extends ContextWrapper {


    /**
     * Shared by the channel created in the constructor and by each builder, so the two must stay
     * equal or notifications target an unregistered channel.
     */
    public static final String FOLLOWERS_CHANNEL = "follower";
    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationManager mNotificationManager;

    @RequiresApi(api = Build.VERSION_CODES.O)

    public NotificationHelper(Context base) {
        super(base);


        NotificationChannel followersChannel = new NotificationChannel(FOLLOWERS_CHANNEL,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT);

        followersChannel.setShowBadge(false);
        followersChannel.enableLights(false);
        followersChannel.enableVibration(false);


        // Creating a channel whose id already exists keeps the existing channel, so building a new
        // helper each time is harmless.
        getNotificationManager().createNotificationChannel(followersChannel);

    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotificationFollower(String title) {
        // Ongoing and not auto-cancelled, so the notification cannot be swiped away and stays
        // after a tap; tapping starts WidgetService.
        return new Notification.Builder(getApplicationContext(), FOLLOWERS_CHANNEL)
                .setContentTitle(title)




                .setSmallIcon(R.drawable.ic_launcher)
                   .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(getPendingIntent());





    }



 /**
  * Starts WidgetService with request code 0. FLAG_ONE_SHOT lets the intent be sent only once.
  */
 private PendingIntent getPendingIntent() {
        Intent notificationIntent = new Intent(NotificationHelper.this, WidgetService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        return pendingIntent;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void notify(int id, Notification.Builder notificationBuilder) {
        // The builder is built only here, so callers can still change it up to this call; reusing
        // an id replaces the earlier notification.
        getNotificationManager().notify(id, notificationBuilder.build());


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationManager getNotificationManager() {

        // Fetched once and reused by the constructor and notify.
        if (mNotificationManager == null) {
            mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;

    }
}
