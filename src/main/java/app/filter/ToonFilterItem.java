/*
 * Menu entry "toon" backed by a ToonProcessor with intensity, edge, smoothing and saturation
 * controls. addControls hands each control the effect that createEffect stored, so the effect must
 * be created first.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class ToonFilterItem extends FilterItem {
    private static String styleName = "toon";

    public ToonFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_toon;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // A fresh processor is made on each call and overwrites the stored one.
        effect = new app.styles.toon.ToonProcessor(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // The controls are appended in this order after the layout's existing children.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SATURATION, activity, effect), layout.getChildCount());
    }
}
