/*
 * Pass-through entry whose Filter is an IdentityEffect and which offers no sliders.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import app.effect.Filter;
import effects.IdentityEffect;
import fenredor.videos.cartoon.R;

public class NoFilterItem extends FilterItem {

	private static String label = "no filter";

	public NoFilterItem() {
		super();

		name = label;
		iconRes = R.drawable.colors3;
	}

	@Override
	public Filter createEffect(Context context) {
		return new IdentityEffect();
	}

	@Override
	public void addControls(LinearLayout layout, Activity activity) {
		// no controls
	}
}
