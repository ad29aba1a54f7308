package render;

import android.opengl.GLES20;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listener.FrameListener;

/**
 * A texture source: draws into its own framebuffer texture of getWidth()×getHeight() and hands that
 * texture to each of its targets. Targets may be added and removed from any thread.
 */
public class FrameData extends TextureRenderer {
    private final List<FrameListener> targets = new CopyOnWriteArrayList<FrameListener>();
    /** The framebuffer drawn into and its colour texture, 0 while not built. */
    protected int framebuffer;
    protected int outputTexture;
    private int bufferWidth;
    private int bufferHeight;
    private volatile boolean frameAvailable;

    public void addTarget(FrameListener target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public void removeTarget(FrameListener target) {
        targets.remove(target);
    }

    /** Flags a new frame (any thread); the next onDrawFrame() calls updateFrame() first. */
    protected void markFrameAvailable() {
        frameAvailable = true;
    }

    /** Takes in the new frame on the GL thread before it is drawn. */
    protected void updateFrame() {
        frameAvailable = false;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        if (frameAvailable) {
            updateFrame();
        }
    }

    /** Allocates storage for the bound output texture at getWidth()×getHeight(). */
    protected void allocateTexture() {
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getWidth(), getHeight(), 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }

    /** Builds the framebuffer and its output texture at the current size. */
    protected void updateBuffers() {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        framebuffer = ids[0];
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        outputTexture = newTexture();
        allocateTexture();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, outputTexture, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException(this + ": framebuffer incomplete, status " + status);
        }
        bufferWidth = getWidth();
        bufferHeight = getHeight();
    }

    /** Deletes the framebuffer and its output texture. */
    protected void releaseBuffers() {
        if (framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
            framebuffer = 0;
            outputTexture = 0;
        }
    }

    /**
     * Draws into the framebuffer (rebuilt when the size changed) and hands its texture to the
     * targets. Nothing happens at size 0.
     */
    @Override
    public void drawFrame() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (framebuffer == 0 || bufferWidth != getWidth() || bufferHeight != getHeight()) {
            releaseBuffers();
            updateBuffers();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        super.drawFrame();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        deliver(outputTexture, true);
    }

    /** Hands a texture of this source's size to every target. */
    protected void deliver(int textureID, boolean needNextFrame) {
        for (FrameListener target : targets) {
            target.onTextureReady(textureID, this, needNextFrame);
        }
    }

    @Override
    public void destroy() {
        releaseBuffers();
        super.destroy();
    }
}
