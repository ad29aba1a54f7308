/*
 * Rust entry: builds a RustEffect and offers four sliders, for fuzziness, shadow, reversed
 * brightness and saturation.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.effect.Filter;
import app.adjust.AdjustmentType;
import rust.RustEffect;
import fenredor.videos.cartoon.R;

public class RustFilterItem extends FilterItem {

	private static String label = "rust";

	public RustFilterItem(Context context) {
		super();

		name = label;
		iconRes = R.drawable.icon_rust;
	}

	@Override
	public Filter createEffect(Context context) {
		// Cached in effect, so later getEffect calls and the slider rows share this instance.
		effect = new RustEffect(context);

		return effect;
	}
	@Override
	public void addControls(LinearLayout layout, Activity activity) {
		// Each row is appended at getChildCount in this order; effect must be set beforehand,
		// because the rows read from it.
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
