/*
 * Plays a chosen video through a GPU filter chain, lets the user pick and tune an effect, records
 * the filtered playback into a new file, then merges the source's audio back in and publishes the
 * result. onCreate builds the chain: the video texture renderer feeds both the selected filter and
 * a face detector, and the filter feeds the recording renderer, all driven by the preview
 * pipeline. A press on the video button starts playback at speedFactor and calls startRecording,
 * which creates an EncodeSession and a FrameSource; onPrepared then begins the session and
 * attaches the recorder. stopRecording, run from the button or at playback completion, detaches
 * the recorder, waits for the encoder, checks the output and starts MergeTask. The recording flag,
 * outputPath, encodeSession and recorder are shared across these steps.
 */
package fenredor.videos.cartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import encoder.ClipSource;
import encoder.EncodeSession;
import encoder.EncoderSource;
import encoder.FrameSource;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.filter.FilterItem;
import app.filter.FilterMenu;
import app.filter.FlashyFilterItem;
import app.camera.FaceDetectRenderer;
import app.camera.PreviewRenderer;
import app.camera.VideoRecordRenderer;
import app.media.MediaStorage;
import app.media.RequiredPermissions;
import app.video.VideoTextureRenderer;
import app.effect.Filter;
import pro.ProAccess;
import audio.AudioMerger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import project.android.imageprocessing.FastImageProcessingView;

import fenredor.videos.cartoon.billing.ShopActivity;

/**
 * Serves as the filter menu's listener, the player's completion listener and the encoder sources'
 * listener, so all of those callbacks arrive on this activity.
 */
public class VideoActivity extends Activity implements FilterMenu.OnFilterSelectedListener, MediaPlayer.OnCompletionListener, EncoderSource.Listener {
    /**
     * Cleared by startRecording and set in onPrepared once the frame source is ready; onPrepared
     * begins the session only while this is non-null.
     */
    FrameSource recorder;
    /**
     * Set in onPrepared for any prepared source that is not a FrameSource, and cleared with
     * recorder at each new recording.
     */
    ClipSource clipSource;
    LinearLayout controlsLayout;
    /**
     * Comes from the "uri" extra; both playback and MergeTask's audio copy read from it.
     */
    Uri sourceUri;
    //*** RENDER OBJECTS AND VALUES ***/
    private FastImageProcessingView previewView;
    /**
     * Root of the render chain; it plays the clip and feeds the filter and the face detector.
     */
    private VideoTextureRenderer controller;
    private PreviewRenderer pipeline;
    /**
     * The single effect between controller and recordingController; onFilterSelected unlinks,
     * releases and replaces it.
     */
    private Filter filter = null;
    /**
     * A new session is made for each recording and set to null by stopRecording once encoding has
     * finished.
     */
    private EncodeSession encodeSession;
    private VideoRecordRenderer recordingController;
    private int retryCount = 0;

    /**
     * Returns true only when the has-audio metadata of the file is exactly "yes"; a missing key
     * yields null and counts as no audio.
     */
    private boolean hasAudio(String path) throws IOException {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String hasAudio = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        mmr.release();
        return (hasAudio != null && hasAudio.equals("yes"));
    }

    /*************************************\
     * EFFECTS
     * *********************************
     */
    FilterItem selectedFilter;
    LinearLayout effectsMenu;
    LinearLayout effectSettings;
    HorizontalScrollView effectsScroll;
    MediaPlayer player;
    Uri outputUri;
    String outputPath;
    /**
     * Its image switches to the record icon while recording and back to the video icon in
     * stopRecording.
     */
    RotateImageView videoButton;
    /**
     * True from the button press until stopRecording; it blocks sharing, leaving via back and
     * preview refreshes.
     */
    boolean recording = false;
    /**
     * Reread from preferences in each onResume and decides whether MergeTask plays the success
     * sound.
     */
    boolean playSounds = true;
    boolean effectsPanelOpen = false;
    /**
     * Both start at 1 and are replaced in adjustPreviewSize with the clip's displayed width and
     * height.
     */
    float videoWidth = 1.f;
    float videoHeight = 1.f;
    /**
     * Set by onSpeedChanged in the range up to 1; it is the playback speed and its inverse becomes
     * the encoder's playback rate.
     */
    float speedFactor = 1.f;
    int startTime = 0;
    FaceDetectRenderer faceDetector;

    /**
     * Any exception while building or launching the share chooser shows a toast instead of
     * propagating.
     */
    private void shareVideo(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/mp4");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "A video");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "Made by\n https://play.google.com/store/apps/details?id=com.example.videoapp");
            startActivity(Intent.createChooser(intent, "share"));
        } catch (Exception e) {
            Toast.makeText(this, "An Unexpected error occured", Toast.LENGTH_SHORT).show();
        }
    }

    private void showToast(String title, int length) {
        Toast input_toast = Toast.makeText(getApplicationContext(), title,
                length);
        input_toast.setGravity(Gravity.TOP, 0, 0);
        input_toast.show();
    }

    @Override
    public void onStopped(final EncoderSource source) {
        Log.e("Stopped", source.getClass().getName());
    }

    /**
     * Rendering is paused while the old filter is unlinked from both neighbours and released, and
     * resumes only after the new one is linked in, so no frame goes through a half-built chain;
     * the item's audio path is stored as well.
     */
    @Override
    public void onFilterSelected(FilterItem item) {
        selectedFilter = item;
        pipeline.pauseRendering();
        controller.removeTarget(filter);
        filter.removeTarget(recordingController);

        pipeline.releaseFilter(filter);
        filter = selectedFilter.createEffect(this);
        audioPath = item.getAudioPath();

        filter.addTarget(recordingController);
        controller.addTarget(filter);
        pipeline.startRendering();
        previewView.requestRender();
    }

    /**
     * Dispatches on the clicked view's id; sharing needs a finished recording with a published
     * uri.
     */
    public void buttonClicked(View v) {
        if (v.getId() == R.id.share) {
            if (!recording && outputUri != null) {
                shareVideo(outputUri);
            }
        } else if (v.getId() == R.id.adjustments) {
            // The settings panel and the effects strip are shown in turn; the settings controls
            // are rebuilt from selectedFilter on every opening.
            if (effectsPanelOpen) {
                effectSettings.setVisibility(View.GONE);
                effectsScroll.setVisibility(View.VISIBLE);
                effectsPanelOpen = false;
            } else {
                if (effectSettings.getChildCount() > 0) {
                    effectSettings.removeAllViews();
                }
                selectedFilter.addControls(effectSettings, this);
                effectsScroll.setVisibility(View.GONE);
                effectSettings.setVisibility(View.VISIBLE);
                effectsPanelOpen = true;
            }
        } else if (v.getId() == R.id.video) {
            if (!recording) {
                Log.e("FACTOR", "" + speedFactor);
                // The encoder rate is the inverse of the playback speed, for example a speedFactor
                // of 0.5 gives 2.
                EncoderSource.playbackRate = 1.f / speedFactor;
                controller.playWithSpeed(speedFactor);
                controller.setOnCompletionListener(this);
                recording = true;
                ((RotateImageView) v).setImageResource(R.drawable.rec);
                outputPath = MediaStorage.getVideoPath(this);
                // Polls every 100 ms on the calling thread, for at most a second, until playback
                // has started, so recording begins only once frames are flowing.
                for (int polls = 0; !controller.isPlaying() && polls < 10; polls++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A failed session setup calls stopRecording, which clears recording, so the check
                // below shows the hint only on success.
                startRecording();
                if (recording)
                    Toast.makeText(this, "Recording ... press again to stop", Toast.LENGTH_SHORT).show();
            } else {
                stopRecording();
            }
        }
    }

    // called when an encoder source has been prepared
    @Override
    public void onPrepared(EncoderSource source) {
        // A FrameSource becomes the recorder, gets the current audioOffset and is handed to the
        // preview view; every other source is cast to ClipSource.
        if (source instanceof FrameSource) {
            recorder = (FrameSource) source;

            recorder.setAudioOffset(audioOffset);
            previewView.setFrameSource(recorder, -1);
        } else {
            clipSource = (ClipSource) source;
        }
        // The session begins and the recorder is attached whenever a recorder is set.
        if (recorder != null) {
            encodeSession.begin();
            recordingController.attachRecorder(recorder);
        }
    }

    /**
     * Re-prepares the video source, derives speedFactor from the measured rate, then makes the
     * dimmed preview fully visible and shows the controls through runOnUiThread, since views may
     * only change on the UI thread.
     */
    public void onSpeedChanged(float framesPerSecond) {
        controller.prepareSource();
        // The measured frame rate is divided by 24 and capped at 1. For example, 12 gives 0.5 and 30
        // gives 1.
        float calc = framesPerSecond / 24.f;
        if (calc < 1.f) {
            speedFactor = calc;
        } else {
            speedFactor = 1;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                previewView.setAlpha(1.f);
                controlsLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each non-null entry is sent as given; a null entry sends four zeros for that parameter, and
     * a null array changes nothing.
     */
    public void applyFilterParams(float[][] params) {
        float[] zero = {0.f, 0.f, 0.f, 0.f};
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            // Entry i of params goes to the parameter id at RequiredPermissions.faceKeys[i], so
            // params must not be longer than that array.
            String faceKey = RequiredPermissions.faceKeys[i];
            if (params[i] == null) {
                filter.setFloatArray(faceKey, zero);
            } else {
                filter.setFloatArray(faceKey, params[i]);
            }
        }
    }

    /**
     * Preview refreshes are requested only while not recording.
     */
    public void refreshPreview() {
        if (!recording) {
            previewView.requestRender();
        }
    }

    /**
     * Sizes the preview to the clip's shape: landscape fills the screen width, portrait uses 60%
     * of the screen height. For example a 1920x1080 clip on a 1080-pixel-wide screen gets height
     * 1080*1080/1920 = 607, and a 720x1280 clip on a 2000-pixel-high screen gets height 1200 and
     * width 720*1200/1280 = 675.
     */
    public void adjustPreviewSize(Uri uri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(this, uri);
        String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        String tempHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String tempWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        try {
            // The retriever is released before the strings are parsed, so a parse failure later
            // does not leave it open.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("Rotation", "" + rotation);
        // For rotated clips the stored width and height are swapped so the preview uses the
        // displayed shape. A clip without rotation is upright.
        if ("90".equals(rotation) || "270".equals(rotation)) {
            videoWidth = Integer.parseInt(tempHeight);
            videoHeight = Integer.parseInt(tempWidth);
        } else {
            videoHeight = Integer.parseInt(tempHeight);
            videoWidth = Integer.parseInt(tempWidth);
        }
        WindowManager wm = (WindowManager) previewView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        float screenWidth = size.x;
        float screenHeight = size.y;
        float maxHeight = screenHeight * .6f;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewView.getLayoutParams();
        // Square clips take the portrait branch.
        if (videoWidth > videoHeight) { // landscape
            lp.width = (int) screenWidth;
            lp.height = (int) ((videoHeight * screenWidth) / videoWidth);
        } else { // portrait
            lp.height = (int) maxHeight;
            lp.width = (int) ((videoWidth * maxHeight) / videoHeight);
        }

        previewView.setLayoutParams(lp);

    }

    /**
     * The hd_resolution preference selects quality, and the frame source is sized from the
     * controller's width and height.
     */
    public void startRecording() {

        recording = true;
        recorder = null;
        clipSource = null;

        boolean hq = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hd_resolution", false);

        try {
            encodeSession = new EncodeSession(outputPath);
            // the frame source reports itself through onPrepared once ready
            new FrameSource(encodeSession, this, controller.getWidth(), controller.getHeight(), hq);

            encodeSession.start();
        } catch (IOException ioe) {
            // Nothing records without a session: stopping drops the output and says so.
            stopRecording();
            return;
        }
    }

    /**
     * Stops the session and then polls every 100 ms on the calling thread until it reports
     * encoding done, so the file is complete before its metadata is read.
     */
    public void stopRecording() {
        recording = false;
        Log.e("asking", "stopRecording");
        recordingController.detachRecorder();
        controller.prepareSource();

        if (encodeSession != null) {
            encodeSession.stop();

        }
        while (encodeSession != null && encodeSession.isEncoding()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        encodeSession = null;
        videoButton.setImageResource(R.drawable.video);
        // Stays 0 unless the output reports a parseable video width; only a positive width starts
        // the merge.
        int status = 0;
        try {
            Log.e("MediaMetadataRetriever", "");
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(outputPath);

            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mmr.release();
            status = Integer.parseInt(width);

        } catch (Exception e) {
            // A file whose metadata cannot be read is reported and deleted.
            showToast("Problem saving file", Toast.LENGTH_LONG);
            File created = new File(outputPath);
            created.delete();
        }

        if (status > 0) {
            new MergeTask(this).execute();
        }
    }

    /**
     * Request code 1 returns a picked image whose path and orientation are looked up and passed to
     * ImageviewActivity; a purchase result recreates the activity so onCreate rereads the ad
     * setting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == 1)  // IMAGE PICKED
            {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};

                Cursor c = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (c != null) {
                    c.moveToFirst();

                    int columnIndex = c.getColumnIndex(filePathColumn[0]);

                    String imagePath = c.getString(columnIndex);
                    int image_orientation = c.getInt(c
                            .getColumnIndex(filePathColumn[1]));

                    c.close();
                    Intent intent = new Intent(getApplicationContext(),
                            ImageviewActivity.class);
                    intent.putExtra("path", imagePath);
                    intent.putExtra("orientation", image_orientation);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Could not load image", Toast.LENGTH_SHORT).show();
                }


            }
        } else if (resultCode == ShopActivity.RESULT_PURCHASED) {
            recreate();
        }

    }

    /**
     * Back closes an open settings panel first; otherwise it releases the player and leaves, but
     * only while not recording.
     */
    @Override
    public void onBackPressed() {
        if (effectsPanelOpen) {
            effectSettings.setVisibility(View.GONE);
            effectsScroll.setVisibility(View.VISIBLE);
            effectsPanelOpen = false;
        } else if (!recording) {
            controller.releasePlayer();
            ProAccess.getInstance().showAds();
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Stop recording first", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reaching the end of playback ends the recording.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopRecording();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CamartApplication.mediaMode = CamartApplication.MediaMode.VIDEO;
        // Window features must be requested before setContentView, which is why these come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // fullscreen


        setContentView(R.layout.movie_layout);
        boolean showAds = ProAccess.getInstance().showAds();

        if (showAds) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        }

        effectsMenu = (LinearLayout) findViewById(R.id.effects_menu);

        effectSettings = (LinearLayout) findViewById(R.id.effect_settings);
        effectsScroll = (HorizontalScrollView) findViewById(R.id.effects_scroll);
        controlsLayout = ((LinearLayout) findViewById(R.id.controls));
        // Controls stay hidden and the preview half transparent until onSpeedChanged reveals them.
        controlsLayout.setVisibility(View.INVISIBLE);
        previewView = (FastImageProcessingView) findViewById(R.id.preview);
        previewView.setAlpha(0.5f);
        videoButton = (RotateImageView) findViewById(R.id.video);

        pipeline = new PreviewRenderer();
        previewView.setPipeline(pipeline);

        Intent intent = getIntent();
        sourceUri = intent.getParcelableExtra("uri");
        startTime = intent.getIntExtra("start", 0);

        FilterMenu menu = new FilterMenu(this, true);
        menu.populateMenu(effectsMenu);

        // VIDEO PLAYBACK
        controller = new VideoTextureRenderer(previewView, this, sourceUri, startTime);
        recordingController = new VideoRecordRenderer(this, pipeline);
        faceDetector = new FaceDetectRenderer(this);
        selectedFilter = new FlashyFilterItem(this);
        filter = selectedFilter.getEffect(this);
        filter.addTarget(recordingController);
        // Both the filter and the face detector receive the controller's frames, and the
        // controller is the pipeline's root.
        controller.addTarget(filter);
        controller.addTarget(faceDetector);
        pipeline.addRootSource(controller);
        pipeline.startRendering();
        // Without a loadable player the activity reports the failure and finishes.
        if (controller.hasPlayer()) {
            adjustPreviewSize(sourceUri);
            controller.play();
        } else {
            Toast.makeText(this, "could not load video", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        playSounds = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("play_sounds", true);

    }

    /************************************\
     * MERGING AUDIO AND VIDEO
     **********************************/

    String audioPath = null;
    /**
     * Starts at -1 and is passed to each frame source in onPrepared.
     */
    int audioOffset = -1;

    /**
     * Copies the source video to a temporary file in the background, merges its audio into the
     * recording when it has any, then on the UI thread publishes the result and opens
     * ResultActivity with a thumbnail.
     */
    public class MergeTask extends AsyncTask<Void, String, Boolean> {
        private Context context;
        ProgressDialog progressDialog;
        String resultPath;

        public MergeTask(Context context) {
            super();
            this.context = context;
            progressDialog = new ProgressDialog(this.context);
        }

        @Override
        protected Boolean doInBackground(Void... unused) {
            try {
                String tempPath = MediaStorage.getVideoPath(VideoActivity.this);
                try (InputStream in = getContentResolver().openInputStream(sourceUri);
                     OutputStream out = new FileOutputStream(new File(tempPath))) {

                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    // Copies in 1024-byte chunks until read returns 0 or -1.
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);

                    }
                } catch (IOException e) {
                    return false;
                }
                // With audio the merge writes to a fresh path; without it the recording itself is
                // the result.
                if (hasAudio(tempPath)) {
                    resultPath = MediaStorage.getVideoPath(VideoActivity.this);
                    AudioMerger.merge(tempPath, outputPath, resultPath);
                } else {
                    resultPath = outputPath;
                }
                // The temporary copy is deleted once the result is ready.
                new File(tempPath).delete();
                return true;
            } catch (Exception e) {

                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            progressDialog.dismiss();
            // The thumbnail is taken from outputPath before that file is deleted on the next line,
            // unless the recording is itself the result (no audio) and is published below.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(outputPath, MediaStore.Video.Thumbnails.MICRO_KIND);
            // If the background step failed before setting resultPath, it is null here, so the
            // recording is deleted as well.
            if (!outputPath.equals(resultPath)) new File(outputPath).delete();
            if (success) {
                try {
                    outputUri = MediaStorage.publishVideo(resultPath, VideoActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Without a published video there is no result to show.
                    Toast.makeText(VideoActivity.this, "There was an ERROR", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (playSounds) {
                    // The last sound's player is released before a new one is made.
                    if (player != null) player.release();
                    player = MediaPlayer.create(VideoActivity.this, R.raw.success);
                    player.start();
                }
                Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
                // ResultActivity gets the published uri and the micro-size thumbnail bitmap.
                intent.putExtra("path", outputUri);
                intent.putExtra("thumb", thumb);
                startActivity(intent);


            } else
                Toast.makeText(VideoActivity.this, "There was an ERROR", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Merging audio and video");
            progressDialog.show();
        }

    }

}
