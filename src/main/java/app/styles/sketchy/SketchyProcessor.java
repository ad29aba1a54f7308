/*
 * Sketch-on-paper look as one chain node: edge contrast, blur, paper mapping, then the airy lookup
 * as tail.
 */
package app.styles.sketchy;

import android.content.Context;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.LutFilter;
import effects.PhotoMappingFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Sketch on paper: contrast, blur, paper mapping, airy lookup. */
public class SketchyProcessor extends EffectChain {
    public SketchyProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_airy), new FilterGroup(context, 2f, 9f));
        // The two-argument ContrastFilter2 uses threshold 0, so smoothstep(0, 0.001, |d|) adds
        // almost every luma difference, noise included, four more times.
        link(new ContrastFilter2(1, 4f), blur, new PhotoMappingFilter(context, R.drawable.paper),
                lut);
    }
}
