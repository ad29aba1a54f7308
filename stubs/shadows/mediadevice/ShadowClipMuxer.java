// Part of the media device stand-in (stubs/shadows/mediadevice): a Robolectric shadow of
// android.media.MediaMuxer whose native muxer keeps the tracks and samples the app hands it and, when
// it stops, writes them to the file as an MP4 (Mp4.write) that the device's readers read back. The
// real MediaMuxer's own checks (states, track order) stay in force.
package mediadevice;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MediaMuxer.class)
public class ShadowClipMuxer {
    private static final Map<Long, ShadowClipMuxer> muxers = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong();
    @RealObject
    private MediaMuxer muxer;
    private String path;
    private final List<Mp4.Track> tracks = new ArrayList<>();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        this.path = path;
        try {
            Shadow.invokeConstructor(MediaMuxer.class, muxer, ClassParameter.from(String.class, path),
                    ClassParameter.from(int.class, format));
        } catch (RuntimeException e) { // a file that can't be opened fails as on a device
            if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
            throw e;
        }
        muxers.put(ReflectionHelpers.getField(muxer, "mNativeObject"), this);
    }

    @Implementation
    protected static long nativeSetup(FileDescriptor fd, int format) {
        return ids.incrementAndGet();
    }

    @Implementation
    protected static int nativeAddTrack(long id, String[] keys, Object[] values) {
        MediaFormat format = new MediaFormat();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] instanceof String) format.setString(keys[i], (String) values[i]);
            if (values[i] instanceof Integer) format.setInteger(keys[i], (Integer) values[i]);
        }
        List<Mp4.Track> tracks = muxers.get(id).tracks;
        tracks.add(Mp4.track(format));
        return tracks.size() - 1;
    }

    @Implementation
    protected static void nativeWriteSampleData(long id, int track, ByteBuffer buffer, int offset, int size,
                                                long timeUs, int flags) {
        ShadowClipMuxer muxer = muxers.get(id);
        Mp4.add(muxer.tracks.get(track), muxer.data, buffer, offset, size, timeUs, flags);
    }

    @Implementation
    protected static void nativeStop(long id) {
        ShadowClipMuxer muxer = muxers.remove(id);
        try {
            Files.write(Paths.get(muxer.path), Mp4.write(muxer.tracks, muxer.data.toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException("Failed to stop the muxer", e);
        }
    }
}
