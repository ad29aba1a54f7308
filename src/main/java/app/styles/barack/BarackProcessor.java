/*
 * Bold-outline look as one chain node: edge contrast, blur, edges, then the k6 lookup as tail,
 * which also takes every slider key.
 */
package app.styles.barack;

import android.content.Context;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.EdgeFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Bold outlines over flat colour: contrast, blur, edges, k6 lookup. */
public class BarackProcessor extends EffectChain {
    public BarackProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_k6), new FilterGroup(context, 2f, 12f));
        // Blur sits between contrast and edges, so the edge stage sees the smoothed picture; with
        // no stored brightness stage, BRIGHTNESS also goes to the lookup.
        link(new ContrastFilter2(2, 3f, 0.03f), blur, new EdgeFilter(), lut);
    }
}
