/*
 * Rough entry: its Filter is a RoughEffect with four sliders for fuzziness, shadow, reversed
 * brightness and saturation.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.effect.Filter;
import app.adjust.AdjustmentType;
import rough.RoughEffect;
import fenredor.videos.cartoon.R;

public class RoughFilterItem extends FilterItem {

	private static String label = "rough";

	public RoughFilterItem(Context context) {
		super();

		name = label;
		iconRes = R.drawable.icon_rough;
	}

	@Override
	public Filter createEffect(Context context) {
		// Stored in effect so that getEffect reuses it and the sliders adjust this same instance.
		effect = new RoughEffect(context);

		return effect;
	}
	@Override
	public void addControls(LinearLayout layout, Activity activity) {
		// Rows go to the end of layout in this order; they need effect already created, because
		// each one reads its starting value.
		layout.addView(super.createControl(
				AdjustmentType.FUZZINESS, activity, effect), layout.getChildCount());
		layout.addView(super.createControl(
				AdjustmentType.SHADOW, activity, effect), layout.getChildCount());
		layout.addView(super.createControl(
				AdjustmentType.BRIGHTNESS_REVERSED, activity, effect), layout.getChildCount());
		layout.addView(super.createControl(
				AdjustmentType.SATURATION, activity, effect), layout.getChildCount());
		
	}
}
