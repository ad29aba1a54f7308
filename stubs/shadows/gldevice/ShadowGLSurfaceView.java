// Stand-in for the GL device's surface: a Robolectric shadow of android.opengl.GLSurfaceView that
// runs its renderer on the calling thread instead of a GL thread. requestRender() calls
// onSurfaceCreated once, onSurfaceChanged whenever the view's size differs, then onDrawFrame; a
// render requested during a frame runs right after it, as on the device. As the device's GL thread
// does when the surface gets its size, a new size draws a frame (posted, after the layout).
// queueEvent runs the event at once.
package gldevice;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private boolean created;
    private boolean drawing;
    private boolean requested;
    private int width = -1;
    private int height = -1;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right > left && bottom > top && (right - left != width || bottom - top != height)) {
                v.post(this::requestRender);
            }
        });
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        event.run();
    }

    @Implementation
    protected void requestRender() {
        requested = true;
        if (renderer == null || drawing) {
            return;
        }
        drawing = true;
        try {
            while (requested) {
                requested = false;
                if (!created) {
                    created = true;
                    renderer.onSurfaceCreated(null, null);
                }
                if (width != view.getWidth() || height != view.getHeight()) {
                    width = view.getWidth();
                    height = view.getHeight();
                    renderer.onSurfaceChanged(null, width, height);
                }
                renderer.onDrawFrame(null);
            }
        } finally {
            drawing = false;
        }
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }
}
