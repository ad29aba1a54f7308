/*
 * Menu entry "dirt", offered only to pro users in the menu, whose effect is a SketchChainFilter.
 * Its intensity, edge, smoothing and saturation controls are built against the filter that
 * createEffect put in the effect field.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import app.filters.chain.SketchChainFilter;
import fenredor.videos.cartoon.R;

public class DirtFilterItem extends FilterItem {
    private static String styleName = "dirt";

    public DirtFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_dirt;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // Each call replaces effect with a new chain and returns that same instance to the caller.
        effect = new SketchChainFilter(context);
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
