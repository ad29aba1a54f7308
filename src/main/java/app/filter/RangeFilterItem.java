/*
 * Range entry: its Filter is a CottonCandyFilterGroup, tuned through four sliders for fuzziness,
 * shadow, reversed brightness and saturation.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.filters2.CottonCandyFilterGroup;
import app.effect.Filter;
import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;

public class RangeFilterItem extends FilterItem {

	private static String label = "range";
	
	public RangeFilterItem(Context context) {
		super();
		
		name = label;		
		iconRes = R.drawable.icon_range;		
	}
	
	@Override
	public Filter createEffect(Context context) {
		// Stored in effect so that later getEffect calls return this group and the slider rows
		// bind to it.
		effect = new CottonCandyFilterGroup(context);

		return effect;
	}
	@Override
	public void addControls(LinearLayout layout, Activity activity) {
		// Each row is added at index getChildCount, so the four land in this order; effect must
		// already exist for the rows to read it.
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
