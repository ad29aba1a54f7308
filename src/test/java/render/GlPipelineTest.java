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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
    private final List<Bitmap> shown = new ArrayList<>();
    private final List<Bitmap> removedGot = new ArrayList<>();
    private FastImageProcessingView view;
    private PreviewRenderer pipeline;
    private TwoHeadGroup group;
    private ImageFilterHost removed;

    @Before
    public void setUp() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                picture.setPixel(x, y, y < 15 ? Color.RED : Color.BLUE);
            }
        }
        // LEGACY graphics draws no bitmap onto a canvas, which the watermark copy needs
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("watermark", false).commit();
        view = new FastImageProcessingView(context, null);
        pipeline = new PreviewRenderer();
        view.setPipeline(pipeline);
        BitmapImageSource source = new BitmapImageSource(view, picture);
        group = new TwoHeadGroup();
        removed = new ImageFilterHost(removedGot::add);
        pipeline.addRootSource(source);
        source.addTarget(group);
        group.addTarget(new PhotoSaveRenderer(context, false, context.getCacheDir() + "/out.jpg", false));
        group.addTarget(new ImageFilterHost(shown::add));
        group.addTarget(removed);
        pipeline.startRendering();
    }

    private static void assertRedOverBlue(Bitmap bitmap) {
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        int top = bitmap.getPixel(20, 5);
        int bottom = bitmap.getPixel(20, 25);
        assertTrue(Integer.toHexString(top), Color.red(top) > 230 && Color.blue(top) < 25);
        assertTrue(Integer.toHexString(bottom), Color.blue(bottom) > 230 && Color.red(bottom) < 25);
    }

    @Test
    public void pictureReachesSavedJpegAndHostBitmap() {
        view.requestRender();

        assertEquals(1, shown.size());
        assertRedOverBlue(shown.get(0));
        assertRedOverBlue(BitmapFactory.decodeFile(new File(context.getCacheDir(), "photo.jpg").getPath()));
    }

    @Test
    public void targetRemovedWhilePausedGetsNoFrame() {
        pipeline.pauseRendering();
        group.removeTarget(removed);
        view.requestRender();
        assertEquals(0, shown.size());

        pipeline.startRendering();
        view.requestRender();
        assertEquals(1, shown.size());
        assertEquals(0, removedGot.size());
    }
}
