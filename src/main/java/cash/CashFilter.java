/*
 * Engraving look as one chain node: brightness, strong flattening, blur, edges, elder lookup.
 */
package cash;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter;
import effects.EdgeFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Engraving: brightness, contrast, blur, edges, elder lookup. */
public class CashFilter extends EffectChain {
    public CashFilter(Context context) {
        super(new LutFilter(context, R.drawable.lut_elder), new FilterGroup(context, 1.5f, 12f));
        // Stored in brightness so BRIGHTNESS reaches this stage; factor 1 starts at 5 on the 0..10
        // scale.
        brightness = new BrightnessFilter(1f);
        // Level -2 scales each pixel's distance from its 1 px mean to a quarter before blur and
        // edges.
        link(brightness, new ContrastFilter(-2f, 1), blur, new EdgeFilter(), lut);
    }
}
