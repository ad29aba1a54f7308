/*
 * Menu entry "hatch", offered only to pro users in the menu, backed by a HatchProcessor with four
 * adjustment controls. The controls are created against the effect field, which createEffect must
 * fill before addControls runs.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class HatchFilterItem extends FilterItem {
    private static String styleName = "hatch";

    public HatchFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_hatch;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new app.styles.hatch.HatchProcessor(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // Each addView appends, giving the order intensity, edge, smoothing, saturation.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SATURATION, activity, effect), layout.getChildCount());
    }
}
