package trimmer;

/**
 * Stand-in for the video trimmer library's video listener (not served here), under the name the
 * app imports: K4LVideoTrimmer calls it once the clip's length is known.
 */
public interface OnVideoListener {
    void onVideoPrepared();
}
