/*
 * Sets up a crisp EffectChain: the base gets the noon lookup and a FilterGroup, and link puts a
 * sharpen stage ahead of the blur.
 */
package newman;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;
import sharpen.SharpenFilter;

/** Crisp: brightness, contrast, sharpen, blur, noon lookup. */
public class NewmanFilter extends EffectChain {
    public NewmanFilter(Context context) {
        super(new LutFilter(context, R.drawable.lut_noon), new FilterGroup(context, 2f, 10f));
        brightness = new BrightnessFilter(1f);
        // ContrastFilter, unlike ContrastFilter2, takes a float then an int.
        link(brightness, new ContrastFilter(-1f, 1), new SharpenFilter(2, 2f), blur, lut);
    }
}
