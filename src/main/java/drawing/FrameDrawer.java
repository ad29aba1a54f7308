package drawing;

/**
 * Drawing a frame into a target other than the preview: the target gets a callback around the
 * draw (app.camera.VideoRecordRenderer.drawWithCallback).
 */
public interface FrameDrawer {
    interface DrawCallback {
        /** Before the draw: the target's surface is made current. */
        void beforeDraw();

        /** After the draw: the target takes the frame. */
        void afterDraw();
    }
}
