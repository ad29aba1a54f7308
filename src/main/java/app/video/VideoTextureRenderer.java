/*
 * Decodes a video with MediaPlayer into an OpenGL external texture and serves it as frames for the
 * render.FrameData base class. The constructor creates the player and sizes the render target from
 * the video's aspect ratio. onInit makes GL calls, so it runs with a GL context current. It
 * creates the texture, SurfaceTexture and Surface, attaches them to the player, and starts any
 * playback requested earlier. Each delivered frame fires onFrameAvailable, which flags it and
 * requests a render; updateFrame latches the frame and draw binds it with the SurfaceTexture's
 * transform. Every start is muted and begins at startPosition. destroy frees the player, surfaces
 * and texture.
 */
package app.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Surface;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glTexParameterf;
import static android.opengl.GLES20.glTexParameteri;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;
import static android.opengl.GLES20.glVertexAttribPointer;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VideoTextureRenderer extends render.FrameData implements SurfaceTexture.OnFrameAvailableListener {
    private int frameWidth;
    private int frameHeight;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private GLSurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    
    private int matrixLocation;
    /**
     * Refilled from the SurfaceTexture on every draw and uploaded as u_Matrix.
     */
    private float[] transformMatrix=new float[16];
    /**
     * True once the player has an output surface. It gates play, playWithSpeed, and the stop call
     * in releasePlayer and destroy.
     */
    private boolean prepared = false;

    /**
     * Counts onFrameAvailable callbacks since construction.
     */
    private long frameCount;
    private Context context;
    private Uri videoUri;
    /**
     * Position in milliseconds that every start seeks to first.
     */
    int startPosition;
    /**
     * Set by play or playWithSpeed while unprepared; onInit then performs the start itself.
     */
    private boolean playRequested;
    /**
     * Wall-clock time of the latest start from play or playWithSpeed. The deferred start in onInit
     * does not set it.
     */
    long playStartMillis;


    public VideoTextureRenderer(GLSurfaceView surfaceView, Context context, Uri videoUri,int startPosition) {
        this.surfaceView=surfaceView;

        mediaPlayer=MediaPlayer.create(context,videoUri);
        this.context=context;
        this.videoUri=videoUri;
        this.startPosition=startPosition;
        playRequested=false;
        prepared=false;

        if (mediaPlayer == null) return; // unreadable clip: hasPlayer() is false
        int w,h;
        w = mediaPlayer.getVideoWidth();
        h = mediaPlayer.getVideoHeight();
        boolean fullHD = PreferenceManager.getDefaultSharedPreferences(surfaceView.getContext()).getBoolean("fullhd", false);
        // This must run before setRenderSize, which reads the fields it fills.
        computeFrameSize(w, h);

        // The render target uses the snapped size, not necessarily the raw video size.
        setRenderSize(frameWidth, frameHeight);
        frameCount=0;
    }

    private void bindVideoTexture() {
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId);
    }

    // Snaps 4:3, 3:4, 16:9 and 9:16 videos to fixed frame sizes; other ratios keep the video size.
    private void computeFrameSize(float w, float h) {
        float ratio = w / h;

        // The tolerance is 0.1 on the width/height ratio. 1920x1080 gives 1.778, which snaps to
        // 1280x720, and 640x480 gives 1.333, which snaps to 960x720. A square video is 0.25 or
        // more from every target, so it keeps its size. A zero height gives Infinity or NaN, which
        // fails every test and falls to the last branch.
        if (Math.abs(ratio - (4.f / 3.f)) < 0.1f) {
            frameWidth = 960;
            frameHeight = 720;
        }
        else if (Math.abs(ratio - (3.f / 4.f)) < 0.1f) {
            frameWidth = 720;
            frameHeight = 960;
        }
        else if (Math.abs(ratio - (16.f / 9.f)) < 0.1f) {
            frameWidth = 1280;
            frameHeight = 720;
        }
        else if (Math.abs(ratio - (9.f / 16.f)) < 0.1f) {
            frameWidth = 720;
            frameHeight = 1280;
        }
        else {
            frameWidth = (int) w;
            frameHeight = (int) h;
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        // Throws NullPointerException when hasPlayer() is false; isPlaying behaves the same.
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (prepared) mediaPlayer.stop(); // an unprepared player can't stop
            mediaPlayer.release();
            // Nulling the player makes a second call, or a later destroy, skip this block.
            mediaPlayer = null;
            prepared=false;
        }
    }


    public boolean hasPlayer() {
        return mediaPlayer != null;
    }

    /**
     * prepared becomes true only in onInit, once the decoder surface exists. Before that,
     * playback is recorded and started from onInit.
     */
    public void play() {
        if (prepared) {
            mediaPlayer.setVolume(0f, 0f);
            // Seeking before each start means play restarts from startPosition instead of
            // resuming.
            mediaPlayer.seekTo(startPosition);
            mediaPlayer.start();
            playStartMillis=System.currentTimeMillis();
        }
        else {
            playRequested=true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void playWithSpeed(float speed) {
        if (prepared) {
            PlaybackParams myPlayBackParams = new PlaybackParams();
            myPlayBackParams.setSpeed(speed);
            myPlayBackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);

            mediaPlayer.setPlaybackParams(myPlayBackParams);
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.seekTo(startPosition);
            mediaPlayer.start();
            playStartMillis=System.currentTimeMillis();
        }
        else {
            playRequested=true;
        }
    }

    /**
     * reset returns the player to idle, so the data source must be set again before prepare.
     * On failure the player is marked unprepared: play() then only records a request, and
     * release does not stop it.
     */
    public void prepareSource() {
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.prepare();
            mediaPlayer.setSurface(surface); // reset dropped the decoder's surface
            // Before onInit, surface is null, so prepared stays false; onInit later attaches its
            // own surface and sets prepared.
            prepared = surface != null;
        }
        catch (Exception e) {
            e.printStackTrace();
            prepared = false;
        }
    }


    @Override
    public void destroy() {
        super.destroy();

        if (mediaPlayer != null) {
            if (prepared) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared=false;
        }

        // surface and surfaceTexture are created together in onInit, so one null check covers
        // both.
        if (surfaceTexture != null) {
            surface.release();
            surfaceTexture.release();
            surface = null;
            surfaceTexture = null;
        }

        // glGenTextures never returns 0, so 0 marks "no texture". Resetting it lets a repeated
        // destroy skip the delete.
        if (textureId != 0) {
            glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    @Override
    protected void updateFrame() {
        // Latches the newest decoded frame into the external texture before the base class runs.
        // It needs the GL context onInit ran under, and it throws NullPointerException if onInit
        // has not run or destroy already has.
        surfaceTexture.updateTexImage();

        super.updateFrame();
    }

    @Override
    protected String getFragmentShader() {
        // SurfaceTexture frames live in an external OES texture, so the shader needs this
        // extension and a samplerExternalOES instead of a sampler2D.
        return "#extension GL_OES_EGL_image_external : require\n"+
                "precision mediump float;\n"+
                "uniform samplerExternalOES u_Texture0;\n"+
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
                "}\n";
    }

    @Override
    protected String vertexShaderSource() {
        // Only texture coordinates pass through u_Matrix, the SurfaceTexture transform, which maps
        // them onto the frame's valid region and orientation. Positions go through unchanged.
        return "uniform mat4 u_Matrix;\n" +
                "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   vec4 texPos = u_Matrix * vec4(a_TexCoord, 1, 1);\n" +
                "   v_TexCoord = texPos.xy;\n" +
                "   gl_Position = a_Position;\n" +
                "}\n";
    }

    @Override
    protected void getUniformLocations() {
        super.getUniformLocations();

        // program and the other locations come from the base class; only the matrix uniform is
        // looked up here.
        matrixLocation = glGetUniformLocation(program, "u_Matrix");
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frameCount++;
        
        // markFrameAvailable records the new frame for the base class, and requestRender schedules
        // a draw on the GL surface.
        markFrameAvailable();
        surfaceView.requestRender();
    }

    @Override
    protected void onInit() {
        super.onInit();
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);

        glBindTexture(GL_TEXTURE_EXTERNAL_OES, textures[0]);

        // Linear filtering, plus clamp-to-edge wrapping, which is the only wrap mode external
        // textures accept.
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        textureId = textures[0];
        surfaceTexture = new SurfaceTexture(textureId);

        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        // From here on, decoded frames go into this texture and trigger onFrameAvailable.
        mediaPlayer.setSurface(surface);

        // MediaPlayer.create returns an already prepared player, so once the surface is attached
        // it can start.
        prepared=true;

        if (playRequested) {
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.seekTo(startPosition);
            mediaPlayer.start();
        }
    }

    @Override
    protected void draw() {
        vertexBuffer.position(0);
        // Two floats per vertex with an 8-byte stride, meaning tightly packed 4-byte floats.
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 8, vertexBuffer);
        glEnableVertexAttribArray(positionLocation);

        textureVertices[texCoordIndex].position(0);
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false,8, textureVertices[texCoordIndex]);
        glEnableVertexAttribArray(texCoordLocation);

        bindVideoTexture();
        // Sampler unit 0 matches GL_TEXTURE0, bound just above.
        glUniform1i(textureLocation, 0);

        // The transform can change whenever updateTexImage latches a new frame, so it is fetched
        // on each draw.
        surfaceTexture.getTransformMatrix(transformMatrix);
        glUniformMatrix4fv(matrixLocation, 1, false, transformMatrix, 0);
    }


}
