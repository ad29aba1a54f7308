/*
 * Cool-toned look as one chain node: flattening, edge contrast, blur, noon lookup.
 */
package app.styles.cool;

import android.content.Context;
import app.styles.EffectChain;
import contrast.ContrastFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Cool tones: two contrasts, blur, noon lookup. */
public class CoolProcessor extends EffectChain {
    public CoolProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_noon), new FilterGroup(context, 2f, 12f));
        // Level -1 at radius 1 first halves local detail, then luma differences past about 0.03
        // from the 1 px mean are added four more times.
        link(new ContrastFilter(-1f, 1), new ContrastFilter2(1, 4f, 0.03f), blur, lut);
    }
}
