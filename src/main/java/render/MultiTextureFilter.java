package render;

import android.opengl.GLES20;

import java.util.Arrays;

import app.effect.Filter;

/**
 * A filter with several inputs: slot i is bound as u_Texture<i> on texture unit i. It draws once
 * every slot has delivered a frame; its size and u_Size follow slot 0.
 */
public class MultiTextureFilter extends Filter {
    private final FrameData[] sources;
    private final int[] textures;
    private final boolean[] delivered;
    private final int[] textureLocations;

    public MultiTextureFilter(int inputCount) {
        sources = new FrameData[inputCount];
        textures = new int[inputCount];
        delivered = new boolean[inputCount];
        textureLocations = new int[inputCount];
    }

    /** Frames from source go to the given slot. */
    public void setInput(FrameData source, int slot) {
        sources[slot] = source;
    }

    /** A source given no slot by setInput takes the first free slot. */
    @Override
    public void onTextureReady(int textureID, FrameData data, boolean needNextFrame) {
        int slot = Arrays.asList(sources).indexOf(data);
        if (slot < 0) {
            slot = Arrays.asList(sources).indexOf(null);
            if (slot < 0) {
                return;
            }
            sources[slot] = data;
        }
        textures[slot] = textureID;
        delivered[slot] = true;
        for (boolean done : delivered) {
            if (!done) {
                return;
            }
        }
        Arrays.fill(delivered, false);
        super.onTextureReady(textures[0], sources[0], needNextFrame);
    }

    @Override
    protected void getUniformLocations() {
        super.getUniformLocations();
        for (int slot = 1; slot < textureLocations.length; slot++) {
            textureLocations[slot] = GLES20.glGetUniformLocation(program, "u_Texture" + slot);
        }
    }

    @Override
    protected void draw() {
        super.draw();
        for (int slot = 1; slot < textures.length; slot++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + slot);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[slot]);
            GLES20.glUniform1i(textureLocations[slot], slot);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
