/*
 * Schedules a chain of one-shot wake-up alarms. Each time the alarm fires, onReceive starts
 * NotificationLocalService under a wake lock and then calls setAlarm to book the next firing.
 * setAlarm first cancels the previous alarm, then stores the next trigger time as text under
 * REPEAT_TIME and enables DeviceBootReceiver. cancelAlarm cancels the alarm and disables that
 * receiver. Both methods build the same broadcast PendingIntent (request code 0, same target
 * class), so a cancel matches the alarm set earlier.
 */
package evvavik.wwephotoeditor.photoeditor.alarmservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    private String TAG = "AlarmReceiver";
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service1 = new Intent(context, NotificationLocalService.class);
        // The wake lock taken here is released by completeWakefulIntent once
        // NotificationLocalService has posted the notification.
        startWakefulService(context, service1);
        // Rescheduling here keeps the chain alive, because set() fires only once and nothing else
        // books the next alarm.
        setAlarm(context);
    }

    public void setAlarm(Context mContext) {
        Utils.getPref(mContext, "REPEAT_TIME", "N/A");

        // Cancelling first leaves at most one pending alarm for this PendingIntent. It also
        // disables DeviceBootReceiver, which is re-enabled below only if every step between here
        // and there succeeds.
        cancelAlarm(mContext);

        try {
            alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mContext, AlarmReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
            int random = Utils.random(1, 3);
            // The trigger time comes from Utils for the random value. RTC_WAKEUP below treats it
            // as wall-clock milliseconds and wakes the device when it is reached.
            long newTimeInMilli = Utils.getFirestUpdateAlarmTime(random);

            // The hh and aa fields give a 12-hour clock with an AM/PM marker, formatted in the
            // device's default locale.
            String repeatdateString = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa", Locale.getDefault()).format(new Date(newTimeInMilli));
            Utils.setPref(mContext, "REPEAT_TIME", repeatdateString);

            alarmMgr.set(AlarmManager.RTC_WAKEUP,
                    newTimeInMilli, alarmIntent);
            ComponentName receiver = new ComponentName(mContext, DeviceBootReceiver.class);
            PackageManager pm = mContext.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    public void cancelAlarm(Context mContext) {
        try {
            // When alarmMgr is still null, the PendingIntent is rebuilt here. An identical target
            // intent with request code 0 matches the alarm already registered, so cancel still
            // finds it.
            if (alarmMgr == null) {
                alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(mContext, AlarmReceiver.class);
                alarmIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
            }
            if (alarmMgr != null) {
                alarmMgr.cancel(alarmIntent);
            }
            ComponentName receiver = new ComponentName(mContext, DeviceBootReceiver.class);
            PackageManager pm = mContext.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }
}
