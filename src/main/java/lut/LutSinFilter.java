package lut;

import android.content.Context;

import effects.LutFilter;

/** The colour lookup of LutFilter through the lut_sin image, with its default settings. */
public class LutSinFilter extends LutFilter {
    public LutSinFilter(Context context, int lutRes) {
        super(context, lutRes);
    }
}
