package app.filters;

import android.content.Context;

import chain.FilterChainNode;

import blend.MultiplyBlendFilter;

import compose.TwoInputFilter;

import filters.FilterGroup;

import app.adjust.AdjustmentType;
import effects.EdgeFilter;
import effects.PhotoMappingFilter;

import contrast.ContrastFilter2;

import fenredor.videos.cartoon.R;

/**
 * contrastFilter1 feeds blurFilter, then the EdgeFilter, then photoMapping, ending at input 0 of
 * photoMapping2. multiplyBlend feeds input 1 of photoMapping2. The output of photoMapping2 is the
 * group's output.
 */
public class PaperFilterGroup extends FilterChainNode {

    FilterGroup blurFilter;
    EdgeFilter contrastFilter;


    public PaperFilterGroup(Context context) {
        super();

        ContrastFilter2 contrastFilter1=new ContrastFilter2(2,1.0f,0.05f);
        blurFilter=new FilterGroup(context,1.0f,9.0f);

        contrastFilter=new EdgeFilter();

        PhotoMappingFilter photoMapping=new PhotoMappingFilter(context, R.drawable.paper);
        MultiplyBlendFilter multiplyBlend=new MultiplyBlendFilter(1.0f);
        TwoInputFilter photoMapping2=new TwoInputFilter();

        contrastFilter1.addTarget(blurFilter);
        blurFilter.addTarget(contrastFilter);
        contrastFilter.addTarget(photoMapping);
        photoMapping.addTarget(photoMapping2);
        multiplyBlend.addTarget(photoMapping2);
        photoMapping2.addTarget(this);
        // Slot order is fixed here. Swapping the indices changes which image each input of the
        // two-input filter receives.
        photoMapping2.setInput(photoMapping,0);
        photoMapping2.setInput(multiplyBlend,1);

        // Both filters are initial, so each receives the group's input.
        setFirstFilter(multiplyBlend);
        setFirstFilter(contrastFilter1);
        addFilter(blurFilter);
        addFilter(contrastFilter);
        addFilter(photoMapping);
        setLastFilter(photoMapping2);
    }

    @Override
    public float getFloat(String key)
    {
        // INTENSITY, THRESHOLD and SOFTNESS all read from the EdgeFilter held in contrastFilter.
        // Unknown keys return 0.
        if (key.equals(AdjustmentType.BLUR))
            return blurFilter.getFloat(key);
        else if (key.equals(AdjustmentType.INTENSITY))
            return contrastFilter.getFloat(key);
        else if (key.equals(AdjustmentType.THRESHOLD))
            return contrastFilter.getFloat(key);
        else if (key.equals(AdjustmentType.SOFTNESS))
            return contrastFilter.getFloat(key);
        else
            return 0;
    }

    @Override
    public void setFloat(String key, final float value) {
        // Unknown keys are ignored without error.
        if (key.equals(AdjustmentType.BLUR))
            blurFilter.setFloat(key,value);
        else if (key.equals(AdjustmentType.INTENSITY) || key.equals(AdjustmentType.THRESHOLD) || key.equals(AdjustmentType.SOFTNESS) )
            contrastFilter.setFloat(key, value);
    }

    @Override
    public void setFloatArray(String key, float[] value) {
        // Every array key goes to blurFilter whatever its name.
        blurFilter.setFloatArray(key,value);
    }

}
