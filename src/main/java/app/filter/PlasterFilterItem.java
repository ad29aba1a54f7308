/*
 * Plaster entry: builds a PaintFilterGroup and offers three sliders for fuzziness, shadow and
 * reversed brightness.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.filters2.PaintFilterGroup;
import app.effect.Filter;
import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class PlasterFilterItem extends FilterItem {

	private static String label = "plaster";

	public PlasterFilterItem(Context context) {
		super();

		name = label;
		iconRes = R.drawable.icon_plaster;
	}

	@Override
	public Filter createEffect(Context context) {
		// Cached in effect, so getEffect reuses this group and the sliders edit the same instance.
		effect = new PaintFilterGroup(context);

		return effect;
	}
	@Override
	public void addControls(LinearLayout layout, Activity activity) {
		// Rows are appended to the end of layout in this order and require effect to be set
		// already.
		layout.addView(super.createControl(
				AdjustmentType.FUZZINESS, activity, effect), layout.getChildCount());
		layout.addView(super.createControl(
				AdjustmentType.SHADOW, activity, effect), layout.getChildCount());
		layout.addView(super.createControl(
				AdjustmentType.BRIGHTNESS_REVERSED, activity, effect), layout.getChildCount());
	}
}
