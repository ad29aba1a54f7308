/*
 * Menu entry "barack" backed by a BarackProcessor, with intensity, thickness, smoothing and edge
 * controls in that order and no saturation control.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class BarackFilterItem extends FilterItem {
    private static String styleName = "barack";

    /**
     * The context argument is not used; the constructor only sets the label and the icon resource.
     */
    public BarackFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_barack;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new app.styles.barack.BarackProcessor(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // effect must already hold the processor from createEffect, since each control is built
        // against the field's current value.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.THICKNESS, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());

    }
}
