/*
 * Menu entry "brush", offered only to pro users in the menu, whose effect is a BrushProcessor with
 * intensity, edge, smoothing and saturation controls. addControls relies on the effect stored by
 * createEffect.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class BrushFilterItem extends FilterItem {
    private static String styleName = "brush";

    public BrushFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_brush;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // A new processor is built on each call and replaces the one stored earlier.
        effect = new app.styles.brush.BrushProcessor(context);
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
