package encoder;

/**
 * An encoder source fed from a media clip rather than from drawn frames; the session and the
 * listener treat it as any other source.
 */
public abstract class ClipSource extends EncoderSource {
    ClipSource(EncodeSession session, Listener listener) {
        super(session, listener);
    }
}
