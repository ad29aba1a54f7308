/*
 * Menu entry "flashy" backed by a FlashyProcessor with intensity, edge, smoothing and saturation
 * controls. Unlike the plainer entries, it seeds edge and smoothing values when the effect is
 * created.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class FlashyFilterItem extends FilterItem {
    private static String styleName = "flashy";

    public FlashyFilterItem(Context context) {
        name = styleName;
        iconRes = R.drawable.icon_flashy;
    }

    @Override
    public app.effect.Filter createEffect(Context context) {
        effect = new app.styles.flashy.FlashyProcessor(context);
        // Edge 9 and smoothing 11 are set right after construction, so the effect holds them
        // before addControls builds any control against it and before the user changes anything.
        effect.setFloat(AdjustmentType.EDGE, 9.0f);
        effect.setFloat(AdjustmentType.SMOOTHING, 11.0f);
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
