/*
 * Runs each listed filter group through a render pipeline fed by a 40x30 bitmap, first with
 * Capabilities.useGles3 true and then false. It checks that exactly one bitmap of the input size
 * reaches an ImageFilterHost. Each group gets its own view, pipeline and source, so no pass shares
 * render state with another.
 */
package filters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.effect.Filter;
import app.filter.cartoon.CartoonEffect;
import app.filters.CottonCandyFilterGroup;
import app.filters.chain.SketchChainFilter;
import app.filters.edge.EdgeBrushFilter;
import app.filters.edge.EdgeChainFilter;
import app.filters2.AmatorkaFilterGroup;
import app.filters2.ElderFilterGroup;
import app.filters2.FairyTaleFilterGroup;
import app.filters2.OldFilterGroup;
import app.filters2.PaintFilterGroup;
import app.filters3.CartoonFilter;
import device.Capabilities;
import output.ImageFilterHost;
import project.android.imageprocessing.FastImageProcessingView;
import render.RenderPipeline;
import source.BitmapImageSource;

/** The in-tree groups on the GL stand-in (draws copy their input, so pictures pass unchanged). */
@RunWith(RobolectricTestRunner.class)
public class FilterGroupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // useGles3 is static, so it is reset for later tests.
        Capabilities.useGles3 = false;
    }

    private List<Filter> groups() {
        // Builds fresh instances on every call, so each pass creates its groups under the flag
        // value just set.
        return Arrays.asList(new CartoonEffect(context), new CartoonFilter(context),
                new CottonCandyFilterGroup(context), new app.filters2.CottonCandyFilterGroup(context),
                new SketchChainFilter(context), new EdgeBrushFilter(context), new EdgeChainFilter(context),
                new AmatorkaFilterGroup(context), new ElderFilterGroup(context),
                new FairyTaleFilterGroup(context), new OldFilterGroup(context), new PaintFilterGroup(context));
    }

    @Test
    public void everyGroupHandsOnOnePictureOfItsInputSize() {
        for (boolean gles3 : new boolean[]{true, false}) {
            // Set before groups() runs, so each group is constructed under this mode.
            Capabilities.useGles3 = gles3;
            for (Filter group : groups()) {
                FastImageProcessingView view = new FastImageProcessingView(context, null);
                RenderPipeline pipeline = new RenderPipeline();
                view.setPipeline(pipeline);
                BitmapImageSource source = new BitmapImageSource(view, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
                List<Bitmap> shown = new ArrayList<>();
                pipeline.addRootSource(source);
                source.addTarget(group);
                group.addTarget(new ImageFilterHost(shown::add));
                // All wiring is done before rendering starts; the single requestRender then drives
                // one pass.
                pipeline.startRendering();
                view.requestRender();

                // The message names the group and mode that failed.
                String name = group.getClass().getName() + " gles3=" + gles3;
                assertEquals(name, 1, shown.size());
                assertEquals(name, 40, shown.get(0).getWidth());
                assertEquals(name, 30, shown.get(0).getHeight());
            }
        }
    }
}
