/*
 * Burnt cotton-candy look as one chain node: dimming, edge contrast, flattening, blur, then the
 * lookup, with BRIGHTNESS routed to its own stage.
 */
package app.filters.tone;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Burnt cotton-candy tones: dimmed, contrasts, blur, cotton-candy lookup. */
public class CottonCandyToneGroup extends EffectChain {
    public CottonCandyToneGroup(Context context) {
        super(new LutFilter(context, R.drawable.lut_cottoncandy), new FilterGroup(context, 2f, 8f));
        // Stored in brightness so the BRIGHTNESS key reaches this stage; factor 0.8 reads as 4 on
        // the 0..10 scale and scales colours by 0.8.
        brightness = new BrightnessFilter(0.8f);
        // Luma differences beyond about 0.05 from the mean 2 px around are added four more times;
        // level -1 then halves distances from the local mean.
        link(brightness, new ContrastFilter2(2, 4f, 0.05f), new ContrastFilter(-1f, 2), blur, lut);
    }
}
