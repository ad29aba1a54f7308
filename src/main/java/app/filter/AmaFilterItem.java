/*
 * Menu entry "ama" whose effect is an AmatorkaFilterGroup with intensity, edge, smoothing and
 * saturation controls. addControls reads the effect field that createEffect sets, so createEffect
 * must run first.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import app.filters2.AmatorkaFilterGroup;
import fenredor.videos.cartoon.R;

public class AmaFilterItem extends FilterItem {
    private static String styleName = "ama";

    public AmaFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_ama;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new AmatorkaFilterGroup(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // Using getChildCount() as the index appends, so the four controls follow any views
        // already in the layout, in the order of these calls.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SATURATION, activity, effect), layout.getChildCount());
    }
}
