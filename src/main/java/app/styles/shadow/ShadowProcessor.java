/*
 * Deep-shadow look as one chain node: strong flattening, edge contrast, blur, amatorka lookup.
 */
package app.styles.shadow;

import android.content.Context;
import app.styles.EffectChain;
import contrast.ContrastFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Deep shadows: strong contrasts, blur, amatorka lookup. */
public class ShadowProcessor extends EffectChain {
    public ShadowProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_amatorka), new FilterGroup(context, 2f, 12f));
        // Level -1.8 scales distances from the local mean by 2^-1.8, about 0.29; then luma
        // differences past about 0.03 are added four more times.
        link(new ContrastFilter(-1.8f, 2), new ContrastFilter2(2, 4f, 0.03f), blur, lut);
    }
}
