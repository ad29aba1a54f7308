/*
 * Menu entry "mark" backed by a MarkProcessor with three controls (intensity, edge and smoothing)
 * and no saturation control. addControls depends on createEffect having stored the processor
 * first.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class MarkFilterItem extends FilterItem {
    private static String styleName = "mark";

    public MarkFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_mark;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new app.styles.mark.MarkProcessor(context);
        return effect;
    }

    @Override
    public void addControls(LinearLayout layout, final Activity activity) {
        // Index getChildCount() appends each control after the views already present.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.EDGE, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SMOOTHING, activity, effect), layout.getChildCount());
    }
}
