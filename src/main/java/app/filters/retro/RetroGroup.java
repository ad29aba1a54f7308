/*
 * Builds a matte film look as one chain node whose stages run in link order: grain, flattening,
 * blur, then the old lookup, which also takes the slider keys.
 */
package app.filters.retro;

import android.content.Context;
import app.filters3.NoiseFilter;
import app.styles.EffectChain;
import contrast.ContrastFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Matte film: grain, contrast, blur, old lookup. */
public class RetroGroup extends EffectChain {
    public RetroGroup(Context context) {
        // The lookup and blur go to super first, because link and the key routing in EffectChain
        // read the lut and blur fields.
        super(new LutFilter(context, R.drawable.old), new FilterGroup(context, 2f, 8f));
        // Grain shifts each pixel by at most ±0.1; level -1 then halves each pixel's distance from
        // the mean of its neighbours 1 px apart.
        link(new NoiseFilter(context, R.drawable.noise4), new ContrastFilter(-1f, 1), blur, lut);
    }
}
