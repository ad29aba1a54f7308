package output;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.IntBuffer;

import app.effect.Filter;

/**
 * A target that reads each frame it gets back into a Bitmap of the frame's size and hands it to
 * its listener, on the GL thread.
 */
public class ImageFilterHost extends Filter {

    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    private final BitmapListener listener;

    public ImageFilterHost(BitmapListener listener) {
        this.listener = listener;
        // pipeline textures hold the top row last: flip, so the read-back starts with the top row
        textureVertices[0] = floatBuffer(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
        if (framebuffer == 0) {
            return;
        }
        int[] pixels = new int[getWidth() * getHeight()];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glReadPixels(0, 0, getWidth(), getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                IntBuffer.wrap(pixels));
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // RGBA bytes read as little-endian ints are ABGR: swap red and blue to get ARGB
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF00FF00) | ((p >> 16) & 0xFF) | ((p << 16) & 0xFF0000);
        }
        listener.onBitmapReady(Bitmap.createBitmap(pixels, getWidth(), getHeight(), Bitmap.Config.ARGB_8888));
    }
}
