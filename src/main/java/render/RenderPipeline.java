package render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.effect.Filter;
import device.Capabilities;

/**
 * The GL view's renderer: each frame, while rendering is on, every root source draws and its
 * frame runs through the targets linked to it. Calls from other threads only set state that the
 * next frame reads.
 */
public class RenderPipeline implements GLSurfaceView.Renderer {
    private final List<FrameData> rootSources = new CopyOnWriteArrayList<FrameData>();
    private final Queue<Filter> released = new ConcurrentLinkedQueue<Filter>();
    private volatile boolean rendering;
    private int width;
    private int height;

    public void addRootSource(FrameData source) {
        if (!rootSources.contains(source)) {
            rootSources.add(source);
        }
    }

    /** Frames draw nothing until startRendering(). */
    public void pauseRendering() {
        rendering = false;
    }

    public void startRendering() {
        rendering = true;
    }

    /** The filter's GL objects are deleted on the GL thread before the next frame. */
    public void releaseFilter(Filter filter) {
        released.add(filter);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Capabilities.update();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        Filter filter;
        while ((filter = released.poll()) != null) {
            filter.destroy();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!rendering) {
            return;
        }
        for (FrameData source : rootSources) {
            source.onDrawFrame();
        }
    }
}
