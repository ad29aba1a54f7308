/*
 * Menu entry "tale", the second one the menu adds, whose effect is a FairyTaleFilterGroup. Its
 * intensity, edge, smoothing and saturation controls are all created against the group that
 * createEffect stored.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import app.filters2.FairyTaleFilterGroup;
import fenredor.videos.cartoon.R;

public class TaleFilterItem extends FilterItem {
    private static String styleName = "tale";

    public TaleFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_tale;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // Replaces effect on every call, so call addControls after the call whose group the
        // controls should adjust.
        effect = new FairyTaleFilterGroup(context);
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
