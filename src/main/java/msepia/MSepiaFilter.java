/*
 * Sets up a sepia EffectChain in its constructor: the base gets the old lookup and a FilterGroup,
 * and link fixes the stage order.
 */
package msepia;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Sepia: brightness, contrast, blur, old lookup. */
public class MSepiaFilter extends EffectChain {
    public MSepiaFilter(Context context) {
        // FilterGroup(2f, 8f) matches the rust chain's.
        super(new LutFilter(context, R.drawable.old), new FilterGroup(context, 2f, 8f));
        brightness = new BrightnessFilter(1f);
        link(brightness, new ContrastFilter2(2, 2f, 0.03f), blur, lut);
    }
}
