/*
 * A RelativeLayout holding a full-width caption bar that the user drags up and down.
 * settextandaddview clears all children and adds one new bar, centred vertically. Touches go to a
 * GestureDetector whose listeners hit-test with findTextViewAt, move the bar's top margin on
 * scroll within the view's bounds, and report a double tap via GetTextView and a long press via
 * removeSnapText on the registered listener. The public field textview is shared state. A
 * touch-down, a double tap and a new caption set it; scroll, long press, setSnapAlpha and
 * getSnapText read it.
 */
package evvavik.wwephotoeditor.photoeditor.dragSnapView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DragSnapView extends RelativeLayout {
    private Context context;
    private int textcolor = Color.WHITE;
    private int textsize = 19;
    /**
     * Alpha, from 0 to 255, of the bar's black background; used for new bars and updated by
     * setSnapAlpha.
     */
    private int snapAlpha;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector returns onDown's result for a down event, so a touch that misses
                // every bar reports false here.
                return gestureDetector.onTouchEvent(event);
            }
        });

        this.context = context;

        this.gestureDetector = new GestureDetector(getContext(), new SnapGestureListener(this));
        this.gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
        // Bar height, 30dp, used both for layout and as the lower limit when dragging.
        this.snapHeight = DensityUtils.dpToPx(context, 30);
        snapAlpha = 170;


    }

    private class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
        final DragSnapView dragSnapView;

        private DoubleTapListener(final DragSnapView dragSnapView) {
            this.dragSnapView = dragSnapView;
        }

        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }

        public boolean onDoubleTap(MotionEvent e) {
            dragSnapView.textview = dragSnapView.findTextViewAt(e.getX(), e.getY());
            if (dragSnapView.textview != null && drawgviewEditInterface != null) {
                drawgviewEditInterface.GetTextView(dragSnapView.textview);
            }
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    }

    private class SnapGestureListener extends GestureDetector.SimpleOnGestureListener {
        final DragSnapView dragSnapView;

        private SnapGestureListener(final DragSnapView dragSnapView) {
            this.dragSnapView = dragSnapView;
        }

        public boolean onSingleTapUp(MotionEvent event) {
            return super.onSingleTapUp(event);
        }

        public boolean onDown(MotionEvent event) {
            // The drag starts from the bar's current top margin, kept as a float so fractional
            // scroll deltas add up without rounding loss.
            dragSnapView.textview = dragSnapView.findTextViewAt(event.getX(), event.getY());
            if (dragSnapView.textview == null) {
                return false;
            }
            dragSnapView.dragOffsetY = ((RelativeLayout.LayoutParams) dragSnapView.textview.getLayoutParams()).topMargin;
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (dragSnapView.textview == null) {
                return false;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dragSnapView.textview.getLayoutParams();
            // distanceY is the previous Y minus the new Y, so subtracting it follows the finger:
            // moving down 12px gives -12 and adds 12 to the offset.
            dragSnapView.dragOffsetY = dragSnapView.dragOffsetY - distanceY;
            layoutParams.topMargin = Math.round(dragSnapView.dragOffsetY);
            if (layoutParams.topMargin < 0) {
                layoutParams.topMargin = 0;
            }
            // Keeps the whole bar inside the view: with height 600 and snapHeight 90, the margin
            // is capped at 510.
            if (layoutParams.topMargin > dragSnapView.getHeight() - dragSnapView.snapHeight) {
                layoutParams.topMargin = dragSnapView.getHeight() - dragSnapView.snapHeight;
            }
            dragSnapView.textview.setLayoutParams(layoutParams);
            dragSnapView.invalidate();
            return true;
        }

        public void onLongPress(MotionEvent event) {
            // A long press only asks the listener to remove the bar when the touch-down hit one.
            if (dragSnapView.textview != null)
                drawgviewEditInterface.removeSnapText();
        }
    }

    /**
     * Returns the first TextView child whose box contains the point, or null. The box comes from
     * layout margins rather than getTop, so it matches a position that onScroll set before the
     * next layout pass.
     */
    public TextView findTextViewAt(float x, float y) {
        int i = 0;
        while (i < getChildCount()) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                int padding = DensityUtils.dpToPx(getContext(), 10);
                // Box from leftMargin to leftMargin+width-10dp and from topMargin to
                // topMargin+height+10dp. At density 3 with width 720, the x range is 0 to 690.
                if (new RectF(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin + tv.getWidth() - padding, layoutParams.topMargin + tv.getHeight() + padding).contains(x, y)) {
                    return tv;
                }
                i++;
            } else {
                i++;
            }
        }
        return null;
    }

    public TextView textview;
    private float dragOffsetY;
    private GestureDetector gestureDetector;
    private int snapHeight;

    public void setSnapAlpha(int value) {

        snapAlpha = value;
        if (textview != null) {
            textview.setBackgroundColor(Color
                    .argb(value, 0, 0, 0));
            // The tag mirrors the alpha as an Integer so it can be read back from the view itself.
            textview.setTag(value);
            invalidate();
        }
    }

    public void RemoveView() {
        removeAllViews();
        invalidate();
    }

    public void settextandaddview(CharSequence text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(textsize);
        textView.setTextColor(textcolor);
        textView.setBackgroundColor(Color
                .argb(snapAlpha, 0, 0, 0));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTag(snapAlpha);


        // Full width; height is the fixed snapHeight of 30dp.
        RelativeLayout.LayoutParams frameLayParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, snapHeight);
        // Centres the bar: height 600 and snapHeight 90 give 255. Before layout getHeight() is 0,
        // which gives -45.
        frameLayParams.topMargin = (getHeight() - snapHeight) / 2;
        // Replaces any existing bar, so at most one caption remains after this call.
        removeAllViews();
        addView(textView, frameLayParams);
        textview = textView;
    }

    public String getSnapText() {

        if (textview != null) {
            return textview.getText()
                    .toString();
        } else {
            // With no bar, the caption text is empty.
            return "";
        }

    }


    private DrawgviewEditInterface drawgviewEditInterface;

    public void setSnapListener(DrawgviewEditInterface drawgviewEditInterface) {
        this.drawgviewEditInterface = drawgviewEditInterface;
    }

    /**
     * Callbacks raised from gestures: a double tap on a bar passes that TextView, and a long press
     * asks for removal.
     */
    public interface DrawgviewEditInterface {

        public void GetTextView(TextView objEditText_Lay);

        public void removeSnapText();
    }

}
