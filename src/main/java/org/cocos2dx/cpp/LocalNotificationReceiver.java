/*
 * Turns a fired alarm broadcast into a system notification. It reads the id and message extras the
 * alarm carries, builds a notification titled with the app name, and posts it under that id. From
 * Android O on, a notification must belong to a channel, so the channel is created before the
 * builder that names it.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.cocos2dx.jamms.noel.R;

/**
 * Receives the alarm that AppActivity.push sets and posts its message as a notification under
 * the alarm's notification id; tapping it opens the game.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id extra falls back to 0, so all alarms without one share a single
        // notification slot.
        int id = intent.getIntExtra("notification_id", 0);
        // The message may be null where the extra is absent; it then goes to setContentText as it
        // is.
        String message = intent.getStringExtra("message");
        String title = context.getString(R.string.app_name);
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so every alarm can make this
            // call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Using the notification id as the request code keeps each notification's tap intent
        // apart; FLAG_UPDATE_CURRENT refreshes an existing intent with the same code.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id,
                new Intent(context, AppActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Posting again under an id that is already shown replaces that notification instead of
        // adding another.
        manager.notify(id, builder.build());
    }
}
