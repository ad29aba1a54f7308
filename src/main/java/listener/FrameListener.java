package listener;

import render.FrameData;

/**
 * A target of a texture source: told on the GL thread each time the source has drawn a frame.
 */
public interface FrameListener {
    /**
     * @param textureID the source's output texture, valid until the source draws again
     * @param data the source, whose getWidth()/getHeight() give the texture's size
     * @param needNextFrame true when the source will deliver further frames
     */
    void onTextureReady(int textureID, FrameData data, boolean needNextFrame);
}
