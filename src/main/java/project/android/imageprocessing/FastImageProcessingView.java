package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import encoder.FrameSource;
import render.RenderPipeline;

/**
 * The GL surface the pipeline renders on, with an OpenGL ES 2 context; it draws when asked
 * (requestRender), not continuously.
 */
public class FastImageProcessingView extends GLSurfaceView {

    private static final int GL_VERSION = 2;

    public FastImageProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(GL_VERSION);
        setPreserveEGLContextOnPause(true);
    }

    /** Call once: the pipeline becomes this view's renderer. */
    public void setPipeline(RenderPipeline pipeline) {
        setRenderer(pipeline);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The recorder draws this view's frames with a GL context shared with the view's, made on the
     * view's GL thread before its next frame; glVersion -1 takes the view's own.
     */
    public void setFrameSource(final FrameSource source, int glVersion) {
        final int version = glVersion < 0 ? GL_VERSION : glVersion;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                source.prepareSurface(version);
            }
        });
    }
}
