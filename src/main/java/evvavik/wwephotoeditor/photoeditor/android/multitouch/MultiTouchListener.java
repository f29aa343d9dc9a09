package evvavik.wwephotoeditor.photoeditor.android.multitouch;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers scale and rotate it. The content under the fingers
 * follows them: points are taken in the parent's coordinates, so the view's own transform does
 * not feed back into the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Pinch scale is clamped to 0.5..10, so the picture can neither vanish nor grow without bound.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 10f;

    private final MyTouchListener listener;
    // Ids of the first and second tracked fingers, -1 when not down.
    private int id1 = -1;
    private int id2 = -1;
    // Last positions in parent coordinates: x1, y1, x2, y2.
    private final float[] last = new float[4];

    public MultiTouchListener(MyTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The listener sees every event, including the ones that only reset finger tracking.
        if (listener != null) {
            listener.callback(view, event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops any fingers left over from one whose UP never arrived.
                id1 = -1;
                id2 = -1;
                trackFingers(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                trackFingers(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int up = event.getPointerId(event.getActionIndex());
                if (up == id1) {
                    id1 = id2;
                    id2 = -1;
                } else if (up == id2) {
                    id2 = -1;
                }
                // A third finger still down takes the lifted one's place.
                trackFingers(event, up);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                move(view, event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                id1 = -1;
                id2 = -1;
                return true;
        }
        // Start positions for the next move.
        toParent(view, event, id1, 0, last);
        toParent(view, event, id2, 2, last);
        return true;
    }

    private void trackFingers(MotionEvent event, int excluded) {
        // Stops once two fingers are tracked; any further finger is ignored until a tracked one
        // lifts.
        for (int i = 0; i < event.getPointerCount() && id2 == -1; i++) {
            int id = event.getPointerId(i);
            if (id == excluded || id == id1) {
                continue;
            }
            if (id1 == -1) {
                id1 = id;
            } else {
                id2 = id;
            }
        }
    }

    /**
     * The finger positions are read before the view changes, since the event's coordinates are
     * relative to the transform it had when the event came.
     */
    private void move(View view, MotionEvent event) {
        float[] now = new float[4];
        // With no tracked finger in the event nothing moves.
        if (!toParent(view, event, id1, 0, now)) {
            return;
        }
        // Only one finger: a plain drag, and only its pair of last positions is updated.
        if (!toParent(view, event, id2, 2, now)) {
            view.setTranslationX(view.getTranslationX() + now[0] - last[0]);
            view.setTranslationY(view.getTranslationY() + now[1] - last[1]);
            System.arraycopy(now, 0, last, 0, 2);
            return;
        }
        float oldX = last[2] - last[0];
        float oldY = last[3] - last[1];
        float newX = now[2] - now[0];
        float newY = now[3] - now[1];
        float oldLength = (float) Math.hypot(oldX, oldY);
        float oldScale = view.getScaleX();
        float scale = oldScale;
        // A zero finger distance or zero scale would divide by zero or keep the scale stuck, so
        // the scale is left as it is.
        if (oldLength > 0 && oldScale > 0) {
            scale = oldScale * (float) Math.hypot(newX, newY) / oldLength;
            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        }
        double angle = Math.atan2(newY, newX) - Math.atan2(oldY, oldX);

        // The content under the old midpoint of the fingers is moved onto the new midpoint, so
        // the picture turns and grows about the fingers rather than about the view's pivot.
        float[] mid = {(last[0] + last[2]) / 2 - view.getLeft(), (last[1] + last[3]) / 2 - view.getTop()};
        Matrix inverse = new Matrix();
        // Inverting fails for a singular matrix, such as scale 0; then only scale and rotation
        // change, with no re-anchoring.
        boolean anchored = view.getMatrix().invert(inverse);
        inverse.mapPoints(mid);
        view.setScaleX(scale);
        view.setScaleY(scale);
        // The % 360 keeps the rotation within (-360, 360).
        view.setRotation((float) ((view.getRotation() + Math.toDegrees(angle)) % 360));
        if (anchored) {
            view.getMatrix().mapPoints(mid);
            view.setTranslationX(view.getTranslationX() + (now[0] + now[2]) / 2 - view.getLeft() - mid[0]);
            view.setTranslationY(view.getTranslationY() + (now[1] + now[3]) / 2 - view.getTop() - mid[1]);
        }
        System.arraycopy(now, 0, last, 0, 4);
    }

    /**
     * Writes the finger's position in the parent's coordinates to out[at] and out[at + 1]. False
     * if the finger is not in the event.
     */
    private static boolean toParent(View view, MotionEvent event, int id, int at, float[] out) {
        // -1 means untracked; findPointerIndex is negative for an id the event does not hold.
        int index = id == -1 ? -1 : event.findPointerIndex(id);
        if (index < 0) {
            return false;
        }
        float[] point = {event.getX(index), event.getY(index)};
        // The view's matrix covers translation, scale and rotation but not left and top, which are
        // added next.
        view.getMatrix().mapPoints(point);
        out[at] = point[0] + view.getLeft();
        out[at + 1] = point[1] + view.getTop();
        return true;
    }
}
