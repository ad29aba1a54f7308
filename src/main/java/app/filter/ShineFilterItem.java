/*
 * Menu entry "shine" whose effect is an ElderFilterGroup, with intensity, edge, smoothing and
 * saturation controls. Every control is created against the group that createEffect stored, so the
 * group must exist before addControls runs.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import app.filters2.ElderFilterGroup;
import fenredor.videos.cartoon.R;

public class ShineFilterItem extends FilterItem {
    private static String styleName = "shine";

    public ShineFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_shine;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new ElderFilterGroup(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // Using getChildCount() as the index appends the four controls in this order.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SATURATION, activity, effect), layout.getChildCount());
    }
}
