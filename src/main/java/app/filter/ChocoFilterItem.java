/*
 * Menu entry "choco" that wraps a ChocoProcessor and gives it intensity, edge, smoothing and
 * saturation controls. createEffect stores the processor in the inherited effect field, and
 * addControls builds every control against it.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class ChocoFilterItem extends FilterItem {
    private static String styleName = "choco";

    public ChocoFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_choco;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new app.styles.choco.ChocoProcessor(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // Appending at getChildCount() keeps the controls in the order written below, after
        // anything the layout already holds.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SATURATION, activity, effect), layout.getChildCount());
    }
}
