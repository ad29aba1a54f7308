/*
 * Menu entry "cool", a free style in the menu, backed by a CoolProcessor with four adjustment
 * controls. addControls binds the processor that createEffect stored, so the two calls must come
 * in that order.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class CoolFilterItem extends FilterItem {
    /**
     * This label is also what the menu shows, upper-cased to "COOL".
     */
    private static String styleName = "cool";

    public CoolFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_cool;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new app.styles.cool.CoolProcessor(context);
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
