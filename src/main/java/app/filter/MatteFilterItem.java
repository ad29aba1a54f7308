/*
 * Menu entry "matte", the first one the menu adds, backed by a RetroGroup with four controls.
 * createEffect presets edge and smoothing before returning, so every new instance starts with
 * those values.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import app.filters.retro.RetroGroup;
import fenredor.videos.cartoon.R;

public class MatteFilterItem extends FilterItem {
    private static String styleName = "matte";

    public MatteFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_matte;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new RetroGroup(context);
        // Edge is set to 10 and smoothing to 12 before the controls exist, so the controls from
        // addControls are created against a filter that already holds them.
        effect.setFloat(AdjustmentType.EDGE, 10.0f);
        effect.setFloat(AdjustmentType.SMOOTHING, 12.0f);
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
