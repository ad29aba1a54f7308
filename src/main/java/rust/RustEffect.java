/*
 * Sets up a rusty EffectChain: the base gets the old lookup and a FilterGroup, and link adds grain
 * after the blur.
 */
package rust;

import android.content.Context;
import app.filters3.NoiseFilter;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Rusty grain: contrast, blur, grain, old lookup. */
public class RustEffect extends EffectChain {
    public RustEffect(Context context) {
        super(new LutFilter(context, R.drawable.old), new FilterGroup(context, 2f, 8f));
        // Grain comes after blur here, whereas the rough chain adds it first.
        link(new ContrastFilter2(1, 6f, 0.03f), blur, new NoiseFilter(context, R.drawable.noise4),
                lut);
    }
}
