/*
 * Runs when the alarm fires: it builds the notification text, posts a notification that opens
 * SplashScreenActivity, records when it posted, then releases the alarm's wake lock and stops
 * itself. onHandleIntent keeps the incoming intent in wakefulIntent and calls
 * generateNotification, which hands the title and text to NotifactionTask. That task can download
 * an image in doInBackground, then builds and posts the notification in onPostExecute.
 * onPostExecute ends by releasing the wake lock and posting stopServiceRunnable on the Handler
 * made in onCreate, which calls stopSelf after the delay.
 */
package evvavik.wwephotoeditor.photoeditor.alarmservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import evvavik.wwephotoeditor.photoeditor.Activity.SplashScreenActivity;
import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;
import evvavik.wwephotoeditor.photoeditor.R;

@SuppressLint("DefaultLocale")
public class NotificationLocalService extends IntentService {
    private String TAG = "NotificationLocalService";
    /**
     * Delay in milliseconds before stopServiceRunnable stops the service: 5 * 1000 = 5000 ms.
     */
    private int Stop_Service_Delay = 5 * 1000;
    /**
     * Created in onCreate, which runs on the main thread, so runnables posted to it run there.
     */
    private Handler handler;
    /**
     * The alarm's intent, whose wake lock is released once the notification is posted.
     */
    private Intent wakefulIntent;

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public NotificationLocalService() {
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Stored before the task starts so that onPostExecute can later pass this same intent
            // to completeWakefulIntent.
            wakefulIntent = intent;
            Utils.changeReminderAlarm(true, getApplicationContext());
            generateNotification();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    public void generateNotification() {
        String notify_date = Utils.getPref(getApplicationContext(), "APP_NOTIFY_DATA_GENERATED", "01-Mar-2016 06:00");
        Calendar c = Calendar.getInstance();
        // Locale.US fixes English month abbreviations for MMM. This matches the format written to
        // APP_NOTIFY_DATA_GENERATED after posting.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.US);
        String notify_formattedDate = df.format(c.getTime());
        // notify_date and notify_formattedDate are only printed; they do not change what gets
        // posted.
        System.out.println(TAG + "notify_date::" + notify_date);
        System.out.println(TAG + "notify_formattedDate::" + notify_formattedDate);
        String messageTitle = "";
        String messageText = "";

        // The title is the app name; the body text comes from Utils for this context.
        messageTitle = "" + getString(R.string.app_name);


        messageText = "" + Utils.getNotificationText(getApplicationContext());

        // url_high is passed as null here, so doInBackground skips the download and the big-text
        // style is used.
        NotifactionTask notifactionTask = new NotifactionTask(getApplicationContext(), messageTitle,
                messageText, null);
        notifactionTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy");
    }

    /**
     * The constructor sets the fields. bitmap is filled only by doInBackground and is read later
     * in onPostExecute.
     */
    private class NotifactionTask extends AsyncTask<String, Void, Void> {
        String url_high;
        String title;
        String message;
        Bitmap bitmap = null;
        Context context;

        public NotifactionTask(Context mContext, String title, String message, String url_high) {
            context = mContext;
            this.url_high = url_high;
            this.title = title;
            this.message = message;
        }

        protected Void doInBackground(String... params) {
            try {
                // Downloads only when a URL was given and Utils reports a connection. Any failure
                // leaves bitmap null, which keeps the big-text style.
                if (this.url_high != null && Utils.isInternetConnected(context)) {
                    URL new_url = new URL(this.url_high);
                    bitmap = BitmapFactory.decodeStream(new_url.openConnection().getInputStream());
                }
            } catch (Exception e) {
                System.out.println("" + e.toString());
            }
            return null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            NotificationCompat.Builder nb = null;
            // If building throws, nb may stay null. The null checks below then skip styling and
            // posting, but the wake lock is still released.
            try {
                nb = new NotificationCompat.Builder(
                        context);
                nb.setSmallIcon(R.mipmap.ic_launcher);
                nb.setContentTitle("" + title);
                nb.setContentText("" + message);
                nb.setTicker("" + title);
                nb.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher));
                nb.setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle("" + title)
                        .bigText("" + message));

            } catch (Exception e) {
                System.out.println("" + e.toString());
            }
            // A downloaded image replaces the big-text style with a big-picture style and keeps
            // the message as the summary line.
            if (bitmap != null) {
                try {
                    NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                    s.setSummaryText(message);
                    if (nb != null) {
                        nb.setStyle(s);
                    }
                } catch (Exception e) {
                    System.out.println("" + e.toString());
                }
            }
            // addParentStack adds SplashScreenActivity's declared parent activities so that Back
            // from the opened screen goes through them. Request code 0 with FLAG_UPDATE_CURRENT
            // reuses one PendingIntent and refreshes its extras.
            try {
                Intent resultIntent = new Intent(context,
                        SplashScreenActivity.class);
                resultIntent.putExtra("notify_open", "notify_open");
                TaskStackBuilder TSB = TaskStackBuilder
                        .create(context);
                TSB.addParentStack(SplashScreenActivity.class);
                TSB.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent = TSB
                        .getPendingIntent(0,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                if (nb != null) {
                    nb.setContentIntent(resultPendingIntent);
                    nb.setAutoCancel(true);
                    NotificationManager mNotificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = nb.build();
                    // Sound and vibration defaults are added on top of what the builder set, and
                    // PRIORITY_MAX ranks the notification highest where priority applies.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;

                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    notification.priority = Notification.PRIORITY_MAX;

                    // Fixed id 0, so each new notification replaces one still shown instead of
                    // stacking beside it.
                    mNotificationManager.notify(0, notification);
                    // The posting time and the counter are updated only after notify returned
                    // without throwing.
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm", Locale.US);
                    String formattedDate = df.format(c.getTime());
                    Utils.setPref(getApplicationContext(), "APP_NOTIFY_DATA_GENERATED", formattedDate);
                    Utils.incrementNotificationCounter(getApplicationContext());
                }
            } catch (Exception e) {
                System.out.println("" + e.toString());
            }
            // Runs even when building or posting failed, so the wake lock is always released and
            // the service always stops.
            AlarmReceiver.completeWakefulIntent(wakefulIntent);
            handler.postDelayed(stopServiceRunnable,
                    Stop_Service_Delay);
        }
    }

    Runnable stopServiceRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any other pending copy of this runnable before stopping, so a second post
            // does not fire later.
            handler.removeCallbacks(stopServiceRunnable);
            try {
                stopSelf();

            } catch (Exception e) {
                System.out.println("" + e.toString());
            }
        }
    };
}
