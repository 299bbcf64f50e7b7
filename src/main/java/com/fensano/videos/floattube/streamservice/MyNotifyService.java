/*
 * Posts the notification whose id its start intent carries, only when the intent has the notify
 * action, and stops either way.
 */
package com.fensano.videos.floattube.streamservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity's daily alarms: it posts the notification, then stops.
 */
public class MyNotifyService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (NotificationPusher.NOTIFICATION_ACTION.equals(intent.getAction())) {
            NotificationPusher.push(this, intent.getIntExtra(NotificationPusher.NOTIFICATION_ID, 0));
        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
