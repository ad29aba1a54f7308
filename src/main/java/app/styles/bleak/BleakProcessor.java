package app.styles.bleak;

import android.content.Context;
import app.styles.EffectChain;
import contrast.ContrastFilter;
import effects.LutFilter;
import effects.SaturationFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Washed-out look: saturation, contrast, blur, old lookup. */
public class BleakProcessor extends EffectChain {
    public BleakProcessor(Context context) {
        super(new LutFilter(context, R.drawable.old), new FilterGroup(context, 2f, 8f));
        link(new SaturationFilter(), new ContrastFilter(-1f, 2), blur, lut);
    }
}
