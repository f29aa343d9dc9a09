/*
 * Draws one sticker bitmap through a single matrix that holds its scale, rotation and position,
 * and lets touches change that matrix. setBitmap centres the sticker once the view has a size, and
 * later hit tests map touches back through the inverted matrix. In edit mode a touch on the
 * top-left handle reports a delete, and the bottom-right handle scales and rotates the sticker
 * about its centre. A touch elsewhere on the sticker drags it and reports onEdit; a touch off the
 * sticker returns false, so views underneath can take it.
 */
package evvavik.wwephotoeditor.photoeditor.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size layer that draws one sticker bitmap through a matrix. In edit mode a border, a
 * delete handle (top-left) and a scale/rotate handle (bottom-right) are drawn around it.
 */
public class StickerView extends View {
    /**
     * The mode is chosen at ACTION_DOWN and kept for the whole gesture; under MODE_NONE, moves
     * return false.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_SCALE_ROTATE = 2;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 15dp, used both as the drawn handle radius and as the touch target.
     */
    private final float mHandleRadius;
    private boolean mInEdit;
    /**
     * Whether the current bitmap has had its first placement; once set, a later size change leaves
     * the sticker where the user moved it.
     */
    private boolean mPlaced;
    private OperationListener mListener;
    private int mMode = MODE_NONE;
    /**
     * The last finger position for dragging, and the last distance and angle from the centre for
     * the handle; each move applies only the change since the previous event.
     */
    private float mLastX, mLastY, mLastDist, mLastAngle;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mHandleRadius = 15 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(2 * density);
        mCrossPaint.setColor(Color.WHITE);
        mCrossPaint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Cleared before placeBitmap, so a new bitmap is centred again; if the view has no size
        // yet, onSizeChanged places it later.
        mPlaced = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        mInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeBitmap();
    }

    /** Centres the bitmap once the view has a size, shrinking it to fit half the view if larger. */
    private void placeBitmap() {
        int w = getWidth(), h = getHeight();
        if (mPlaced || mBitmap == null || w <= 0 || h <= 0) {
            return;
        }
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // Fits the bitmap within half the view and never enlarges it: in a 1000x800 view an
        // 800x200 bitmap gets min(1, 0.625, 2) = 0.625 and becomes 500x125.
        float scale = Math.min(1f, Math.min(w / 2f / bw, h / 2f / bh));
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // The translate comes after the scale, so its offsets are in view pixels; for the example
        // above they are (250, 337.5).
        mMatrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        mPlaced = true;
    }

    /** Corners in view coordinates: top-left, top-right, bottom-right, bottom-left, then centre. */
    private float[] mappedPoints() {
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // After mapping, p[0..1] is the delete handle corner, p[4..5] the scale/rotate handle
        // corner, and p[8..9] the pivot.
        float[] pts = {0, 0, bw, 0, bw, bh, 0, bh, bw / 2f, bh / 2f};
        mMatrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mInEdit) {
            return;
        }
        float[] p = mappedPoints();
        for (int i = 0; i < 4; i++) {
            // j wraps from 3 back to 0, which closes the outline.
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], mBorderPaint);
        }
        mHandlePaint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], mHandleRadius, mHandlePaint);
        float d = mHandleRadius / 2f;
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, mCrossPaint);
        canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, mCrossPaint);
        mHandlePaint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], mHandleRadius, mHandlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = mappedPoints();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first and wins where handles overlap; MODE_NONE
                // makes the moves that follow in this gesture return false.
                if (mInEdit && Math.hypot(x - p[0], y - p[1]) <= mHandleRadius) {
                    mMode = MODE_NONE;
                    if (mListener != null) {
                        mListener.onDeleteClick();
                    }
                    return true;
                }
                if (mInEdit && Math.hypot(x - p[4], y - p[5]) <= mHandleRadius) {
                    mMode = MODE_SCALE_ROTATE;
                    // Records the start distance and angle from the centre, which the moves
                    // compare against.
                    mLastDist = (float) Math.hypot(x - p[8], y - p[9]);
                    mLastAngle = angle(x - p[8], y - p[9]);
                    return true;
                }
                // Handles only work in edit mode, so outside it only the bitmap body can start a
                // drag.
                if (!hitsBitmap(x, y)) {
                    mMode = MODE_NONE;
                    return false;
                }
                mMode = MODE_DRAG;
                mLastX = x;
                mLastY = y;
                if (mListener != null) {
                    mListener.onEdit(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_DRAG) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                } else if (mMode == MODE_SCALE_ROTATE) {
                    float dist = (float) Math.hypot(x - p[8], y - p[9]);
                    float ang = angle(x - p[8], y - p[9]);
                    // Scaling is skipped when either distance is within a pixel of the centre,
                    // where the ratio jumps wildly; rotation still applies. A move from 100px to
                    // 120px scales by 1.2.
                    if (mLastDist > 1f && dist > 1f) {
                        // The pivot is the centre mapped before this move, and scaling or rotating
                        // about it leaves it fixed.
                        mMatrix.postScale(dist / mLastDist, dist / mLastDist, p[8], p[9]);
                    }
                    // A jump across ±180°, such as 179° to -179°, gives -358°, which turns the
                    // sticker the same as +2°.
                    mMatrix.postRotate(ang - mLastAngle, p[8], p[9]);
                    mLastDist = dist;
                    mLastAngle = ang;
                } else {
                    return false;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports the release as handled only when a gesture was running.
                boolean handled = mMode != MODE_NONE;
                mMode = MODE_NONE;
                return handled;
            default:
                // Other actions, such as an extra finger, are consumed only while a gesture runs.
                return mMode != MODE_NONE;
        }
    }

    private static float angle(float dx, float dy) {
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /** Maps the touch back into bitmap coordinates, so the test holds after rotation and scale. */
    private boolean hitsBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that can't be inverted makes every touch a miss.
        if (!mMatrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        // The bounds are inclusive, so a touch on the edge still counts as a hit.
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= mBitmap.getWidth() && pt[1] <= mBitmap.getHeight();
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }
}
