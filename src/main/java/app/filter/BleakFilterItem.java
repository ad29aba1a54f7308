/*
 * Menu entry "bleak" backed by a BleakProcessor, with only intensity, edge and smoothing controls.
 * Those controls are created against the effect field that createEffect fills, so the calls go
 * createEffect, then addControls.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class BleakFilterItem extends FilterItem {
    private static String styleName = "bleak";

    public BleakFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_bleak;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new app.styles.bleak.BleakProcessor(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // Each control is appended at the end of the layout, one after another.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
    }
}
