/*
 * Builds and posts the app's notification under the caller's id, with a PendingIntent to
 * MainActivity as its tap action.
 */
package com.fensano.videos.floattube.streamservice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.fensano.videos.floattube.MainActivity;
import com.fensano.videos.floattube.R;

/**
 * The daily notification: the app's name and one line of text; a tap opens the main screen.
 */
public class NotificationPusher {
    public static final String NOTIFICATION_ACTION = "com.fensano.videos.floattube.action.NOTIFY";
    public static final String NOTIFICATION_ID = "notification_id";

    public static void push(Context context, int id) {
        // Using the id as the request code gives each id its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes one that already exists.
        PendingIntent open = PendingIntent.getActivity(context, id,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Posting again with the same id replaces the earlier notification, and auto-cancel
        // removes it when tapped.
        NotificationManagerCompat.from(context).notify(id, new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stars_white_24dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
