/*
 * Checks MainActivity's daily alarms and the MyNotifyService they start. One test sets the local
 * clock to 22 o'clock and reads the alarm times back. The others fire an alarm or send an intent
 * without the notify action, then inspect the posted notification and whether the service stopped
 * itself.
 */
package com.fensano.videos.floattube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fensano.videos.floattube.streamservice.MyNotifyService;
import com.fensano.videos.floattube.streamservice.NotificationPusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Opened at 22:00 local time, after all three alarm times, each comes first on the next day. */
    @Test
    public void mainActivitySetsThreeDailyAlarmsForTheNotifyService() {
        TimeZone zone = TimeZone.getDefault();
        // Picks an offset from -12 to +11 hours that makes local time 22:mm. Example: at 15:40
        // UTC, (34 - 15) % 24 - 12 = 7, so UTC+7 reads 22:40.
        int hour = (34 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 - 12;
        TimeZone evening = new SimpleTimeZone(hour * 3600000, "Evening");
        // The default zone is swapped only around the launches and restored in finally, so other
        // tests keep their own.
        TimeZone.setDefault(evening);
        try {
            Robolectric.setupActivity(MainActivity.class);
            // Two launches still leave three alarms, so opening the activity again adds no more.
            Robolectric.setupActivity(MainActivity.class);
        } finally {
            TimeZone.setDefault(zone);
        }
        long now = System.currentTimeMillis();
        Set<String> times = new TreeSet<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarm times are read in the same evening zone they were set in.
            Calendar time = Calendar.getInstance(evening);
            time.setTimeInMillis(alarm.triggerAtTime);
            // Minutes are not padded, which gives 13:0 and 8:30 in the expected set.
            times.add(time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            // At 22 o'clock all three times have passed for the day, so each alarm falls within
            // the next day.
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertTrue(shadowOf(alarm.operation).isServiceIntent());
            assertEquals(MyNotifyService.class.getName(), intent.getComponent().getClassName());
        }
        assertEquals(Set.of("13:0", "20:0", "8:30"), times);
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void alarmsServicePostsTheNotificationThatOpensTheMainScreen() {
        Robolectric.setupActivity(MainActivity.class);
        // Firing the alarm sends its PendingIntent, which records the service start that the
        // controller then replays.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        ServiceController<MyNotifyService> service = Robolectric.buildService(MyNotifyService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The alarm fired carries id 1, the key the notification is stored under.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void anotherIntentPostsNothingButStillStops() {
        // This intent has an id but no notify action.
        ServiceController<MyNotifyService> service = Robolectric.buildService(MyNotifyService.class,
                new Intent(app, MyNotifyService.class).putExtra(NotificationPusher.NOTIFICATION_ID, 1))
                .create().startCommand(0, 1);
        assertNull(shadowOf(notifications).getNotification(1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
