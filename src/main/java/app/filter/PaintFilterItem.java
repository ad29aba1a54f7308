/*
 * Paint entry: its Filter is a CartoonEffect, adjusted through four sliders for fuzziness, shadow,
 * reversed brightness and saturation.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.filter.cartoon.CartoonEffect;
import app.effect.Filter;
import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class PaintFilterItem extends FilterItem {

	private static String label = "paint";

	public PaintFilterItem(Context context) {
		super();

		name = label;
		iconRes = R.drawable.icon_paint;
	}

	@Override
	public Filter createEffect(Context context) {
		// Stored so that later getEffect calls and the slider rows share this one instance.
		effect = new CartoonEffect(context);

		return effect;
	}

	@Override
	public void addControls(LinearLayout layout, Activity activity) {
		// Each row goes to the end of layout, giving this order; it needs effect already built,
		// since every row reads its values.
		layout.addView(
				super.createControl(AdjustmentType.FUZZINESS, activity, effect),
				layout.getChildCount());
		layout.addView(
				super.createControl(AdjustmentType.SHADOW, activity, effect),
				layout.getChildCount());
		layout.addView(
				super.createControl(AdjustmentType.BRIGHTNESS_REVERSED, activity, effect),
				layout.getChildCount());
		layout.addView(
				super.createControl(AdjustmentType.SATURATION, activity, effect),
				layout.getChildCount());
	}
}
