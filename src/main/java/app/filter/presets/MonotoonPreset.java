/*
 * Defines the "monotoon" preset: a MonotoonFilter factory plus a panel of intensity, brightness
 * and contrast sliders, followed by a color picker bar whose changes are pushed into the filter.
 * The sliders and the color listener both read the inherited effect field, so createEffect must
 * run first.
 */
package app.filter.presets;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ak.android.widget.colorpickerseekbar.ColorPickerSeekBar;

import app.filter.FilterItem;

import app.effect.Filter;

import app.adjust.AdjustmentType;

import fenredor.videos.cartoon.R;

import monotoon.MonotoonFilter;

public class MonotoonPreset extends FilterItem {
    private static String presetKey = "monotoon";

    public MonotoonPreset(Context context) {
        this.name = presetKey;
        this.iconRes = R.drawable.icon_monotoon;

    }

    @Override
    public Filter createEffect(Context context) {
        effect = new MonotoonFilter(context);
        return effect;
    }

    @Override
    public void addControls(final LinearLayout layout, final Activity activity) {
        layout.addView(super.createControl(AdjustmentType.INTENSITY, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.BRIGHTNESS, activity, effect), layout.getChildCount());
        layout.addView(super.createControl(AdjustmentType.CONTRAST, activity, effect), layout.getChildCount());
        ColorPickerSeekBar colorPickerSeekBar = new ColorPickerSeekBar(activity, 1791);
        layout.addView(colorPickerSeekBar, layout.getChildCount());

        // Only color changes are forwarded to the filter; the start and end of a touch need no
        // action.
        colorPickerSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            // The effect field is read from the enclosing preset on every callback, so it follows
            // any later createEffect call. The cast holds while that field was last set by this
            // class's createEffect.
            @Override
            public void onColorChanged(SeekBar seekBar, int position, int color, int mode, boolean isFromView) {
                ((MonotoonFilter) effect).setColor(position, color, mode);
            }
        });
    }


}
