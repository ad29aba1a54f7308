/*
 * A two-tone stamp preset that runs brightness, two hard contrast passes, a blur group, the k6
 * lookup and finally a sine lookup.
 */
package stamp;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;
import lut.LutSinFilter;

/** Two-tone stamp: brightness, hard contrasts, blur, k6 lookup, sin lookup. */
public class StampFilter extends EffectChain {
    public StampFilter(Context context) {
        super(new LutFilter(context, R.drawable.lut_k6), new FilterGroup(context, 1.5f, 12f));
        brightness = new BrightnessFilter(1f);
        // Both contrast passes run before the blur. The sine lookup runs last, on the output of
        // the k6 lookup rather than on the raw picture.
        link(brightness, new ContrastFilter(-2f, 1), new ContrastFilter2(1, 12f, 0.02f), blur, lut,
                new LutSinFilter(context, R.drawable.lut_sin));
    }
}
