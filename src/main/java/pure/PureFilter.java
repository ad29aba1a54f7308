/*
 * Sets up a light EffectChain: the base gets the cotton-candy lookup and a FilterGroup, and link
 * runs brightness, blur and lookup.
 */
package pure;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Clean and light: brightness, blur, cotton-candy lookup. */
public class PureFilter extends EffectChain {
    public PureFilter(Context context) {
        super(new LutFilter(context, R.drawable.lut_cottoncandy), new FilterGroup(context, 1f, 5f));
        // 1.2f, where the other chains here that set brightness pass 1f.
        brightness = new BrightnessFilter(1.2f);
        link(brightness, blur, lut);
    }
}
