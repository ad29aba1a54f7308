/*
 * Sets up a pastel EffectChain: the base gets the cotton-candy lookup and a FilterGroup, and link
 * puts a paint-texture stage between blur and lookup.
 */
package rosita;

import android.content.Context;
import app.filter.cartoon.PaintFilter;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Painted pastel: contrast, blur, paint texture, cotton-candy lookup. */
public class RositaEffect extends EffectChain {
    public RositaEffect(Context context) {
        super(new LutFilter(context, R.drawable.lut_cottoncandy),
                new FilterGroup(context, 2f, 12f));
        // No brightness stage is linked here.
        link(new ContrastFilter2(2, 4f, 0.05f), blur, new PaintFilter(context, R.drawable.paint1),
                lut);
    }
}
