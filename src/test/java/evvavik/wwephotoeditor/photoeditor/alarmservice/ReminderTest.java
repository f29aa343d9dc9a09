/*
 * Checks the reminder wiring under Robolectric. Utils.changeReminderAlarm must leave exactly one
 * alarm aimed at AlarmReceiver and switch DeviceBootReceiver between enabled and disabled, and a
 * boot broadcast must restore a lost alarm. AlarmReceiver must start NotificationLocalService,
 * whose notification opens SplashScreenActivity, and the service then stops itself. Both tests
 * read alarms through one shadow of the application's AlarmManager.
 */
package evvavik.wwephotoeditor.photoeditor.alarmservice;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import evvavik.wwephotoeditor.photoeditor.Activity.SplashScreenActivity;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.TestSupport;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the same AlarmManager the code under test gets from the application, so its
     * scheduled list shows what that code registered.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Armed means one alarm, aimed at AlarmReceiver, firing between now and four days ahead, with
     * the boot receiver explicitly enabled. Disarmed means no alarm and the receiver explicitly
     * disabled; the default state fails either way.
     */
    private void assertArmed(boolean armed) {
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms.getScheduledAlarms();
        assertEquals(armed ? 1 : 0, all.size());
        int state = app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, DeviceBootReceiver.class));
        assertEquals(armed ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state);
        if (armed) {
            assertEquals(AlarmReceiver.class.getName(), shadowOf(all.get(0).operation).getSavedIntent().getComponent().getClassName());
            // Milliseconds until firing; the bound 4 * 86400000 = 345600000 ms is four days.
            long ahead = all.get(0).triggerAtTime - System.currentTimeMillis();
            assertTrue(ahead > 0 && ahead < 4 * 86400000L);
        }
    }

    /** Arming twice leaves one alarm and enables the boot receiver; disarming undoes both; BOOT_COMPLETED re-arms. */
    @Test
    public void armDisarmAndBootRearm() {
        Utils.changeReminderAlarm(true, app);
        // A second arm must not add a duplicate, since assertArmed expects exactly one alarm.
        Utils.changeReminderAlarm(true, app);
        assertArmed(true);
        Utils.changeReminderAlarm(false, app);
        assertArmed(false);
        // a reboot drops the alarm but not the enabled boot receiver, which re-arms
        Utils.changeReminderAlarm(true, app);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.getNextScheduledAlarm().operation);
        // Shows the alarm is gone, so the next assert proves the boot receiver rebuilt it.
        assertNull(alarms.getNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast delivery is queued on the main looper; idling runs the receiver before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertArmed(true);
    }

    /** The alarm starts the service, which posts a notification that opens the start screen, then stops. */
    @Test
    public void alarmPostsNotificationOpeningStartScreen() throws Exception {
        // Called directly with an empty intent, so the receiver is exercised without any action or
        // extras.
        new AlarmReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationLocalService.class.getName(), started.getComponent().getClassName());
        // Handling the alarm must also leave exactly one alarm scheduled.
        assertArmed(true);

        NotificationLocalService service = Robolectric.buildIntentService(NotificationLocalService.class, started).create().get();
        // Runs the handler on the test thread rather than the service's worker.
        service.onHandleIntent(started);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted later through the main looper, so this loops it for up to
        // ten seconds.
        TestSupport.idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        // The content intent may carry a stack of intents; the last one is checked.
        assertEquals(SplashScreenActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

        // Advances the main looper clock five seconds so delayed work, such as the stop, runs.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
