package paper;

import android.content.Context;
import app.filters.PaperFilterGroup;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;

/** Paper print: brightness, the paper group (which holds the blur stage), then the airy lookup. */
public class PaperFilter extends EffectChain {
    public PaperFilter(Context context) {
        super(new LutFilter(context, R.drawable.lut_airy), new PaperFilterGroup(context));
        brightness = new BrightnessFilter(1f);
        link(brightness, blur, lut);
    }
}
