/*
 * Menu entry "aqua" backed by a CartoonFilter, with intensity, edge, smoothing and saturation
 * controls bound to whichever filter createEffect last stored in the inherited effect field.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import app.filters3.CartoonFilter;
import fenredor.videos.cartoon.R;

public class AquaFilterItem extends FilterItem {
    private static String styleName = "aqua";

    public AquaFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_aqua;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // Every call builds a new filter and overwrites effect, so controls must be added after
        // the call that made the filter they should drive.
        effect = new CartoonFilter(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SATURATION, activity, effect), layout.getChildCount());
    }
}
