package evvavik.wwephotoeditor.photoeditor.alarmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;

/**
 * Alarms are lost on reboot, so this re-arms the reminder chain. AlarmReceiver enables it only
 * while an alarm is pending.
 */
public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the boot broadcast re-arms the reminder; any other action delivered here is
        // ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Utils.changeReminderAlarm(true, context);
        }
    }
}
