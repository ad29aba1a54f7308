/*
 * Marker-line look as one chain node whose head is the k6 lookup and whose tail is the sin lookup
 * stage.
 */
package app.styles.mark;

import android.content.Context;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.EdgeFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;
import lut.LutSinFilter;

/** Marker lines: k6 lookup, contrast, blur, edges, sin lookup. */
public class MarkProcessor extends EffectChain {
    public MarkProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_k6), new FilterGroup(context, 1.5f, 12f));
        // The lookup leads, so slider keys change colours before contrast and edges; luma
        // differences past about 0.02 are added twelve more times, sampling 1 px away.
        link(lut, new ContrastFilter2(1, 12f, 0.02f), blur, new EdgeFilter(),
                new LutSinFilter(context, R.drawable.lut_sin));
    }
}
