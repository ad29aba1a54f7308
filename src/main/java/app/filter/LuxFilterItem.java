/*
 * Menu entry "lux", the last pro entry the menu adds. It wraps a LuxProcessor and has intensity,
 * edge, smoothing and saturation controls bound to the processor that createEffect stored.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class LuxFilterItem extends FilterItem {
    private static String styleName = "lux";

    public LuxFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_lux;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // Replaces any earlier processor in effect; the returned object is the same one the
        // controls will use.
        effect = new app.styles.lux.LuxProcessor(context);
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
