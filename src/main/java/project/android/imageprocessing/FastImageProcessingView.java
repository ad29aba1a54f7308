package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import render.RenderPipeline;

/**
 * The GL surface the pipeline renders on, with an OpenGL ES 2 context; it draws when asked
 * (requestRender), not continuously.
 */
public class FastImageProcessingView extends GLSurfaceView {

    public FastImageProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);
    }

    /** Call once: the pipeline becomes this view's renderer. */
    public void setPipeline(RenderPipeline pipeline) {
        setRenderer(pipeline);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
}
