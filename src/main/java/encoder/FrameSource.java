package encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.io.IOException;

import app.camera.VideoRecordRenderer;
import drawing.FrameDrawer;
import egl.EglCore;
import egl.EglSurface;

/**
 * Records drawn frames: an H.264 encoder with a Surface input, drawn into through an EGL window
 * surface whose context shares the GL view's objects. Runs on the GL view's thread.
 */
public class FrameSource extends EncoderSource implements FrameDrawer.DrawCallback {
    private final int width;
    private final int height;
    private final Surface inputSurface;
    private EglCore eglCore;
    private EglSurface eglSurface;
    private long offsetNanos;
    /** The view's EGL state, made current again after each recorded frame. */
    private EGLDisplay viewDisplay;
    private EGLSurface viewDraw;
    private EGLSurface viewRead;
    private EGLContext viewContext;

    /** hq records at the given size, otherwise at half of it. */
    public FrameSource(EncodeSession session, Listener listener, int width, int height, boolean hq) throws IOException {
        super(session, listener);
        // the encoder wants even sides
        this.width = (hq ? width : width / 2) & ~1;
        this.height = (hq ? height : height / 2) & ~1;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, this.width * this.height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        session.add(this);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Milliseconds added to every frame time; negative adds nothing. */
    public void setAudioOffset(int ms) {
        offsetNanos = Math.max(ms, 0) * 1000000L;
    }

    /** On the GL view's thread, with its context current: the encoder's EGL surface. */
    public synchronized void prepareSurface(int glVersion) {
        if (!stopped && eglSurface == null) {
            eglCore = new EglCore(EGL14.eglGetCurrentContext(), glVersion, true);
            eglSurface = new EglSurface(eglCore, inputSurface);
        }
    }

    /** On the GL view's thread: the renderer draws its frame into the encoder, which then writes what it has. */
    public synchronized void recordFrame(VideoRecordRenderer renderer) {
        if (eglSurface != null && !stopped && session.isEncoding()) {
            renderer.drawWithCallback(this, renderer.getInputTexture());
            drain(false);
        }
    }

    @Override
    public void beforeDraw() {
        viewDisplay = EGL14.eglGetCurrentDisplay();
        viewDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        viewRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        viewContext = EGL14.eglGetCurrentContext();
        eglSurface.makeCurrent();
    }

    @Override
    public void afterDraw() {
        eglSurface.setPresentationTime((long) (session.elapsedNanos() / playbackRate) + offsetNanos);
        eglSurface.swapBuffers();
        EGL14.eglMakeCurrent(viewDisplay, viewDraw, viewRead, viewContext);
    }

    @Override
    synchronized void stop() {
        codec.signalEndOfInputStream();
        super.stop();
        if (eglSurface != null) {
            eglSurface.release();
            eglCore.release();
        }
        if (inputSurface != null) {
            inputSurface.release();
        }
    }
}
