package evvavik.wwephotoeditor.photoeditor.MagicBursh;

import android.content.Context;
import android.graphics.Bitmap;

import evvavik.wwephotoeditor.photoeditor.CommonDataUtils.Utils;

/**
 * Loads the magic brush images from assets/brushthumb. Brush index 0 is b1.png, index 9 is
 * b10.png.
 */
public class LoadBrush {

    private static LoadBrush instance;
    private final Context context;

    private LoadBrush(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared loader. It keeps only the application context, so an Activity is never
     * held; a new loader is made only if the application context is a different one.
     */
    public static synchronized LoadBrush loadBrushInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            // Falls back to the given context when no application context is available.
            appContext = context;
        }
        if (instance == null || instance.context != appContext) {
            instance = new LoadBrush(appContext);
        }
        return instance;
    }

    /**
     * Brush image for the zero-based position, or null when the asset is missing.
     */
    public Bitmap loadBrushInstance(int position) {
        // Example: position 2 loads brushthumb/b3.png. A negative or past-the-end position names a
        // missing asset and yields null.
        return Utils.getBitmapFromAsset(context, "brushthumb/b" + (position + 1) + ".png");
    }
}
