package gl;

import android.util.Log;

/**
 * Logs the GL extensions the device reports (GL_EXTENSIONS, names separated by spaces).
 */
public class GlExtensions {
    private static final String TAG = "GlExtensions";

    public static void log(String extensions) {
        if (extensions == null || extensions.trim().isEmpty()) {
            Log.i(TAG, "no GL extensions reported");
            return;
        }
        for (String name : extensions.trim().split("\\s+")) {
            Log.i(TAG, name);
        }
    }
}
