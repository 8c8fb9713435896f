/*
 * Checks that stopUpdateService cancels the alarm that startUpdateService set, even after the kept
 * updateService field is cleared as in a fresh process.
 */
package com.weldanor.utils;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** A new process (which has no pending intent kept) still cancels the alarm an earlier one set. */
    @Test
    public void stopUpdateServiceCancelsTheAlarmOfAnEarlierProcess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.startUpdateService(activity);
        // The private static field is reached by reflection and set to null. Its name must match
        // the field in Utils, or getDeclaredField throws.
        Field kept = Utils.class.getDeclaredField("updateService");
        kept.setAccessible(true);
        kept.set(null, null);
        Utils.stopUpdateService(activity);
        // The shadow AlarmManager gives null when no alarm is left scheduled.
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
