// Part of the media device stand-in (stubs/shadows/mediadevice): a Robolectric shadow of
// android.graphics.SurfaceTexture that knows each texture by the name a Surface made from it
// carries (new Surface(texture)), so the player's decoder (ShadowClipPlayer) finds the texture
// behind the surface the app gave it and tells the texture's listener of each frame.
package mediadevice;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(SurfaceTexture.class)
public class ShadowDecoderTexture {
    private static final Map<String, WeakReference<SurfaceTexture>> textures = new ConcurrentHashMap<>();

    @Implementation
    protected void nativeInit(boolean detached, int texture, boolean singleBuffer, WeakReference<SurfaceTexture> self) {
        textures.put(self.get().toString(), self);
    }

    /** A frame reaches the texture behind the surface: its listener hears of it on its handler. */
    static void frameOn(Surface surface) {
        Object name = ReflectionHelpers.getField(surface, "mName");
        WeakReference<SurfaceTexture> texture = textures.get(String.valueOf(name));
        if (texture != null) {
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ClassParameter.from(WeakReference.class, texture));
        }
    }
}
