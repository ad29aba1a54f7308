/*
 * Washed-out look as one chain node: flattening, blur, then the old lookup, preset with a
 * saturation value.
 */
package app.styles.bleak;

import android.content.Context;
import app.adjust.AdjustmentType;
import app.styles.EffectChain;
import contrast.ContrastFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Washed-out look: contrast, blur, old lookup with little colour left. */
public class BleakProcessor extends EffectChain {
    public BleakProcessor(Context context) {
        super(new LutFilter(context, R.drawable.old), new FilterGroup(context, 2f, 8f));
        // A later SATURATION set through this chain reaches this same lookup, since EffectChain
        // sends every key but BRIGHTNESS there.
        lut.setFloat(AdjustmentType.SATURATION, 4f);
        // Level -1 halves each pixel's distance from the mean of its neighbours 2 px apart.
        link(new ContrastFilter(-1f, 2), blur, lut);
    }
}
