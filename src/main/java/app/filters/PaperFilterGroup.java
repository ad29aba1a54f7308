/*
 * Turns the input into a paper-textured edge image. Contrast is adjusted, the result is blurred
 * and run through edge detection, then mapped onto a paper drawable. A two-input filter merges
 * that with a multiply blend stage. Only the blur group and the edge filter are kept as fields,
 * because the adjustment methods route keys to them; the other stages can be reached only through
 * the chain.
 */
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
 * contrastFilter feeds blurFilter, then the EdgeFilter, then photoMapping, ending at input 0 of
 * multiplyFilter. multiplyBlend feeds input 1 of multiplyFilter. The output of multiplyFilter is the
 * group's output.
 */
public class PaperFilterGroup extends FilterChainNode {

    /**
     * BLUR reads and writes, and every float array, go to this group.
     */
    FilterGroup blurFilter;
    EdgeFilter edgeFilter;


    public PaperFilterGroup(Context context) {
        super();

        ContrastFilter2 contrastFilter=new ContrastFilter2(2,1.0f,0.05f);
        blurFilter=new FilterGroup(context,1.0f,9.0f);

        edgeFilter=new EdgeFilter();

        PhotoMappingFilter photoMapping=new PhotoMappingFilter(context, R.drawable.paper);
        MultiplyBlendFilter multiplyBlend=new MultiplyBlendFilter(1.0f);
        TwoInputFilter multiplyFilter=new TwoInputFilter();

        contrastFilter.addTarget(blurFilter);
        blurFilter.addTarget(edgeFilter);
        edgeFilter.addTarget(photoMapping);
        photoMapping.addTarget(multiplyFilter);
        multiplyBlend.addTarget(multiplyFilter);
        multiplyFilter.addTarget(this);
        multiplyFilter.setInput(photoMapping,0);
        multiplyFilter.setInput(multiplyBlend,1);

        setFirstFilter(multiplyBlend);
        setFirstFilter(contrastFilter);
        addFilter(blurFilter);
        addFilter(edgeFilter);
        addFilter(photoMapping);
        setLastFilter(multiplyFilter);
    }

    @Override
    public float getFloat(String key)
    {
        // INTENSITY, THRESHOLD and SOFTNESS all read from the EdgeFilter held in edgeFilter.
        // Unknown keys return 0.
        if (key.equals(AdjustmentType.BLUR))
            return blurFilter.getFloat(key);
        else if (key.equals(AdjustmentType.INTENSITY))
            return edgeFilter.getFloat(key);
        else if (key.equals(AdjustmentType.THRESHOLD))
            return edgeFilter.getFloat(key);
        else if (key.equals(AdjustmentType.SOFTNESS))
            return edgeFilter.getFloat(key);
        else
            return 0;
    }

    @Override
    public void setFloat(String key, final float value) {
        // A null key throws NullPointerException at the first equals. Keys other than these four
        // are ignored.
        if (key.equals(AdjustmentType.BLUR))
            blurFilter.setFloat(key,value);
        else if (key.equals(AdjustmentType.INTENSITY) || key.equals(AdjustmentType.THRESHOLD) || key.equals(AdjustmentType.SOFTNESS) )
            edgeFilter.setFloat(key, value);
    }

    @Override
    public void setFloatArray(String key, float[] value) {
        // The key is never inspected, so every array, whatever its key, reaches the blur group.
        blurFilter.setFloatArray(key,value);
    }

}
