/*
 * Callback contract for forwarding a view's touch events to a listener.
 */
package evvavik.wwephotoeditor.photoeditor.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

public interface MyTouchListener {
    void callback(View view, MotionEvent event);
}
