/*
 * Painted look as one chain node: edge contrast, blur, canvas soft-light, amatorka lookup.
 */
package app.styles.sven;

import android.content.Context;
import app.filter.cartoon.PaintFilter;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Painted: contrast, blur, paint texture, amatorka lookup. */
public class SvenProcessor extends EffectChain {
    public SvenProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_amatorka), new FilterGroup(context, 1f, 5f));
        // Threshold defaults to 0, so nearly every luma difference is added three more times; the
        // paint image then tiles at its own size over the blurred picture.
        link(new ContrastFilter2(2, 3f), blur, new PaintFilter(context, R.drawable.paint1), lut);
    }
}
