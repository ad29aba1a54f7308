package utils;

import android.app.Activity;
import android.view.Surface;

public class RotationUtils {
    /** How far the display is turned from its natural orientation, in degrees (0, 90, 180, 270). */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
