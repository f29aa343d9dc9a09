/*
 * Converts density-independent pixels to whole screen pixels using the display density.
 */
package evvavik.wwephotoeditor.photoeditor.dragSnapView;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        context.getResources();
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 25dp at density 1.5 is 37.5, giving 38.
        return (int) (density * dp + 0.5f);
    }
}
