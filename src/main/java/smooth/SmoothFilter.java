/*
 * A smoothed preset that runs brightness, a wide blur group, a one-pixel full-strength sharpen and
 * the fairy-tale lookup, in that order.
 */
package smooth;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;
import sharpen.SharpenFilter;

/** Smoothed: brightness, wide blur, light sharpen, fairy-tale lookup. */
public class SmoothFilter extends EffectChain {
    public SmoothFilter(Context context) {
        super(new LutFilter(context, R.drawable.fairy_tale), new FilterGroup(context, 2f, 15f));
        brightness = new BrightnessFilter(1f);
        // The order of the arguments to link is the stage order. brightness is assigned just
        // before, so the first stage is the field the chain exposes.
        link(brightness, blur, new SharpenFilter(1, 1f), lut);
    }
}
