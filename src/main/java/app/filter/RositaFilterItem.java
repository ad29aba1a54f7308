/*
 * Rosita entry: builds a RositaEffect and exposes four sliders, fuzziness, shadow, reversed
 * brightness and saturation.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.effect.Filter;
import app.adjust.AdjustmentType;
import rosita.RositaEffect;
import fenredor.videos.cartoon.R;

public class RositaFilterItem extends FilterItem {

	private static String label = "rosita";

	public RositaFilterItem(Context context) {
		super();

		name = label;
		iconRes = R.drawable.icon_rosita;
	}

	@Override
	public Filter createEffect(Context context) {
		// Cached in effect, so getEffect returns this instance from then on and addControls has a
		// Filter to bind.
		effect = new RositaEffect(context);

		return effect;
	}
	@Override
	public void addControls(LinearLayout layout, Activity activity) {
		// Appended in this order at the end of layout; run createEffect first, since every row
		// reads effect.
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
