/*
 * Menu entry "shadow" backed by a ShadowProcessor, with intensity, edge and smoothing controls and
 * no saturation. It names FilterItem in full, which is the same class in this package that the
 * other entries extend.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class ShadowFilterItem extends app.filter.FilterItem {
    private static String styleName = "shadow";

    public ShadowFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_shadow;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // Builds and stores a new processor on every call, which addControls later reads.
        effect = new app.styles.shadow.ShadowProcessor(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
    }
}
