/*
 * Checks that MainActivity's one-shot and repeating notification calls schedule AlarmManager
 * alarms at the right delay and interval, with the title and message in the PendingIntent's saved
 * Intent, using Robolectric's shadow alarm manager.
 */
package com.mellavio.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void notificationsAreScheduledWithTimeAndText() throws Exception {
        MainActivity act = MainActivityTest.launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
        // now and then bracket both calls, because the activity reads the clock itself somewhere
        // between them; each trigger time must fall inside that window shifted by its delay.
        long now = System.currentTimeMillis();
        act.SendNotificationOnce(7, 3600000L, "Energy", "Your energy is full", "tick", 1, "", 1, 1, "", "", 0, "", "game", new ArrayList<>());
        act.SendNotificationRepeat(8, 60000L, "Daily", "Come back", "tick", 86400000L, 0, "", 0, 0, "", "", 0, "", "game", new ArrayList<>());

        long then = System.currentTimeMillis();

        // Each getNextScheduledAlarm call takes the next alarm off the shadow's queue, and the
        // test expects the daily alarm first: it was scheduled last and falls due sooner (one
        // minute against one hour).
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        ShadowAlarmManager.ScheduledAlarm once = alarms.getNextScheduledAlarm();
        assertTrue(daily.triggerAtTime >= now + 60000L && daily.triggerAtTime <= then + 60000L);
        assertEquals(86400000L, daily.interval);
        assertTrue(once.triggerAtTime >= now + 3600000L && once.triggerAtTime <= then + 3600000L);
        // An interval of 0 marks the one-shot alarm, while the repeating one keeps the 86400000 ms
        // (one day) interval it was given.
        assertEquals(0, once.interval);
        Intent text = shadowOf(once.operation).getSavedIntent();
        assertEquals("Energy", text.getStringExtra("title"));
        assertEquals("Your energy is full", text.getStringExtra("message"));
        assertEquals("Come back", shadowOf(daily.operation).getSavedIntent().getStringExtra("message"));
    }
}
