/*
 * Sets up a rough-stroke EffectChain: the base gets the elder lookup and a FilterGroup, and link
 * adds grain before contrast and a brush stage after blur.
 */
package rough;

import android.content.Context;
import app.filters.chain.BrushChainFilter;
import app.filters3.NoiseFilter;
import app.styles.EffectChain;
import contrast.ContrastFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Rough strokes: grain, contrast, blur, brush texture, elder lookup. */
public class RoughEffect extends EffectChain {
    public RoughEffect(Context context) {
        super(new LutFilter(context, R.drawable.lut_elder), new FilterGroup(context, 1f, 12f));
        // Same noise4 grain as the rust chain, but first in line.
        link(new NoiseFilter(context, R.drawable.noise4), new ContrastFilter(-1.8f, 2), blur,
                new BrushChainFilter(context, R.drawable.bbrush), lut);
    }
}
