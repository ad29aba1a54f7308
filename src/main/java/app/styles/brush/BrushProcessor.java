/*
 * Brush-stroke look as one chain node: edge contrast, blur, stroke smearing, flattening, then the
 * airy lookup as tail.
 */
package app.styles.brush;

import android.content.Context;
import app.filters.chain.BrushChainFilter;
import app.styles.EffectChain;
import contrast.ContrastFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Brush strokes: contrast, blur, brush texture, contrast, airy lookup. */
public class BrushProcessor extends EffectChain {
    public BrushProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_airy), new FilterGroup(context, 2f, 10f));
        // Strokes shift sampling up to 4 px on the blurred picture; the ContrastFilter after them,
        // level -1 at radius 1, halves what remains of local detail.
        link(new ContrastFilter2(2, 3f, 0.03f), blur,
                new BrushChainFilter(context, R.drawable.bbrush), new ContrastFilter(-1f, 1), lut);
    }
}
