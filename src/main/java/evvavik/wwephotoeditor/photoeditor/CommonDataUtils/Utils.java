/*
 * Static helpers shared across the app. Every preference overload reads and writes one
 * SharedPreferences file named after the package. Pictures are listed and saved in a Pictures
 * subfolder, falling back to a folder at the external storage root when that cannot be created,
 * and each saved file is handed to the application object for a gallery refresh. Reminder alarms
 * always go through AlarmReceiver, with restart meaning cancel and then set. The rest covers
 * network checks, bitmaps, random numbers, and date arithmetic and formatting.
 */
package evvavik.wwephotoeditor.photoeditor.CommonDataUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import evvavik.wwephotoeditor.photoeditor.Activity.MyApplication;
import evvavik.wwephotoeditor.photoeditor.R;
import evvavik.wwephotoeditor.photoeditor.alarmservice.AlarmReceiver;

public class Utils {

    /**
     * Every setPref/getPref overload uses the same file, so a key must be read with the getter of
     * the type it was written with; otherwise SharedPreferences throws ClassCastException. apply()
     * writes to disk in the background. Setters swallow errors, but getters do not.
     */
    public static void setPref(Context context, String pref,
                               String val) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(pref, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns val when the key is absent.
     */
    public static String getPref(Context context, String pref,
                                 String val) {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return preferences.getString(pref, val);
    }

    public static void setPref(Context context, String pref,
                               int val) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(pref, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPref(Context context, String pref,
                              int val) {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return preferences.getInt(pref, val);
    }

    public static void setPref(Context context, String pref,
                               long val) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(pref, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getPref(Context context, String pref,
                               long val) {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return preferences.getLong(pref, val);
    }

    /**
     * A null val fails on unboxing, and the catch then leaves the preference unchanged.
     */
    public static void setPref(Context context, String pref,
                               Boolean val) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(pref, val);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null default is unboxed by getBoolean, so it throws here, where nothing catches it.
     */
    public static boolean getPref(Context context, String pref,
                                  Boolean val) {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return preferences.getBoolean(pref, val);
    }

    /**
     * Mobile is checked first, then Wi-Fi. Either one being connected or connecting gives true,
     * and a missing service or any exception gives false.
     */
    public static boolean isInternetConnected(Context mContext) {
        // checking Internet connection availablity
        boolean isNetConnected = false;
        try {
            ConnectivityManager connect = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connect != null) {
                NetworkInfo resultMobile = connect
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo resultWifi = connect
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (resultMobile != null
                        && resultMobile.isConnectedOrConnecting()) {
                    isNetConnected = true;
                } else if (resultWifi != null
                        && resultWifi.isConnectedOrConnecting()) {
                    isNetConnected = true;
                } else {
                    isNetConnected = false;
                }

            } else {
                isNetConnected = false;
            }
        } catch (Exception e) {
            DebugMode.printException(e);
            isNetConnected = false;
        }
        return isNetConnected;
    }

    /**
     * Delegates to the application object. Any failure, including an application context that is
     * not a MyApplication, is silently ignored.
     */
    public static void refreshdeleteGallery(Context mcontex, File f) {

        try {
            //refresh gallery
            MyApplication myap;
            myap = (MyApplication) mcontex.getApplicationContext();
            myap.refreshdeleteGallery(f);
        } catch (Exception e) {
        }
    }

    /**
     * Same delegation and silent failure as refreshdeleteGallery.
     */
    public static void refreshGallery(Context mcontex, File f) {

        try {
            //refresh gallery
            MyApplication myap;
            myap = (MyApplication) mcontex.getApplicationContext();
            myap.refreshGallery(f);
        } catch (Exception e) {
        }
    }


    /**
     * Builds a themed dialog context based on the SDK level.
     *
     * @return ContextThemeWrapper
     */
    public static ContextThemeWrapper GetDialogContext(Activity act) {
        ContextThemeWrapper themedContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            themedContext = new ContextThemeWrapper(act, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            themedContext = new ContextThemeWrapper(act, android.R.style.Theme_Light_NoTitleBar);
        }
        return themedContext;
    }

    /**
     * Returns absolute paths of entries in the picture folder, in the reverse of the order
     * File.listFiles produced, which that API does not define. Entries are kept when their path
     * contains the folder name, subdirectories included. The result is empty when the folder
     * cannot be made or read.
     */
    public static ArrayList<String> getFromSdcard() {
        ArrayList<String> filelist = new ArrayList<String>();

        String rootSd = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), CommonUtils.CAMERA_IMAGE_FOLDER);

        boolean success = true;
        if (!dir.exists()) {
            success = dir.mkdirs();
            if (!success) {
                DebugMode.e("savePicture", dir + " not success");
                // success is reset so the fallback folder is used even when it already exists and
                // mkdirs is skipped; only a failed mkdirs there turns it false.
                success = true;

                dir = new File(rootSd, CommonUtils.CAMERA_IMAGE_FOLDER);
                if (!dir.exists()) {
                    success = dir.mkdirs();
                }
            }
        }

        if (success && dir.isDirectory()) {

            File list[] = dir.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {

                    if (list[i].getAbsolutePath().contains(CommonUtils.CAMERA_IMAGE_FOLDER)) {
                        filelist.add(list[i].getAbsolutePath());
                    }

                }
            }
        }

        Collections.reverse(filelist);

        return filelist;
    }

    /**
     * Copies the view's drawing cache before destroying it, because destroying the cache releases
     * the bitmap it held. A failure, such as a null cache, returns null.
     */
    public static Bitmap getCacheBitMap(FrameLayout mframeSave) {
        Bitmap bitmap;

        try {
            mframeSave.buildDrawingCache();
            bitmap = Bitmap.createBitmap(mframeSave.getDrawingCache());
            mframeSave.destroyDrawingCache();

        } catch (Exception e) {
            DebugMode.PrintException(e);
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Writes bmp as file_name.photo_type into the Category_name folder, with the same fallback as
     * getFromSdcard, and returns the saved path. It returns null on any failure.
     */
    public static String savePicture(Context context, Bitmap bmp, String file_name, int image_quality, String photo_type) {
        String savedPath = null;

        String rootSd = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), CommonUtils.Category_name);

        boolean success = true;
        if (!dir.exists()) {
            success = dir.mkdirs();
            if (!success) {
                DebugMode.e("savePicture", dir + " not success");
                success = true;
                dir = new File(rootSd, CommonUtils.Category_name);
                if (!dir.exists()) {
                    success = dir.mkdirs();
                }
            }
        }

        if (success) {
            DebugMode.e("savePicture", dir + " is success");
            File file = new File(dir, file_name + "." + photo_type);

            try {
                // An existing file is not an error here; the stream below overwrites it.
                file.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(file)) {

                    boolean written;
                    // The match ignores case. "png" gives PNG and "jpg" gives JPEG; anything else,
                    // "jpeg" included, is written as PNG while keeping the given extension. PNG
                    // ignores image_quality.
                    if (photo_type.equalsIgnoreCase("png")) {
                        written = bmp.compress(Bitmap.CompressFormat.PNG, image_quality, fos);
                    } else if (photo_type.equalsIgnoreCase("jpg")) {
                        written = bmp.compress(Bitmap.CompressFormat.JPEG, image_quality, fos);
                    } else {
                        written = bmp.compress(Bitmap.CompressFormat.PNG, image_quality, fos);
                    }
                    // A failed compress is turned into an exception so savedPath stays null.
                    if (!written) {
                        throw new IOException("compress failed");
                    }

                    // The stream is closed before the gallery refresh so the complete file is on
                    // disk. The later automatic close has no effect on an already closed stream.
                    fos.close();
                    refreshGallery(context, file);
                    savedPath = file.toString();
                } catch (Exception e) {
                    DebugMode.e("savePicture", "cannot save picture");
                    DebugMode.printStackTrace(context, "savePicture", e);
                }

            } catch (IOException e) {
                DebugMode.e("savePicture", "cannot save picture");
                DebugMode.printStackTrace(context, "savePicture", e);
            }

        } else {
            DebugMode.e("savePicture", dir + " not success");
        }
        return savedPath;
    }

    /**
     * Returns a 320 x 320 ARGB_8888 bitmap filled with the one color, which takes 320 * 320 * 4 =
     * 409,600 bytes.
     */
    public static Bitmap createImage(int color) {
        int width = 320;
        int height = 320;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0F, 0F, width, height, paint);
        return bitmap;
    }

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;
        try (InputStream inputStream = assetManager.open(filePath)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Uses ContextCompat on API 23 and up, and the Resources lookup below it.
     */
    public static int getColor(Activity activity, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(activity, id);
        } else {
            return activity.getResources().getColor(id);
        }
    }

    /**
     * Returns an int from min to max inclusive. For example, min 6 and max 18 give min + r * 13 in
     * [6, 19), and rounding yields 6 to 19 with 19 clamped to 18. So 18 covers [17.5, 19), three
     * times the width of 6's [6, 6.5).
     */
    public static int random(int min, int max) {
        int random = Math.round((float) (min + Math.random()
                * (max - min + 1)));
        if (random >= max) {
            random = max;
        }
        return random;
    }

    /**
     * Returns epoch milliseconds for freq days from now, at a random hour from 6 to 18 and a
     * random minute from 1 to 59, with seconds and milliseconds zeroed. For example, freq 1 gives
     * a time tomorrow between 06:01 and 18:59.
     */
    public static long getFirestUpdateAlarmTime(int freq) {
        long repeat_time = Constant.Repeat_Notification_Call;
        try {
            Calendar cal = Calendar.getInstance();
            Date dt1 = cal.getTime();
            cal.add(Calendar.DATE, freq);
            cal.set(Calendar.HOUR_OF_DAY, random(6, 18));
            cal.set(Calendar.MINUTE, random(1, 59));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date dt2 = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa", Locale.US);

            sdf.format(dt1);
            sdf.format(dt2);

            // On any exception the method instead returns Repeat_Notification_Call, the 10-hour
            // duration from Constant.
            repeat_time = dt2.getTime();
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        return repeat_time;
    }

    /**
     * true restarts the reminder alarm, and false cancels it.
     */
    public static void changeReminderAlarm(boolean state, Context mContext) {

        getPref(mContext, Constant.REPEAT_TIME, "N/A");
        if (state) {
            restartReminderAlarm(mContext);
        } else {
            stopReminderAlarm(mContext);
        }

    }

    /**
     * cancelAlarm always runs before setAlarm.
     */
    public static void restartReminderAlarm(Context mContext) {
        stopReminderAlarm(mContext);
        startReminderAlarm(mContext);
    }

    /**
     * Failures are printed and otherwise ignored, as in stopReminderAlarm.
     */
    public static void startReminderAlarm(Context mContext) {
        try {

            AlarmReceiver alarm = new AlarmReceiver();
            alarm.setAlarm(mContext);

        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }

    public static void stopReminderAlarm(Context context) {
        try {
            AlarmReceiver alarm = new AlarmReceiver();
            alarm.cancelAlarm(context);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }
    }


    /**
     * Parses both yyyy-MM-dd strings in the default time zone and divides the millisecond gap by
     * 86,400,000, truncating toward zero. A 47-hour gap gives 1, and a stop before the start gives
     * a negative count. A parse failure returns 0.
     */
    public static int getDayDifference(String dateStart, String dateStop) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        int noOfDays = 0;

        try {
            Date d1 = simpleDateFormat.parse(dateStart);
            Date d2 = simpleDateFormat.parse(dateStop);

            if (d1 != null && d2 != null) {

                long diff = d2.getTime() - d1.getTime();

                long diffDays = diff / (60 * 1000 * 60 * 24);
                noOfDays = (int) diffDays;
            }
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        return noOfDays;
    }


    /**
     * Reparses timeStr with fromPattern and reformats it with toPattern in the default locale. For
     * example, "14:05" with "HH:mm" and then "hh:mm a" gives "02:05 PM" in English. A parse
     * failure returns "". An invalid fromPattern throws from the constructor, which is outside the
     * try.
     */
    public static String format(String timeStr, String fromPattern, String toPattern) {
        String newTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat(fromPattern, Locale.getDefault());
        try {
            Date d = sdf.parse(timeStr);
            sdf = new SimpleDateFormat(toPattern, Locale.getDefault());
            newTime = sdf.format(d);
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        return newTime;
    }

    /**
     * Formats epoch milliseconds with pattern in the default locale and time zone.
     */
    public static String format(long time, String pattern) {

        String newTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            newTime = sdf.format(new Date(time));
        } catch (Exception e) {
            System.out.println("" + e.toString());
        }

        return newTime;
    }

    /**
     * Returns true when the package manager knows packagename, and false only on
     * NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;
    }

    public static String getNotificationText(Context context) {
        return context.getString(R.string.notification_text);
    }

    public static void incrementNotificationCounter(Context context) {
        // The int literal 0 selects the int overloads. An absent counter reads as 0 and is stored
        // as 1.
        Utils.setPref(context, Constant.NOTIFICATION_GENERATE_COUNT, Utils.getPref(context, Constant.NOTIFICATION_GENERATE_COUNT, 0) + 1);
    }
}
