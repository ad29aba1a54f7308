// Part of the media device stand-in (stubs/shadows/mediadevice): a Robolectric shadow of
// android.media.MediaExtractor that reads the MP4 the app opens by path (Mp4): its tracks' formats,
// then the selected track's samples in order with their times and key-frame flags. A source it
// can't read is left to Robolectric's extractor (tracks a test gave ShadowMediaExtractor.addTrack).
package mediadevice;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

@Implements(MediaExtractor.class)
public class ShadowClipExtractor extends ShadowMediaExtractor {
    private Mp4 file;
    private Mp4.Track track;
    private int sample;

    /** The current sample of the selected track, or null past its end. */
    private long[] current() {
        return track == null || sample >= track.samples.size() ? null : track.samples.get(sample);
    }

    @Implementation
    @Override
    protected void setDataSource(String path) {
        file = Mp4.of(path);
        if (file == null) super.setDataSource(path);
    }

    @Implementation
    @Override
    protected int getTrackCount() {
        return file == null ? super.getTrackCount() : file.tracks.size();
    }

    @Implementation
    @Override
    protected MediaFormat getTrackFormat(int index) {
        return file == null ? super.getTrackFormat(index) : file.tracks.get(index).format();
    }

    @Implementation
    @Override
    protected void selectTrack(int index) {
        if (file == null) {
            super.selectTrack(index);
        } else {
            track = file.tracks.get(index);
            sample = 0;
        }
    }

    /** Puts the sample at offset; the buffer's position and limit then frame it. */
    @Implementation
    @Override
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (file == null) return super.readSampleData(buffer, offset);
        long[] at = current();
        if (at == null) return -1;
        int size = (int) Math.max(0, Math.min(at[1], file.bytes.length - at[0]));
        buffer.limit(buffer.capacity()).position(offset);
        buffer.put(file.bytes, (int) at[0], size).limit(offset + size).position(offset);
        return size;
    }

    @Implementation
    protected long getSampleTime() {
        long[] at = current();
        return file == null ? 0 : at == null ? -1 : at[2];
    }

    @Implementation
    protected int getSampleFlags() {
        long[] at = current();
        return at != null && at[3] == 1 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    @Override
    protected boolean advance() {
        if (file == null) return super.advance();
        sample++;
        return current() != null;
    }
}
