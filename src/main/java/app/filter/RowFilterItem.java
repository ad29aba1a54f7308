/*
 * Menu entry "row", offered only to pro users in the menu, backed by a CottonCandyFilterGroup. Its
 * controls come in a different order from most entries here: intensity, saturation, smoothing,
 * then edge.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import app.filters2.CottonCandyFilterGroup;
import fenredor.videos.cartoon.R;

public class RowFilterItem extends FilterItem {
    private static String styleName = "row";

    /**
     * The context is unused; only the label and the icon are set.
     */
    public RowFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_row;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // "row" is backed by the cotton-candy group "range" uses too; the instance stored in
        // effect is what addControls binds to.
        effect = new CottonCandyFilterGroup(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // Each control is appended, so the order of these four calls is the order shown, and all
        // four target the group that createEffect stored.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SATURATION, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
    }
}
