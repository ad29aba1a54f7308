/*
 * Sets up the "stamp" preset. The constructor fills the inherited name and icon fields,
 * createEffect builds a StampFilter and remembers it, and addControls adds intensity, brightness,
 * contrast and saturation sliders for it.
 */
package app.filter.presets;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.filter.FilterItem;

import app.effect.Filter;

import app.adjust.AdjustmentType;

import fenredor.videos.cartoon.R;

import stamp.StampFilter;

public class StampPreset extends FilterItem {
    private static String presetKey = "stamp";

    public StampPreset(Context context) {
        this.name = presetKey;
        this.iconRes = R.drawable.icon_stamp;

    }

    @Override
    public Filter createEffect(Context context) {
        effect = new StampFilter(context);
        return effect;
    }

    @Override
    public void addControls(final LinearLayout layout, final Activity activity) {
        // The sliders use the effect field rather than a fresh filter, so createEffect should run
        // first; each view is appended after the layout's current children.
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.BRIGHTNESS, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.CONTRAST, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.SATURATION, activity, effect), layout.getChildCount());
    }


}
