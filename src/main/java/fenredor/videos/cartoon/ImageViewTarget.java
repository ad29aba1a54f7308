/*
 * Zoomable image view that receives rendered bitmaps from the filter host and can turn the shown
 * picture to a target angle. setDegree and setDegreeInstant rotate the current bitmap by the
 * shortest signed difference to the new angle and record that angle. onBitmapReady turns incoming
 * frames back by the target angle before showing them on the UI thread. Every bitmap goes through
 * setImageBitmap, which chooses top or center fitting from the picture's and the screen's aspect
 * ratios.
 */
package fenredor.videos.cartoon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import output.ImageFilterHost;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

public class ImageViewTarget extends ImageViewTouch implements ImageFilterHost.BitmapListener {
	// state variables
	private int currentDegree = 0;
	private int previousDegree = 0;
	private int targetDegree = 0;
	private boolean clockwise = false;

	// animation variables
	private long animStart = 0;
	private long animEnd = 0;

	Activity activity;

	public ImageViewTarget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires the view to be inflated with an Activity context. onBitmapReady uses
		// that Activity to reach the UI thread.
		activity = (Activity) context;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		// rotate back
		if (targetDegree != 0) {
			// Frames are turned by minus targetDegree. With targetDegree 90, a 1920x1080 frame
			// comes out 1080x1920.
			Matrix rotate = new Matrix();
			rotate.postRotate(-targetDegree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), rotate, true);
		}
		final Bitmap toShow = bitmap;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setDisplayType(DisplayType.FIT_TO_SCREEN);
				setAdjustViewBounds(true);
				setImageBitmap(toShow);
			}
		});
	}

	public void setDegree(int degree) {
		// Brings the angle into range, because Java's % keeps the sign: -90 % 360 is -90, and
		// adding 360 gives 270.
		if (degree >= 0)
			degree = degree % 360;
		else
			degree = degree % 360 + 360;
		this.targetDegree = degree;
		this.previousDegree = currentDegree;
		animStart = AnimationUtils.currentAnimationTimeMillis();
		int d = targetDegree - currentDegree;
		// Turns d into the shortest turn. From 10 to 350, d is 340, then 340 - 360 = -20, which is
		// a counterclockwise turn.
		if (d < 0)
			d += 360;
		if (d > 180)
			d -= 360;
		if (d >= 0) {
			this.clockwise = true;
		} else {
			this.clockwise = false;
		}

		// Uses a speed of 540 degrees per second: a 180-degree turn gives 180 * 1000 / 540 = 333
		// ms.
		int duration = Math.abs(d) * 1000 / 540;
		animEnd = animStart + duration;

		// The current drawable must be a FastBitmapDrawable, or the cast throws.
		Bitmap src = ((FastBitmapDrawable) this.getDrawable()).getBitmap();

		// rotate
		Matrix rotate = new Matrix();
		// The bitmap already shows currentDegree, so it is turned only by the difference -d.
		rotate.postRotate(-d);
		Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), rotate, true);
		this.setImageBitmap(bmp);

		this.currentDegree = degree;
	}

	public void setDegreeInstant(int degree) {
		if (degree >= 0)
			degree = degree % 360;
		else
			degree = degree % 360 + 360;
		// Unlike setDegree, this returns early when the angle already equals targetDegree.
		if (degree == targetDegree)
			return;
		this.targetDegree = degree;
		this.previousDegree = currentDegree;
		animStart = AnimationUtils.currentAnimationTimeMillis();
		int d = targetDegree - currentDegree;
		if (d < 0)
			d += 360;
		if (d > 180)
			d -= 360;
		if (d >= 0) {
			this.clockwise = true;
		} else {
			this.clockwise = false;
		}

		// to end animation
		animEnd = animStart;

		// The bitmap turns at once, as in setDegree.
		Bitmap src = ((FastBitmapDrawable) this.getDrawable()).getBitmap();
		Matrix rotate = new Matrix();
		rotate.postRotate(-d);
		this.setImageBitmap(Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), rotate, true));
		this.currentDegree = degree;
		this.invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap, null, ZOOM_INVALID, ZOOM_INVALID);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		float screenRatio = (float) size.y / size.x;
		float sourceRatio = (float) bitmap.getHeight() / bitmap.getWidth();
		// Portrait pictures that are less tall than the screen's ratio are placed at the top. For
		// example, 1080x1440 (1.33) on a 1080x2400 screen (2.22) uses FIT_START; landscape or
		// taller pictures are centered.
		if (sourceRatio > 1 && sourceRatio < screenRatio) {
			setScaleType(ScaleType.FIT_START);
		} else {
			setScaleType(ScaleType.FIT_CENTER);
		}
	}
}
