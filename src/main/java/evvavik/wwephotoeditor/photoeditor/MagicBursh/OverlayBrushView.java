package evvavik.wwephotoeditor.photoeditor.MagicBursh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sits over the photo and paints magic brush strokes. Each stroke stamps its brush bitmap,
 * centred, at points half a brush width apart along the finger's path.
 */
public class OverlayBrushView extends View {

    /**
     * True: touches are ignored and fall through to the views below. False: touches paint.
     */
    public boolean ontouchoverlayWhenBrushView = true;

    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap brush;
    private Stroke current;
    private int pointerId = -1;

    private static class Stroke {
        final Bitmap brush;
        final float spacing;
        // Centres of the stamps, already spaced along the path.
        final List<PointF> points = new ArrayList<>();

        Stroke(Bitmap brush) {
            this.brush = brush;
            // At least 1px, so a very narrow brush can't give a zero spacing and an unbounded
            // number of steps.
            this.spacing = Math.max(1f, brush.getWidth() / 2f);
        }

        void lineTo(float x, float y) {
            if (points.isEmpty()) {
                points.add(new PointF(x, y));
                return;
            }
            // Steps from the last stamp towards the finger, so a fast move still leaves a
            // continuous trail. A remainder shorter than the spacing waits for the next point.
            PointF last = points.get(points.size() - 1);
            float dx = x - last.x;
            float dy = y - last.y;
            float length = (float) Math.hypot(dx, dy);
            // Example: with spacing 20 and length 50, stamps go at 20 and 40. The last 10 waits
            // and is measured again from the stamp at 40. A length of 0 gives 0 steps, so t never
            // divides by zero.
            int steps = (int) (length / spacing);
            for (int i = 1; i <= steps; i++) {
                float t = i * spacing / length;
                points.add(new PointF(last.x + dx * t, last.y + dy * t));
            }
        }
    }

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Brush for the strokes that start after this call; null stops painting.
     */
    public void setBrushResFoundMap(Bitmap brush) {
        this.brush = brush;
    }

    /**
     * Removes the last stroke. The editor uses it as Undo.
     */
    public void RedoBrush() {
        if (!strokes.isEmpty()) {
            // Removing the stroke still being drawn also detaches it, so further moves don't paint
            // into a stroke that is gone.
            Stroke removed = strokes.remove(strokes.size() - 1);
            if (removed == current) {
                current = null;
            }
            invalidate();
        }
    }

    public void ClearAllBrushes() {
        strokes.clear();
        current = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ontouchoverlayWhenBrushView) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers the first finger; other fingers are ignored until the next down.
                pointerId = event.getPointerId(0);
                current = null;
                // With no brush set, the touch is still consumed but nothing is painted.
                if (brush != null) {
                    current = new Stroke(brush);
                    current.lineTo(event.getX(), event.getY());
                    strokes.add(current);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                // Only the finger that started the stroke paints.
                int index = event.findPointerIndex(pointerId);
                if (current != null && index >= 0) {
                    // Samples batched into this event are replayed first, in order, so a fast move
                    // keeps its shape.
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        current.lineTo(event.getHistoricalX(index, h), event.getHistoricalY(index, h));
                    }
                    current.lineTo(event.getX(index), event.getY(index));
                    invalidate();
                }
                // The stroke ends on up even if the first finger's index wasn't found.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture keeps whatever was already painted.
                current = null;
                break;
        }
        // Every touch is consumed while painting, so views below get none.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            // Each stroke keeps its own brush, so changing the brush later leaves finished strokes
            // as they are.
            float left = stroke.brush.getWidth() / 2f;
            float top = stroke.brush.getHeight() / 2f;
            for (PointF point : stroke.points) {
                canvas.drawBitmap(stroke.brush, point.x - left, point.y - top, paint);
            }
        }
    }
}
