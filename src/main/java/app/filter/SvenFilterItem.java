/*
 * Menu entry "sven" backed by a SvenProcessor with intensity, thickness and smoothing controls. It
 * has thickness where most entries here have edge, and it has no saturation control.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class SvenFilterItem extends FilterItem {
    private static String styleName = "sven";

    public SvenFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_sven;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new app.styles.sven.SvenProcessor(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // Controls are appended after the existing views and bound to the processor that
        // createEffect stored.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.THICKNESS, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
    }
}
