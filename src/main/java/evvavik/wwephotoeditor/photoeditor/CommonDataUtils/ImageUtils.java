package evvavik.wwephotoeditor.photoeditor.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes pictures scaled down to the screen, so large photos fit in memory.
 */
public class ImageUtils {

    private static ImageUtils instance;

    /**
     * Created on first use. It is synchronized so two threads can't each make an instance.
     */
    public static synchronized ImageUtils getInstant() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Reads the bounds first, then decodes with the smallest power-of-two sample size that brings
     * both sides within the screen's longer side. Null when the file can't be decoded.
     */
    public Bitmap getCompressedBitmap(Context context, String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bounds-only pass allocates no pixels. For a file that isn't an image, outWidth
            // and outHeight stay non-positive.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
            int sample = 1;
            // Example: a 4000x3000 photo on a 1920px screen. A sample of 2 gives 2000 wide, still
            // too large; 4 gives 1000x750, so sample ends at 4.
            while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            DebugMode.PrintException(e);
            return null;
        }
    }
}
