// Stand-in for the GL device: a Robolectric shadow of android.opengl.GLUtils whose texImage2D
// keeps the bitmap's pixels (top row first) in the texture bound to the active unit (ShadowGLES20).
package gldevice;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtils {

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        ShadowGLES20.store(bitmap.getWidth(), bitmap.getHeight(), argb);
    }
}
