/*
 * Pencil entry: uses a PencilEffect and offers three sliders, fuzziness, shadow and reversed
 * brightness, with no saturation control.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.effect.Filter;
import app.adjust.AdjustmentType;
import pencil.PencilEffect;
import fenredor.videos.cartoon.R;

public class PencilFilterItem extends FilterItem {

	private static String label = "pencil";

	public PencilFilterItem(Context context) {
		super();

		name = label;
		iconRes = R.drawable.icon_pencil;
	}

	@Override
	public Filter createEffect(Context context) {
		// Cached in effect, so getEffect stops creating new instances and addControls binds to
		// this one.
		effect = new PencilEffect(context);

		return effect;
	}
	@Override
	public void addControls(LinearLayout layout, Activity activity) {
		// Appended in order at the end of layout; call only after createEffect, since the rows
		// read effect.
		layout.addView(super.createControl(
				AdjustmentType.FUZZINESS, activity, effect), layout.getChildCount());
		layout.addView(super.createControl(
				AdjustmentType.SHADOW, activity, effect), layout.getChildCount());
		layout.addView(super.createControl(
				AdjustmentType.BRIGHTNESS_REVERSED, activity, effect), layout.getChildCount());
	}
}
