/*
 * Warm brown look as one chain node: sharpen, edge contrast, blur, elder lookup; all slider keys
 * reach the lookup.
 */
package app.styles.choco;

import android.content.Context;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;
import sharpen.SharpenFilter;

/** Warm brown tones: sharpen, contrast, blur, elder lookup. */
public class ChocoProcessor extends EffectChain {
    public ChocoProcessor(Context context) {
        super(new LutFilter(context, R.drawable.lut_elder), new FilterGroup(context, 2f, 8f));
        // Only the sharpen stage receives the chain's input; ContrastFilter2 then adds luma
        // differences past about 0.03 three more times before the blur.
        link(new SharpenFilter(2, 2f), new ContrastFilter2(2, 3f, 0.03f), blur, lut);
    }
}
