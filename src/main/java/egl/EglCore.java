/*
 * Sets up the EGL display, config and context that surfaces are drawn through. The constructor
 * gets and initializes the default display, chooses one config usable for both window and pbuffer
 * surfaces, and creates the context, throwing a RuntimeException at the first failure.
 * egl.EglSurface reads the package-private fields directly, so it must only be built from a core
 * that has not been released. release() undoes the setup and empties the fields, so a second call
 * returns at once.
 */
package egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

/**
 * An EGL14 display with one RGBA8888 config and a GLES context on it (shared with sharedContext
 * when that is not null). Surfaces made on it are egl.EglSurface.
 */
public class EglCore {
    EGLDisplay display;
    EGLConfig config;
    EGLContext context;

    public EglCore(EGLContext sharedContext, int glVersion) {
        this(sharedContext, glVersion, false);
    }

    public EglCore(EGLContext sharedContext, int glVersion, boolean recordable) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the EGL major version into version[0] and the minor into
        // version[1]; neither is used afterwards.
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("EGL display unavailable: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, glVersion >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                // recordable: the config can draw into a video encoder's input
                EGLExt.EGL_RECORDABLE_ANDROID, recordable ? EGL14.EGL_TRUE : -1 /* EGL_DONT_CARE */,
                EGL14.EGL_NONE };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is requested; a count below 1 means nothing matched the attributes.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] < 1) {
            throw new RuntimeException("no EGL config for GLES " + glVersion);
        }
        config = configs[0];
        // The same glVersion sets the client version, so the context matches the renderable type
        // chosen above.
        int[] contextAttributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE };
        context = EGL14.eglCreateContext(display, config,
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("EGL context failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    public void release() {
        if (display == EGL14.EGL_NO_DISPLAY) return;
        // The context is unbound from this thread before it is destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(display, context);
        // Releases this thread's EGL state before the display is terminated.
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }
}
