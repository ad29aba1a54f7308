/*
 * Menu entry "marv" whose effect is an EdgeBrushFilter, adjusted by intensity, edge and smoothing
 * only. The filter is taken from the effect field, which createEffect fills.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import app.filters.edge.EdgeBrushFilter;
import fenredor.videos.cartoon.R;

public class MarvFilterItem extends FilterItem {
    private static String styleName = "marv";

    public MarvFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_marv;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // A new filter is made per call, stored in effect and returned, so the caller and the
        // controls share one instance.
        effect = new EdgeBrushFilter(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
    }
}
