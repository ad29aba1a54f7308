package device;

import android.opengl.GLES20;

/**
 * What the GL device can do, read from the GL context that is current when update() runs.
 */
public class Capabilities {
    /** True when the context is OpenGL ES 3.0 or newer (half-float colour textures). */
    public static boolean useGles3 = false;

    /**
     * Reads GL_VERSION ("OpenGL ES major.minor ...") of the current context. Must run on a thread
     * with a current GL context; without one the version is null and useGles3 stays as it was.
     */
    public static void update() {
        String version = GLES20.glGetString(GLES20.GL_VERSION);
        String prefix = "OpenGL ES ";
        if (version != null && version.startsWith(prefix) && version.length() > prefix.length()) {
            useGles3 = Character.digit(version.charAt(prefix.length()), 10) >= 3;
        }
    }
}
