/*
 * Cartoon look as one chain node whose head is the k6 lookup and whose tail is the edge stage.
 */
package app.styles.toon;

import android.content.Context;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.EdgeFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;
import sharpen.SharpenFilter;

/** Cartoon: k6 lookup, contrast, blur, sharpen, edges. */
public class ToonProcessor extends EffectChain {
    public ToonProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_k6), new FilterGroup(context, 2f, 15f));
        // The lookup leads, so slider keys recolour before contrast, blur, sharpen and edges; the
        // chain hands on what the edge stage delivers.
        link(lut, new ContrastFilter2(2, 4f, 0.05f), blur, new SharpenFilter(1, 3f),
                new EdgeFilter());
    }
}
