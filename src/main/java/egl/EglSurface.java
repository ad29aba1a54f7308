package egl;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.view.Surface;

/**
 * An offscreen (pbuffer) surface of an EglCore, or a window surface on a Surface (a video
 * encoder's input), made current with the core's context.
 */
public class EglSurface {
    final EglCore core;
    android.opengl.EGLSurface surface;

    public EglSurface(EglCore core, int width, int height) {
        this.core = core;
        int[] attributes = { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE };
        surface = EGL14.eglCreatePbufferSurface(core.display, core.config, attributes, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("EGL pbuffer failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    public EglSurface(EglCore core, Surface window) {
        this.core = core;
        surface = EGL14.eglCreateWindowSurface(core.display, core.config, window, new int[]{EGL14.EGL_NONE}, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("EGL window surface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /** The time stamp the window's consumer gets with the next swapped frame. */
    public void setPresentationTime(long nanos) {
        EGLExt.eglPresentationTimeANDROID(core.display, surface, nanos);
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(core.display, surface);
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(core.display, surface, surface, core.context)) {
            throw new RuntimeException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    public void release() {
        if (surface == EGL14.EGL_NO_SURFACE) return;
        EGL14.eglDestroySurface(core.display, surface);
        surface = EGL14.EGL_NO_SURFACE;
    }
}
