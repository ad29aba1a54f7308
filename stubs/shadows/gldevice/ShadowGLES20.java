// Stand-in for the GL device (an OpenGL ES 3.0 GPU): a Robolectric shadow of android.opengl.GLES20.
// Textures keep their pixels per texture id; a draw copies the texture bound to unit 0 (the input)
// into the texture attached to the bound framebuffer, scaled nearest to its size (shaders are not
// run, so the copy is unfiltered); glReadPixels gives those pixels back as RGBA bytes. Shaders and
// programs always compile, link and complete. Calls not shadowed here do nothing.
package gldevice;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {
    /** Pixels of one texture as ARGB ints, row 0 first (row 0 is the first row uploaded). */
    static final class Texture {
        final int width;
        final int height;
        final int[] argb;

        Texture(int width, int height) {
            this.width = width;
            this.height = height;
            this.argb = new int[width * height];
        }
    }

    private static final Map<Integer, Texture> textures = new HashMap<Integer, Texture>();
    /** Framebuffer id -> id of the texture at its colour attachment. */
    private static final Map<Integer, Integer> attachments = new HashMap<Integer, Integer>();
    /** Texture unit -> bound texture id. */
    private static final Map<Integer, Integer> bound = new HashMap<Integer, Integer>();
    private static int activeUnit;
    private static int framebuffer;
    private static int nextId = 1;

    /** Gives the texture bound to the active unit the given size and pixels. */
    static void store(int width, int height, int[] argb) {
        Texture texture = new Texture(width, height);
        if (argb != null) {
            System.arraycopy(argb, 0, texture.argb, 0, texture.argb.length);
        }
        Integer id = bound.get(activeUnit);
        if (id != null && id != 0) {
            textures.put(id, texture);
        }
    }

    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION:
                return "OpenGL ES 3.0 stand-in";
            case GLES20.GL_EXTENSIONS:
                return "";
            default:
                return "stand-in";
        }
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return nextId++;
    }

    @Implementation
    protected static int glCreateProgram() {
        return nextId++;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = nextId++;
        }
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] ids, int offset) {
        glGenTextures(n, ids, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] ids, int offset) {
        glGenTextures(n, ids, offset);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            textures.remove(ids[offset + i]);
        }
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            attachments.remove(ids[offset + i]);
        }
    }

    @Implementation
    protected static void glActiveTexture(int unit) {
        activeUnit = unit - GLES20.GL_TEXTURE0;
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        bound.put(activeUnit, texture);
    }

    @Implementation
    protected static void glBindFramebuffer(int target, int id) {
        framebuffer = id;
    }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        if (attachment == GLES20.GL_COLOR_ATTACHMENT0) {
            attachments.put(framebuffer, texture);
        }
    }

    /** The app allocates render targets only (no pixels): the texture starts zero-filled. */
    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                                       int border, int format, int type, Buffer pixels) {
        store(width, height, null);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        Texture target = textures.get(attachments.get(framebuffer));
        Texture input = textures.get(bound.get(0));
        if (framebuffer == 0 || target == null || input == null) {
            return;
        }
        for (int y = 0; y < target.height; y++) {
            for (int x = 0; x < target.width; x++) {
                target.argb[y * target.width + x] =
                        input.argb[(y * input.height / target.height) * input.width + x * input.width / target.width];
            }
        }
    }

    /** Rows from y up, each pixel as the bytes R, G, B, A read in native order into the IntBuffer. */
    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        Texture source = textures.get(attachments.get(framebuffer));
        IntBuffer ints = (IntBuffer) pixels;
        boolean littleEndian = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int sx = x + col;
                int sy = y + row;
                int c = source != null && sx < source.width && sy < source.height
                        ? source.argb[sy * source.width + sx] : 0;
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF, a = (c >>> 24);
                ints.put(ints.position() + row * width + col, littleEndian
                        ? a << 24 | b << 16 | g << 8 | r : r << 24 | g << 16 | b << 8 | a);
            }
        }
    }
}
