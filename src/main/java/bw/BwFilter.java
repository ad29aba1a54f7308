/*
 * Black-and-white look as one chain node: brightness, edge contrast, blur, then the k6 lookup with
 * saturation set to 0.
 */
package bw;

import android.content.Context;
import app.adjust.AdjustmentType;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Black and white: brightness, contrast, blur, k6 lookup with no colour left. */
public class BwFilter extends EffectChain {
    public BwFilter(Context context) {
        super(new LutFilter(context, R.drawable.lut_k6), new FilterGroup(context, 1f, 9f));
        // Stored in brightness so the BRIGHTNESS key reaches this stage; factor 1 reads as 5 on
        // the 0..10 scale, leaving colours unchanged.
        brightness = new BrightnessFilter(1f);
        // A later SATURATION set through this chain goes to this same lookup.
        lut.setFloat(AdjustmentType.SATURATION, 0f);
        link(brightness, new ContrastFilter2(2, 3f, 0.03f), blur, lut);
    }
}
