/*
 * Exercises VideoActivity with Robolectric against a fake 1920x1080, five-second clip that is set
 * up before each test. The media player and metadata retriever shadows are told the clip's size,
 * duration and rotation, and each created player is captured. Tests open the activity with the
 * clip's uri and simulate a decoded frame by requesting a render of the preview. They then watch
 * what reaches a Probe attached as a filter target. The cases are default playback, swapping the
 * filter from the effects menu, recording and publishing, face boxes passed as filter arrays,
 * closing on a bad file, and a recording that cannot be written.
 */
package fenredor.videos.cartoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.adjust.AdjustmentType;
import app.effect.Filter;
import app.media.MediaStorage;
import listener.FrameListener;
import render.FrameData;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Uri clip;
    /**
     * Set by the create listener in describeTheClip when the activity builds its player; it stays
     * null until then.
     */
    private MediaPlayer player;

    /** Frames a filter hands on. */
    static class Probe implements FrameListener {
        /**
         * One FrameData for each onTextureReady call, in arrival order.
         */
        final List<FrameData> frames = new ArrayList<>();

        @Override
        public void onTextureReady(int textureID, FrameData data, boolean needNextFrame) {
            frames.add(data);
        }
    }

    @Before
    public void describeTheClip() throws Exception {
        File file = new File(app.getCacheDir(), "clip.mp4");
        // The file only needs to exist; the shadows answer for it from the info registered below
        // under the same data source.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        clip = Uri.fromFile(file);
        // what the device reports for a 1920x1080, 5 s clip
        DataSource source = DataSource.toDataSource(app, clip);
        // Duration 5000 ms, the five seconds of the comment above.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Runs for every MediaPlayer created; it sets the shadow's videoWidth and videoHeight
        // fields by reflection and keeps the player for the assertions.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
            player = created;
        });
        // Rotation 0, so the reported width and height are used as they are.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
    }

    private VideoActivity open() {
        // setup runs create, start, resume and visible, so the preview exists before a test
        // renders.
        return Robolectric.buildActivity(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("uri", clip)).setup().get();
    }

    /** A decoded frame arrives: the view renders. */
    private static void frame(VideoActivity activity) {
        ((GLSurfaceView) activity.findViewById(R.id.preview)).requestRender();
    }

    @Test
    public void playsTheClipThroughTheDefaultFilter() {
        VideoActivity activity = open();
        Filter filter = activity.selectedFilter.getEffect(activity);
        Probe probe = new Probe();
        filter.addTarget(probe);

        frame(activity);

        assertTrue(player.isPlaying());
        assertEquals("flashy", activity.selectedFilter.getName());
        // One render yields exactly one frame at the probe.
        assertEquals(1, probe.frames.size());
        // The frame data handed on is the filter instance itself.
        assertSame(filter, probe.frames.get(0));
    }

    @Test
    public void choosingAMenuItemSwapsTheFilterOnThePreview() {
        VideoActivity activity = open();
        Filter old = activity.selectedFilter.getEffect(activity);
        Probe oldProbe = new Probe();
        old.addTarget(oldProbe);

        LinearLayout menu = activity.findViewById(R.id.effects_menu);
        // Tapping the selected view of the first menu entry picks that entry.
        menu.getChildAt(0).findViewById(R.id.selected).performClick();
        Filter chosen = activity.selectedFilter.getEffect(activity);
        Probe probe = new Probe();
        chosen.addTarget(probe);
        frame(activity);

        assertNotSame(old, chosen);
        // After the swap the old filter gets no frames, so the preview no longer feeds it.
        assertEquals(0, oldProbe.frames.size());
        assertEquals(1, probe.frames.size());
    }

    @Test
    public void recordingAndStoppingPublishesTheRecordingAndShowsTheResult() {
        // Sounds are turned off for the recording clicks.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("play_sounds", false).commit();
        // AsyncTasks run inline, so the publishing work finishes within the click that stops
        // recording.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VideoActivity activity = open();
        frame(activity);
        View record = activity.findViewById(R.id.video);

        // The first click starts recording and the second one, further down, stops it.
        record.performClick();
        frame(activity);
        // the recording holds a 640 px wide video (half of the 1280x720 frame: not hd_resolution)
        ShadowMediaMetadataRetriever.addMetadata(activity.outputPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        record.performClick();
        // Runs work posted to the main thread, so the start of ResultActivity is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        ContentResolver resolver = app.getContentResolver();
        // the clip has no sound: the recording itself is published
        assertEquals(activity.outputPath, shadowOf(resolver).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // ResultActivity gets outputUri under "path", the same key ResultActivityTest reads.
        assertEquals(activity.outputUri, result.getParcelableExtra("path"));

        // share hands on the published uri
        activity.findViewById(R.id.share).performClick();
        // Share starts a chooser; the send intent it wraps sits in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.outputUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void faceBoxesReachTheFilterUnderTheFaceKeys() {
        VideoActivity activity = open();
        Map<String, float[]> received = new HashMap<>();
        // Replaces the private filter field with a Filter that only records each array by its key.
        ReflectionHelpers.setField(activity, "filter", new Filter() {
            @Override
            public void setFloatArray(String key, float[] v) {
                received.put(key, v);
            }
        });
        float[] face = {0.25f, 0.5f, 0.375f, 0.75f};

        // The second face is null: no face was found.
        activity.applyFilterParams(new float[][]{face, null});

        assertEquals(2, received.size());
        assertArrayEquals(face, received.get(AdjustmentType.FACE_0), 0f);
        // A null face arrives as four zeros, so both face keys are always set; that makes a size
        // of 2.
        assertArrayEquals(new float[4], received.get(AdjustmentType.FACE_1), 0f);
    }

    @Test
    public void closesOnAFileThatIsNoClip() throws Exception {
        File broken = new File(app.getCacheDir(), "broken.mp4");
        // Plain text bytes with no media info registered, so the file cannot be read as a clip.
        Files.write(broken.toPath(), "no clip".getBytes());
        // Only create is run; the activity must already be finishing after it.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent(app, VideoActivity.class).putExtra("uri", Uri.fromFile(broken))).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecordingThatCanNotBeWrittenStopsAndSaysSo() throws Exception {
        VideoActivity activity = open();
        frame(activity);
        File notAFolder = new File(app.getCacheDir(), "cartoon_videos");
        // A regular file where the video folder would go, so creating the output file under it
        // fails.
        Files.write(notAFolder.toPath(), new byte[0]);
        MediaStorage.videoDir = notAFolder;
        try {
            activity.findViewById(R.id.video).performClick();
        } finally {
            // videoDir is static; resetting it in finally keeps the broken folder out of later
            // tests, even when the click throws.
            MediaStorage.videoDir = null;
        }

        assertFalse(activity.recording);
        assertEquals("Problem saving file", ShadowToast.getTextOfLatestToast());
    }
}
