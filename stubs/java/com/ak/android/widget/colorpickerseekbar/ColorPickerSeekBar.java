package com.ak.android.widget.colorpickerseekbar;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.SeekBar;

/**
 * Stands for the colour picker seek bar library (com.ak.android.widget.colorpickerseekbar), which
 * no registry here serves: a SeekBar whose progress picks a colour along black, the hues and white.
 */
public class ColorPickerSeekBar extends SeekBar {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    public interface OnColorSeekBarChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        /** mode: the section the colour lies in, 0 (black to red) ... 6 (magenta to white). */
        void onColorChanged(SeekBar seekBar, int position, int color, int mode,
                boolean isFromView);
    }

    /** max: the last position; the colour sections share the positions evenly. */
    public ColorPickerSeekBar(Context context, int max) {
        super(context);
        setMax(max);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
    }

    public void setOnColorSeekbarChangeListener(final OnColorSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                float at = position * (COLORS.length - 1f) / Math.max(1, getMax());
                int mode = Math.min((int) at, COLORS.length - 2);
                int color = (Integer) new ArgbEvaluator().evaluate(at - mode, COLORS[mode],
                        COLORS[mode + 1]);
                listener.onColorChanged(seekBar, position, color, mode, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }
}
