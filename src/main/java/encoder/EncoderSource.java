package encoder;

import android.media.MediaCodec;

/**
 * One encoder of an EncodeSession, which a subclass joins once its encoder is configured: the
 * session starts it, it writes its output as one track of the session's file and tells its
 * listener when it is prepared and when it has stopped.
 */
public abstract class EncoderSource {
    public interface Listener {
        void onStopped(EncoderSource source);

        void onPrepared(EncoderSource source);
    }

    /** Playback speed over real speed while recording: frame times are divided by it. */
    public static float playbackRate = 1.f;

    final EncodeSession session;
    final Listener listener;
    MediaCodec codec;
    boolean stopped;
    private int track = -1;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    EncoderSource(EncodeSession session, Listener listener) {
        this.session = session;
        this.listener = listener;
    }

    /** Starts the configured encoder and reports it prepared. */
    void start() {
        codec.start();
        listener.onPrepared(this);
    }

    /** After the input has ended: writes the rest of the output, frees the encoder and reports it stopped. */
    synchronized void stop() {
        stopped = true;
        drain(true);
        codec.stop();
        codec.release();
        listener.onStopped(this);
    }

    /**
     * Hands the encoder's output to the session. Without end, only what is ready; with end, until
     * the end-of-stream buffer (2 s at most).
     */
    void drain(boolean end) {
        for (int i = 0; i < 1000; i++) {
            int index = codec.dequeueOutputBuffer(info, end ? 2000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !end) {
                return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && track < 0) {
                track = session.addTrack(codec.getOutputFormat());
            } else if (index >= 0) {
                // the codec config is part of the track's format
                if (info.size > 0 && track >= 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    session.write(track, codec.getOutputBuffer(index), info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
