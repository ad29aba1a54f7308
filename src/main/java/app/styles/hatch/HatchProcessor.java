/*
 * Hatched-stroke look as one chain node: strong edge contrast, blur, stroke smearing, edges,
 * amatorka lookup as tail.
 */
package app.styles.hatch;

import android.content.Context;
import app.filters.chain.BrushChainFilter;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.EdgeFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Hatched strokes: contrast, blur, brush texture, edges, amatorka lookup. */
public class HatchProcessor extends EffectChain {
    public HatchProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_amatorka), new FilterGroup(context, 1.5f, 12f));
        // Strokes are smeared before the edge stage, so outlines follow the smeared picture; luma
        // differences past about 0.03 are added six more times, sampling 1 px away.
        link(new ContrastFilter2(1, 6f, 0.03f), blur,
                new BrushChainFilter(context, R.drawable.bbrush), new EdgeFilter(), lut);
    }
}
