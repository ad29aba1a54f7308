/*
 * Bright vivid look as one chain node: brightening, edge contrast, blur, fairy-tale lookup.
 */
package app.styles.flashy;

import android.content.Context;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter2;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Bright and vivid: brightness, contrast, blur, fairy-tale lookup. */
public class FlashyProcessor extends EffectChain {
    public FlashyProcessor(Context context) {
        super(new LutFilter(context, R.drawable.fairy_tale), new FilterGroup(context, 2f, 9f));
        // This BrightnessFilter is not stored in brightness, so the BRIGHTNESS key goes to the
        // lookup; factor 1.4 scales colours by 1.4, clamped at 1.
        link(new BrightnessFilter(1.4f), new ContrastFilter2(2, 4f, 0.05f), blur, lut);
    }
}
