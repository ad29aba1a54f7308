package trimmer;

/**
 * Stand-in for the video trimmer library's trim listener (not served here), under the name the
 * app imports: K4LVideoTrimmer answers the user's choice of range, a cancel, or an error.
 */
public interface OnTrimListener {
    void onRangeSelected(int start, int end);

    void onCancel();

    void onError(String message);
}
