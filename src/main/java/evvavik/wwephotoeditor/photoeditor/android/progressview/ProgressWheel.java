/*
 * Draws a round-capped stroked arc centred in the padded area, sweeping progress × 360 degrees
 * clockwise from startAngle. Until spin() is called the arc stays still. After it, each onDraw
 * moves startAngle forward by the time since the previous frame and asks for another frame, so the
 * arc keeps turning while the view is drawn.
 */
package evvavik.wwephotoeditor.photoeditor.android.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Spinner for MaterialProgressDialog: an arc in the bar colour covering the progress fraction of
 * the circle, which turns spinSpeed times a second once spin() has been called.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Pixels per dp, used to size the stroke and the default width and height; at density 2 the
     * stroke is 8 px and the default size is 80 px.
     */
    private final float density;
    private float spinSpeed = 0.5f;
    private float progress = 0.25f;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the arc at the top.
     */
    private float startAngle = -90f;
    private boolean spinning;
    /**
     * Animation-clock time of the last frame; spin() resets it, so the first frame does not jump
     * by the time that passed before spinning began.
     */
    private long lastFrame;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * density);
        paint.setColor(0xFF5588FF);
    }

    /** Turns per second. */
    public void setSpinSpeed(float turnsPerSecond) {
        spinSpeed = turnsPerSecond;
    }

    /** Arc length as a fraction of the circle, clamped to 0..1; 0.5 draws half. */
    public void setProgress(float fraction) {
        progress = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void spin() {
        spinning = true;
        lastFrame = AnimationUtils.currentAnimationTimeMillis();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp across under wrap_content.
        int size = Math.round(40 * density);
        // resolveSize takes 40dp plus padding when unconstrained, caps it at the given size under
        // AT_MOST, and uses the exact size under EXACTLY.
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on the oval's edge, so the full stroke width is taken off the
        // diameter to keep it inside the box: an 80 px square with an 8 px stroke gives radius 36
        // and an outer edge at 40.
        float radius = (Math.min(w, h) - paint.getStrokeWidth()) / 2;
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (spinning) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            // At 0.5 turns per second, a 16 ms frame adds 16 × 0.5 × 360 / 1000 = 2.88 degrees;
            // the % 360 keeps the angle from growing without bound.
            startAngle = (startAngle + (now - lastFrame) * spinSpeed * 360f / 1000f) % 360f;
            lastFrame = now;
        }
        canvas.drawArc(oval, startAngle, progress * 360f, false, paint);
        if (spinning) {
            // postInvalidateOnAnimation, available from API 16, ties the next draw to the
            // display's next frame; older versions fall back to a plain invalidate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }
}
