/*
 * Oldie entry: builds an OldFilterGroup as its Filter and offers four sliders, for fuzziness,
 * shadow, reversed brightness and saturation.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.effect.Filter;
import app.adjust.AdjustmentType;
import app.filters2.OldFilterGroup;
import fenredor.videos.cartoon.R;

public class OldieFilterItem extends FilterItem {

	private static String label = "oldie";

	public OldieFilterItem(Context context) {
		super();

		name = label;
		iconRes = R.drawable.icon_oldie;
	}

	@Override
	public Filter createEffect(Context context) {
		// Kept in effect so that getEffect returns this same group afterwards and addControls has
		// a Filter to bind.
		effect = new OldFilterGroup(context);

		return effect;
	}

	@Override
	public void addControls(LinearLayout layout, Activity activity) {
		// Rows are appended at index getChildCount, in this order; createEffect must have run
		// first because each row reads effect.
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
