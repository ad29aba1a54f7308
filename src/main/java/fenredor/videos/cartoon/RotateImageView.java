package fenredor.videos.cartoon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * ImageView subclass that smoothly animates to a given rotation degree value
 */
public class RotateImageView extends ImageView {

    /**
     * currentDegree and targetDegree stay in the 0..359 range because every value written to them
     * goes through a normalization step first.
     */
    private int currentDegree = 0;
    private int startDegree = 0;
    private int targetDegree = 0;
    private boolean clockwise = false;
    private long animStartTime = 0;
    private long animEndTime = 0;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        Rect bounds = drawable.getBounds();
        int w = bounds.right - bounds.left;
        int h = bounds.bottom - bounds.top;

        if (w == 0 || h == 0) {
            return; // nothing to draw
        }

        if (currentDegree != targetDegree) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < animEndTime) {

                int diff = (int) (time - animStartTime);
                diff = (clockwise) ? diff : -diff;
                // Elapsed milliseconds become degrees at 540 degrees per second. For example, 500
                // ms gives 270 degrees.
                diff = diff * 540 / 1000;

                int newDegree = startDegree + diff;
                // Java's % keeps the sign of the left operand, so a negative result needs +360 to
                // land in range. For example, -30 becomes 330.
                newDegree = (newDegree >= 0) ? newDegree % 360 : newDegree % 360 + 360;
                currentDegree = newDegree;

                // Asks for another frame so the rotation keeps advancing until animEndTime passes.
                invalidate();

            } else {
                // Once the time is up, snap exactly to the target so integer rounding cannot leave
                // the view short of it.
                currentDegree = targetDegree;
            }
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        int cWidth = getWidth() - left - right;
        int cHeight = getHeight() - top - bottom;

        //save state
        int sc = canvas.getSaveCount();

        // translate to the center of the content area
        canvas.translate(left + cWidth / 2, top + cHeight / 2);

        //rotate
        canvas.rotate(-currentDegree);

        // draw the image
        // we want a rectangle with origin at (-w/2, -h/2)
        canvas.translate(-w / 2, -h / 2);
        drawable.draw(canvas);

        //restore state
        canvas.restoreToCount(sc);
    }

    /**
     * Update the rotation degree value for this view.
     * The view will smoothly rotate to the specified value.
     */
    public void setDegree(int degree) {
        // normalize in the 0*-360* range
        degree = (degree >= 0) ? degree % 360 : degree % 360 + 360;

        // no change
        if (degree == targetDegree) {
            // Asking again for the current target does not restart a running animation.
            return;
        }

        // set up animation parameters
        targetDegree = degree;
        startDegree = currentDegree;
        animStartTime = AnimationUtils.currentAnimationTimeMillis();

        int diff = targetDegree - currentDegree;
        // Picks the shorter way round. Current 10 and target 350 gives 340, then -20, so the view
        // turns 20 degrees counterclockwise. A gap of exactly 180 turns clockwise.
        diff = (diff >= 0) ? diff : 360 + diff; // normalize be positive
        diff = (diff <= 180) ? diff : diff - 360; // normalize be within range

        clockwise = (diff >= 0);

        // Same 540 degrees per second rate as onDraw, so 180 degrees takes 333 ms.
        int duration = Math.abs(diff) * 1000 / 540;
        animEndTime = animStartTime + duration;

        invalidate();
    }

    public void setDegreeInstant(int degree) {
        // normalize in the 0*-360* range
        degree = (degree >= 0) ? degree % 360 : degree % 360 + 360;

        // no change
        if (degree == targetDegree) {
            return;
        }

        // set up animation parameters
        targetDegree = degree;
        startDegree = currentDegree;
        animStartTime = AnimationUtils.currentAnimationTimeMillis();

        int diff = targetDegree - currentDegree;
        diff = (diff >= 0) ? diff : 360 + diff; // normalize be positive
        diff = (diff <= 180) ? diff : diff - 360; // normalize be within range

        clockwise = (diff >= 0);
        // A zero duration puts animEndTime at the start time, so the next onDraw jumps straight to
        // the target.
        int duration = 0;
        animEndTime = animStartTime + duration;

        invalidate();
    }
}
