/*
 * Runs a 40x30 red-over-blue bitmap through a preview pipeline under Robolectric, then checks what
 * reaches a bitmap host, a saved JPEG and a saver that numbers its files. setUp builds the chain
 * source, then TwoHeadGroup, then three targets, and starts rendering. Each test then asks for
 * frames with requestRender and asserts right after, with no waiting, so the render must run on
 * the calling thread. The tests also cover pausing, removing a target while paused, and a second,
 * larger root source.
 */
package render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import app.camera.FaceDetectRenderer;
import app.camera.PhotoSaveRenderer;
import app.camera.PreviewRenderer;
import chain.FilterChainNode;
import effects.IdentityEffect;
import filters.EigenFilter;
import filters.GaussianBlurFilter;
import filters.SobelFilter;
import output.ImageFilterHost;
import project.android.imageprocessing.FastImageProcessingView;
import source.BitmapImageSource;

/** A picture through the pipeline on the GL stand-in, which copies instead of shading. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GlPipelineTest {
    /** Two heads as in the LIC stage: the picture, and its Sobel, half-size blur, eigen field. */
    static class TwoHeadGroup extends FilterChainNode {
        /**
         * Sobel, then blur, then eigen is one head, and identity is the other; both heads meet in
         * the two-input tail, whose output goes to the group itself.
         */
        TwoHeadGroup() {
            IdentityEffect identity = new IdentityEffect();
            SobelFilter sobel = new SobelFilter();
            GaussianBlurFilter blur = new GaussianBlurFilter(1.5f);
            EigenFilter eigen = new EigenFilter();
            MultiTextureFilter tail = new MultiTextureFilter(2);
            sobel.addTarget(blur);
            blur.addTarget(eigen);
            identity.addTarget(tail);
            eigen.addTarget(tail);
            // Slot 0 is the untouched picture and slot 1 the eigen field, matching the two
            // addTarget calls on the tail above.
            tail.setInput(identity, 0);
            tail.setInput(eigen, 1);
            tail.addTarget(this);
            setFirstFilter(sobel);
            setFirstFilter(identity);
            addFilter(blur);
            addFilter(eigen);
            setLastFilter(tail);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bitmaps handed to the callback of the host added in setUp; after one rendered frame it holds
     * exactly one.
     */
    private final List<Bitmap> shown = new ArrayList<>();
    /**
     * Bitmaps for the host that targetRemovedWhilePausedGetsNoFrame detaches; that test expects it
     * to stay empty.
     */
    private final List<Bitmap> removedGot = new ArrayList<>();
    private FastImageProcessingView view;
    private PreviewRenderer pipeline;
    private BitmapImageSource source;
    private TwoHeadGroup group;
    private ImageFilterHost removed;

    /**
     * Rows with y < height / 2 are red and the rest blue: for height 30, rows 0 to 14 are red and
     * rows 15 to 29 are blue.
     */
    private static Bitmap redOverBlue(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                picture.setPixel(x, y, y < height / 2 ? Color.RED : Color.BLUE);
            }
        }
        return picture;
    }

    @Before
    public void setUp() {
        Bitmap picture = redOverBlue(40, 30);
        // LEGACY graphics draws no bitmap onto a canvas, which the watermark copy needs
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("watermark", false).commit();
        view = new FastImageProcessingView(context, null);
        pipeline = new PreviewRenderer();
        view.setPipeline(pipeline);
        source = new BitmapImageSource(view, picture);
        group = new TwoHeadGroup();
        removed = new ImageFilterHost(removedGot::add);
        pipeline.addRootSource(source);
        source.addTarget(group);
        group.addTarget(new PhotoSaveRenderer(context, false, context.getCacheDir() + "/out.jpg", false));
        group.addTarget(new ImageFilterHost(shown::add));
        group.addTarget(removed);
        // startRendering comes last and is required: the paused test shows that a paused pipeline
        // delivers no frame, so every test starts from a running pipeline.
        pipeline.startRendering();
    }

    private static void assertRedOverBlue(Bitmap bitmap) {
        assertRedOverBlue(bitmap, 40, 30);
    }

    /**
     * Checks the size, then samples the right-most column at height / 6 and on the bottom row. For
     * 40x30 that is (39,5), inside the red band, and (39,29), in the blue. The 230 and 25 bounds
     * let a decoded JPEG's lossy colours pass, and the hex message shows the failing pixel.
     */
    private static void assertRedOverBlue(Bitmap bitmap, int width, int height) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        int top = bitmap.getPixel(width - 1, height / 6);
        int bottom = bitmap.getPixel(width - 1, height - 1);
        assertTrue(Integer.toHexString(top), Color.red(top) > 230 && Color.blue(top) < 25);
        assertTrue(Integer.toHexString(bottom), Color.blue(bottom) > 230 && Color.red(bottom) < 25);
    }

    @Test
    public void pictureReachesSavedJpegAndHostBitmap() {
        // One requestRender draws the whole frame before it returns.
        view.requestRender();

        assertEquals(1, shown.size());
        assertRedOverBlue(shown.get(0));
        // Reads the JPEG back from disk and checks that it keeps the input's size and colours.
        assertRedOverBlue(BitmapFactory.decodeFile(new File(context.getCacheDir(), "photo.jpg").getPath()));
    }

    @Test
    public void targetRemovedWhilePausedGetsNoFrame() {
        // While paused, a requested frame reaches no host, so shown stays empty even though a
        // render was asked for.
        pipeline.pauseRendering();
        group.removeTarget(removed);
        view.requestRender();
        assertEquals(0, shown.size());

        // After the restart, the remaining host gets its frame and the host removed between frames
        // gets none.
        pipeline.startRendering();
        view.requestRender();
        assertEquals(1, shown.size());
        assertEquals(0, removedGot.size());
    }

    @Test
    public void framesOfANewSizeAreReadAndSavedWholeUnderNumberedNames() {
        String shot = context.getCacheDir() + "/shot";
        // Both sources feed this one saver, so a single render must leave two files, shot1 and
        // shot2.
        PhotoSaveRenderer saver = new PhotoSaveRenderer(context, true, shot, true);
        FaceDetectRenderer faces = new FaceDetectRenderer(context);
        // Twice the size of the first picture, to check that a frame whose size differs is read
        // and saved in full.
        BitmapImageSource larger = new BitmapImageSource(view, redOverBlue(80, 60));
        for (BitmapImageSource each : new BitmapImageSource[]{source, larger}) {
            each.addTarget(saver);
            each.addTarget(faces);
        }
        // Added after source, so, by the asserts below, source's 40x30 frame is saved as shot1 and
        // this 80x60 frame as shot2.
        pipeline.addRootSource(larger);

        view.requestRender();

        assertRedOverBlue(BitmapFactory.decodeFile(shot + "1"), 40, 30);
        assertRedOverBlue(BitmapFactory.decodeFile(shot + "2"), 80, 60);
        // Robolectric records each path passed to the media scanner; both files, and no others,
        // must have been scanned.
        assertEquals(Set.of(shot + "1", shot + "2"), ShadowMediaScannerConnection.getSavedPaths());
    }
}
