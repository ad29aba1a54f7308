/*
 * Builds video renderers over Robolectric's media player shadow with a clip size the test chooses.
 * It checks which frame size the renderer settles on, and that destroy releases the decoder
 * surface. rendererFor installs the info provider and the create hook before constructing the
 * renderer, so the player it creates already reports the chosen size.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import project.android.imageprocessing.FastImageProcessingView;

@RunWith(RobolectricTestRunner.class)
public class VideoTextureRendererTest {
    /** A renderer on a clip of which the player reports the given size. */
    static VideoTextureRenderer rendererFor(Application app, int width, int height) {
        // Every data source reports a 5000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The hook runs as each player is created. It writes the shadow's private video size
        // fields by reflection, so the renderer reads width by height.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", width);
            ReflectionHelpers.setField(shadow, "videoHeight", height);
        });
        return new VideoTextureRenderer(new FastImageProcessingView(app, null), app, Uri.parse("file:///sdcard/clip.mp4"), 0);
    }

    @Test
    public void snapsTheFourShapesToTheirFrameSizesAndKeepsOthers() {
        Application app = RuntimeEnvironment.getApplication();
        // 4:3 clips (640x480, 1440x1080) land on 960x720 and 3:4 on 720x960. 16:9, including
        // 1920x1088, lands on 1280x720, and 9:16 on 720x1280. The square and 2:1 clips keep their
        // own size.
        int[][] cases = { // clip width, height -> frame width, height
                {640, 480, 960, 720}, {1440, 1080, 960, 720}, {480, 640, 720, 960},
                {1920, 1080, 1280, 720}, {1920, 1088, 1280, 720}, {1080, 1920, 720, 1280},
                {1000, 1000, 1000, 1000}, {2000, 1000, 2000, 1000}};
        for (int[] c : cases) {
            VideoTextureRenderer renderer = rendererFor(app, c[0], c[1]);
            String clip = c[0] + "x" + c[1];
            assertEquals(clip, c[2], renderer.getWidth());
            assertEquals(clip, c[3], renderer.getHeight());
        }
    }

    @Test
    public void destroyReleasesTheDecoderSurface() {
        VideoTextureRenderer renderer = rendererFor(RuntimeEnvironment.getApplication(), 640, 480);
        // The private surface is read only after one frame has been drawn, and it must be valid at
        // that point.
        renderer.onDrawFrame();
        Surface surface = ReflectionHelpers.getField(renderer, "surface");
        assertTrue(surface.isValid());

        renderer.destroy();

        // The same Surface object must report invalid once destroy has run.
        assertFalse(surface.isValid());
    }
}
