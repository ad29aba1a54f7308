/*
 * A soft preset that runs brightness, a gentle contrast pass, a blur group and the noon lookup, in
 * that order.
 */
package soft;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Soft: brightness, low contrast, blur, noon lookup. */
public class SoftFilter extends EffectChain {
    public SoftFilter(Context context) {
        super(new LutFilter(context, R.drawable.lut_noon), new FilterGroup(context, 2f, 12f));
        brightness = new BrightnessFilter(1f);
        // The contrast pass sits between brightness and blur, so it acts on the brightened but
        // still unblurred image.
        link(brightness, new ContrastFilter2(2, 1f, 0.05f), blur, lut);
    }
}
