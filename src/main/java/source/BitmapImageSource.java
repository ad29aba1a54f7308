package source;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import project.android.imageprocessing.FastImageProcessingView;
import render.FrameData;

/**
 * A still picture as a texture source: uploaded once on the GL thread, then drawn upright (GL's
 * bottom-up row order) into its framebuffer on every frame the pipeline draws.
 */
public class BitmapImageSource extends FrameData {
    private final Bitmap bitmap;

    /** The bitmap is drawn at its own size in the GL context of view. */
    public BitmapImageSource(FastImageProcessingView view, Bitmap bitmap) {
        this.bitmap = bitmap;
        setRenderSize(bitmap.getWidth(), bitmap.getHeight());
        // the bitmap's top row is uploaded first (t = 0): flip it so that t = 1 is the top
        textureVertices[0] = floatBuffer(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);
    }

    @Override
    protected void onInit() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        inputTexture = newTexture();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    @Override
    public void destroy() {
        if (inputTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{inputTexture}, 0);
            inputTexture = 0;
        }
        super.destroy();
    }
}
