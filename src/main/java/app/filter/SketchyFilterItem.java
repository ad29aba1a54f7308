/*
 * Menu entry "sketchy" backed by a SketchyProcessor, with intensity, edge, smoothing and
 * saturation controls. createEffect fills the inherited effect field, and addControls passes that
 * field to each control it builds.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class SketchyFilterItem extends FilterItem {
    private static String styleName = "sketchy";

    public SketchyFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_sketchy;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        // Each call makes a new processor and drops the reference to the previous one held in
        // effect.
        effect = new app.styles.sketchy.SketchyProcessor(context);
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
