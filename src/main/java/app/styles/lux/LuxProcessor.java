/*
 * Soft-glow look as one chain node: brightening, saturation, blur, sharpen, cotton-candy lookup.
 */
package app.styles.lux;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import effects.LutFilter;
import effects.SaturationFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;
import sharpen.SharpenFilter;

/** Soft glow: brightness, saturation, blur, sharpen, cotton-candy lookup. */
public class LuxProcessor extends EffectChain {
    public LuxProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_cottoncandy), new FilterGroup(context, 2f, 8f));
        // The brightness stage is not stored in the brightness field, so BRIGHTNESS goes to the
        // lookup; factor 1.2 scales colours by 1.2, clamped at 1.
        link(new BrightnessFilter(1.2f), new SaturationFilter(), blur, new SharpenFilter(2, 2f),
                lut);
    }
}
