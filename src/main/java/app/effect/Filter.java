package app.effect;

import android.opengl.GLES20;

import listener.FrameListener;
import render.FrameData;

/**
 * An image filter: a target that draws each frame it gets through its fragment shader into its
 * own framebuffer texture and hands that texture to its targets. The base shader copies the input.
 *
 * Fragment shader contract: uniform sampler2D u_Texture0 (the input), varying vec2 v_TexCoord,
 * uniform vec2 u_Size (input size in pixels).
 */
public class Filter extends FrameData implements FrameListener {
    /** The input slot whose size set this filter's size (see setSize). */
    protected int index;
    private int inputWidth;
    private int inputHeight;
    private int sizeLocation;

    public Filter() {
    }

    /** The value of an adjustment; 0 for a key the filter does not have. */
    public float getFloat(String key) {
        return 0f;
    }

    /** Sets an adjustment; a key the filter does not have is ignored. */
    public void setFloat(String key, float value) {
    }

    /** Sets an array parameter; a key the filter does not have is ignored. */
    public void setFloatArray(String key, float[] value) {
    }

    @Override
    public void onTextureReady(int textureID, FrameData data, boolean needNextFrame) {
        if (data.getWidth() != inputWidth || data.getHeight() != inputHeight) {
            inputWidth = data.getWidth();
            inputHeight = data.getHeight();
            setSize(0, data, framebuffer != 0);
        }
        inputTexture = textureID;
        onDrawFrame();
    }

    /**
     * Called when the size of input slot index changes: takes that size and rebuilds the
     * framebuffer. updated is true when buffers of the old size exist.
     */
    public void setSize(int index, FrameData data, boolean updated) {
        if (updated) {
            releaseBuffers();
        }
        this.index = index;
        setWidth(data.getWidth());
        setHeight(data.getHeight());
        updateBuffers();
    }

    @Override
    protected void getUniformLocations() {
        super.getUniformLocations();
        sizeLocation = GLES20.glGetUniformLocation(program, "u_Size");
    }

    @Override
    protected void setUniforms() {
        super.setUniforms();
        GLES20.glUniform2f(sizeLocation, inputWidth, inputHeight);
    }

    @Override
    public void destroy() {
        super.destroy();
        inputWidth = 0;
        inputHeight = 0;
    }
}
