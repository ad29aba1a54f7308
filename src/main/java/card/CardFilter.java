/*
 * Printed-card look as one chain node: brightness, edge contrast, blur, paint overlay, amatorka
 * lookup.
 */
package card;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;
import overlay.OverlayFilter;

/** Printed card: brightness, contrast, blur, paint overlay, amatorka lookup. */
public class CardFilter extends EffectChain {
    public CardFilter(Context context) {
        super(new LutFilter(context, R.drawable.lut_amatorka), new FilterGroup(context, 2f, 8f));
        // Stored in brightness so BRIGHTNESS reaches this stage; factor 1 is 5 on the 0..10 slider
        // scale, a neutral start.
        brightness = new BrightnessFilter(1f);
        // The two-argument ContrastFilter2 has threshold 0, so almost every luma difference from
        // the 1 px mean is added four more times.
        link(brightness, new ContrastFilter2(1, 4f), blur,
                new OverlayFilter(context, R.drawable.paint1, 1), lut);
    }
}
