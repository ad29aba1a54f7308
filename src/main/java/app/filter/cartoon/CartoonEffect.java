package app.filter.cartoon;

import android.content.Context;

import chain.FilterChainNode;

import filters.FilterGroup;

import app.adjust.AdjustmentType;
import effects.LutFilter;

import sharpen.SharpenFilter;

import contrast.ContrastFilter2;

import fenredor.videos.cartoon.R;

/**
 * Cartoon look built from a fixed chain of filters. Only intensity is kept here; every other float
 * property is read from and written to the LUT filter.
 */
public class CartoonEffect extends FilterChainNode {
    float intensity = 15;
    LutFilter lutFilter;
    FilterGroup blurFilter;

    public CartoonEffect(Context context) {

        lutFilter = new LutFilter(context, R.drawable.lut_k6);
        lutFilter.setIntensity(1.8f);

        PaintFilter paint = new PaintFilter(context, R.drawable.paint1);

        ContrastFilter2 contrast = new ContrastFilter2(1, 4.0f);

        // Built with the field's starting intensity of 15, so getFloat reports the value the blur
        // filter actually starts with.
        blurFilter = new FilterGroup(context, 2.0f, intensity);

        SharpenFilter sharpen = new SharpenFilter(1, 3.0f);
        ContrastFilter2 contrast2 = new ContrastFilter2(2, 4.0f);

        // lut -> contrast2 -> paint -> blur -> sharpen -> contrast -> this
        lutFilter.addTarget(contrast2);
        contrast2.addTarget(paint);
        paint.addTarget(blurFilter);
        blurFilter.addTarget(sharpen);
        sharpen.addTarget(contrast);
        contrast.addTarget(this);

        // Head and tail must match the ends of the addTarget chain above: lutFilter first, and
        // contrast last before this.
        setFirstFilter(lutFilter);
        addFilter(paint);
        addFilter(blurFilter);
        addFilter(sharpen);
        addFilter(contrast2);
        setLastFilter(contrast);
    }

    @Override
    public float getFloat(String prop) {
        // A null prop throws a NullPointerException here.
        if (prop.equals(AdjustmentType.INTENSITY)) {
            return intensity;
        } else {
            return lutFilter.getFloat(prop);
        }
    }

    @Override
    public void setFloat(String prop, float value) {
        // Intensity reaches only the blur filter. The LUT's 1.8 set at construction is never
        // changed on this path.
        if (prop.equals(AdjustmentType.INTENSITY)) {
            intensity = value;
            blurFilter.setFloat(prop, value);

        } else {
            lutFilter.setFloat(prop, value);
        }
    }

    @Override
    public void setFloatArray(String prop, float[] value) {
        // Every array property goes to the blur filter, whatever its name.
        blurFilter.setFloatArray(prop, value);
    }
}
