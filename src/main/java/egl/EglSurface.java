package egl;

import android.opengl.EGL14;

/**
 * An offscreen (pbuffer) surface of an EglCore, made current with the core's context.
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
