/*
 * Base for the selectable filter entries: each holds a display name, an icon resource and a Filter
 * built on demand, and builds slider rows that read and write named float values on that Filter.
 * Subclasses set name and iconRes in their constructors, build the Filter in createEffect and keep
 * it in effect, and list their sliders in addControls through createControl. Once effect is set,
 * getEffect hands back that same instance, so the sliders change the Filter that other callers
 * receive. The Filter must exist before addControls runs, because the rows are bound to the effect
 * field.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import app.effect.Filter;
import app.adjust.AdjustmentType;
import fenredor.videos.cartoon.R;
import fenredor.videos.cartoon.VideoActivity;

public abstract class FilterItem {

	/**
	 * Returned by getName; the subclasses here set it in their constructors.
	 */
	protected String name;
	/**
	 * Drawable resource id returned by getIconRes, also set by each subclass constructor.
	 */
	protected int iconRes;
	/**
	 * Cache for the Filter: null until a subclass's createEffect stores one, then passed to
	 * createControl by the addControls implementations.
	 */
	protected Filter effect;

	/**
	 * Implementations append their slider rows to layout in a fixed order; the activity is passed
	 * on so rows can ask a VideoActivity to refresh its preview.
	 */
	public abstract void addControls(LinearLayout layout, Activity activity);

	public int getIconRes() {
		return iconRes;
	}

	/**
	 * Delegates to createEffect only while effect is null. Subclasses that store their result
	 * there make later calls return the cached instance, while one that does not store it gets a
	 * new Filter on each call.
	 */
	public Filter getEffect(Context context) {
		if (effect != null)
			return effect;
		else
			return createEffect(context);
	}

	public String getName() {
		return name;
	}

	/**
	 * No filter brings a sound of its own, so a recording keeps only its source's audio.
	 */
	public String getAudioPath() {
		return null;
	}

	/**
	 * Default for entries without an effect: returns null and stores nothing, so getEffect also
	 * yields null.
	 */
	public Filter createEffect(Context context) {
		return null;
	}

	/**
	 * Builds one slider row for the adjustment key type. The branch for that key picks the two end
	 * icons, the slider range and the start position read from filter, then attaches a listener
	 * that writes each new position back under the same key. A key that matches no branch gets the
	 * row with its layout defaults and no listener, and filter is never read.
	 */
	public View createControl(final String type, final Activity activity,
			final Filter filter) {
		// No parent and attachToRoot false, so the row comes back detached and the caller decides
		// where it goes.
		LinearLayout mainlayout = (LinearLayout) ((LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.seekbar, null, false);
		SeekBar bar = (SeekBar) mainlayout.findViewById(R.id.seekLine);
		ImageView left = (ImageView) mainlayout.findViewById(R.id.seekleft);
		ImageView right = (ImageView) mainlayout.findViewById(R.id.seekright);
		// Set by the branches that fall through to the shared setOnSeekBarChangeListener at the
		// end; three branches attach their own listener and return early.
		OnSeekBarChangeListener listener;

		

		// Every branch sets the position before the max. The stored float is truncated to int (7.9
		// becomes 7) and SeekBar keeps progress within 0..max, so a stored 25 ends at 20 once
		// setMax(20) runs. The listener is attached only after both steps, so this start-up sync
		// never writes into filter.
		if (type.equals(AdjustmentType.SATURATION)) {
			left.setImageResource(R.drawable.saturation_1);
			right.setImageResource(R.drawable.saturation_2);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(20);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Runs for drags and programmatic changes alike, since fromUser is ignored,
					// and stores the whole step as a float; the preview is refreshed only when the
					// host activity is a VideoActivity.
					filter.setFloat(type, progress);
					if(activity instanceof VideoActivity)
					((VideoActivity) activity).refreshPreview();
				}
			};
		} else if (type.equals(AdjustmentType.LEVELS_SECONDARY)) {
			// Levels icons in swapped order. This listener updates filter without a preview
			// refresh, and the branch attaches it and returns on its own.
			left.setImageResource(R.drawable.levels_2);
			right.setImageResource(R.drawable.levels_1);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(20);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
					
				}
			};
			bar.setOnSeekBarChangeListener(listener);
			return mainlayout;
		} else if (type.equals(AdjustmentType.SHADOW)) {
			left.setImageResource(R.drawable.shadow_1);
			right.setImageResource(R.drawable.shadow_2);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(20);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
					if(activity instanceof VideoActivity)
						((VideoActivity) activity).refreshPreview();
				}
			};
		} else if (type.equals(AdjustmentType.BRIGHTNESS)) {
			// Range 0..10, half the 0..20 span that BRIGHTNESS_REVERSED uses with its icons
			// swapped.
			left.setImageResource(R.drawable.br_1);
			right.setImageResource(R.drawable.br_2);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(10);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
					if(activity instanceof VideoActivity)
						((VideoActivity) activity).refreshPreview();
				}
			};
		} else if (type.equals(AdjustmentType.BRIGHTNESS_REVERSED)) {
			left.setImageResource(R.drawable.br_2);
			right.setImageResource(R.drawable.br_1);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(20);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
					if(activity instanceof VideoActivity)
						((VideoActivity) activity).refreshPreview();
				}
			};
		}

		else if (type.equals(AdjustmentType.HUE)) {
			left.setImageResource(R.drawable.hue_1);
			right.setImageResource(R.drawable.hue_2);
			bar.setProgress((int) filter.getFloat(type));
			// Widest range here, 63 positions from 0 to 62; like LEVELS_SECONDARY, this branch
			// skips the preview refresh and returns early.
			bar.setMax(62);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
					
				}
			};
			bar.setOnSeekBarChangeListener(listener);
			return mainlayout;
		} else if (type.equals(AdjustmentType.LEVELS_COARSE)) {
			left.setImageResource(R.drawable.levels_2);
			right.setImageResource(R.drawable.levels_1);
			bar.setProgress((int) filter.getFloat(type));
			// Coarsest range: six positions, 0 to 5.
			bar.setMax(5);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
					if(activity instanceof VideoActivity)
						((VideoActivity) activity).refreshPreview();
				}
			};
		} else if (type.equals(AdjustmentType.LEVELS)) {
			// Same range and icons as LEVELS_SECONDARY, and likewise no preview refresh and an
			// early return.
			left.setImageResource(R.drawable.levels_2);
			right.setImageResource(R.drawable.levels_1);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(20);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
				}
			};
			bar.setOnSeekBarChangeListener(listener);
			return mainlayout;
		} else if (type.equals(AdjustmentType.FUZZINESS)) {
			left.setImageResource(R.drawable.fuzzy_1);
			right.setImageResource(R.drawable.fuzzy_2);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(20);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
					if(activity instanceof VideoActivity)
						((VideoActivity) activity).refreshPreview();
				}
			};
		}else if (type.equals(AdjustmentType.BRIGHTNESS_SECONDARY)) {
			// This branch and the next three change filter without a preview refresh. They differ
			// only in icons and range (10, 20, 10, 10), and SHADOW_REVERSED swaps the shadow
			// icons.
			left.setImageResource(R.drawable.br_1);
			right.setImageResource(R.drawable.br_2);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(10);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
				}
			};
		}else if (type.equals(AdjustmentType.BRIGHTNESS_WIDE)) {
			left.setImageResource(R.drawable.br_1);
			right.setImageResource(R.drawable.br_2);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(20);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
				}
			};
		}else if (type.equals(AdjustmentType.VIGNETTE)) {
			left.setImageResource(R.drawable.vign_1);
			right.setImageResource(R.drawable.vign_2);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(10);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
				}
			};
		}else if (type.equals(AdjustmentType.SHADOW_REVERSED)) {
			left.setImageResource(R.drawable.shadow_2);
			right.setImageResource(R.drawable.shadow_1);
			bar.setProgress((int) filter.getFloat(type));
			bar.setMax(10);
			listener = new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					filter.setFloat(type, progress);
				}
			};
		} else {
			// Unknown key: icons, range and listener are left unset.
			return mainlayout;
		}

		// Reached by the ten branches that did not return early.
		bar.setOnSeekBarChangeListener(listener);

		return mainlayout;
	}
}
