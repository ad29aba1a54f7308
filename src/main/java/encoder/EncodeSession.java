package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One mp4 file written by its encoder sources. start() starts the sources, which report through
 * their listener's onPrepared; frames are timed from begin(); stop() ends the sources and closes
 * the file. The file is written once every source has given its track.
 */
public class EncodeSession {
    private final MediaMuxer muxer;
    private final List<EncoderSource> sources = new ArrayList<EncoderSource>();
    private int tracks;
    private boolean muxing;
    private volatile boolean encoding;
    private long beginNanos;

    public EncodeSession(String outputPath) throws IOException {
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    void add(EncoderSource source) {
        sources.add(source);
    }

    public void start() {
        for (EncoderSource source : sources) {
            source.start();
        }
    }

    public void begin() {
        beginNanos = System.nanoTime();
        encoding = true;
    }

    /** True from begin() until the file is closed. */
    public boolean isEncoding() {
        return encoding;
    }

    long elapsedNanos() {
        return System.nanoTime() - beginNanos;
    }

    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        if (++tracks == sources.size()) {
            muxer.start();
            muxing = true;
        }
        return track;
    }

    synchronized void write(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (muxing) {
            muxer.writeSampleData(track, data, info);
        }
    }

    public void stop() {
        for (EncoderSource source : sources) {
            source.stop();
        }
        synchronized (this) {
            try {
                if (muxing) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                // nothing was written: the file stays unreadable and the caller drops it
                Log.e("EncodeSession", "stop: " + e);
            } finally {
                muxer.release();
                muxing = false;
                encoding = false;
            }
        }
    }
}
