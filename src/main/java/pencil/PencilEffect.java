package pencil;

import android.content.Context;
import app.adjust.AdjustmentType;
import app.styles.EffectChain;
import contrast.ContrastFilter2;
import effects.EdgeFilter;
import effects.LutFilter;
import effects.PhotoMappingFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** Grey pencil on paper: contrast, blur, paper mapping, airy lookup with no colour, edges. */
public class PencilEffect extends EffectChain {
    public PencilEffect(Context context) {
        super(new LutFilter(context, R.drawable.lut_airy), new FilterGroup(context, 2f, 9f));
        lut.setFloat(AdjustmentType.SATURATION, 0f);
        link(new ContrastFilter2(1, 4f), blur, new PhotoMappingFilter(context, R.drawable.paper),
                lut, new EdgeFilter());
    }
}
