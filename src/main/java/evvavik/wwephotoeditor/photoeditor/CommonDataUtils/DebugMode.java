package evvavik.wwephotoeditor.photoeditor.CommonDataUtils;

import android.content.Context;
import android.util.Log;

/**
 * Log helper for every screen; it writes only while CommonUtils.DEBUG is on.
 */
public class DebugMode {

    private static final String TAG = "PhotoEditor";

    public static void e(String tag, String msg) {
        if (CommonUtils.DEBUG) {
            // Prefixing "" logs a null message as the text "null" instead of handing Log a null.
            Log.e(tag, "" + msg);
        }
    }

    public static void printException(Exception e) {
        if (CommonUtils.DEBUG) {
            Log.e(TAG, "" + e, e);
        }
    }

    /**
     * Same as printException under the other capitalisation.
     */
    public static void PrintException(Exception e) {
        printException(e);
    }

    /**
     * The context names the screen in the log line.
     */
    public static void printStackTrace(Context context, String tag, Exception e) {
        if (CommonUtils.DEBUG) {
            Log.e(tag, context.getClass().getSimpleName() + ": " + e, e);
        }
    }
}
