/*
 * Base for the Sobel, blur and eigen passes, allocating each pass's render texture according to
 * device capability.
 */
package filters;

import android.opengl.GLES20;
import android.opengl.GLES30;

import device.Capabilities;
import app.effect.Filter;

public class TextureBase extends Filter {
    @Override
    protected void allocateTexture() {
        // Under GLES3 the texture is RGBA16F half float, so tensor values above 1 survive;
        // otherwise 8-bit RGBA clamps them. Passing null allocates storage without uploading
        // pixels.
        if (Capabilities.useGles3) {
            GLES30.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA16F,
                    getWidth(), getHeight(), 0, GLES20.GL_RGBA, GLES30.GL_HALF_FLOAT, null);
        } else {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                    getWidth(), getHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

}
