/*
 * Builds a fixed chain that ends in the elder lookup table: edge contrast, the blur group,
 * sharpen, contrast, then the LUT, which feeds this node. Unlike the other groups here, it has no
 * brightness or saturation stage. Blur keys go to the blur group and all others to the LUT.
 */
package app.filters2;

import android.content.Context;

import chain.FilterChainNode;
import contrast.ContrastFilter;
import contrast.ContrastFilter2;
import app.adjust.AdjustmentType;
import effects.LutFilter;
import filters.FilterGroup;
import sharpen.SharpenFilter;

import fenredor.videos.cartoon.R;

public class ElderFilterGroup extends FilterChainNode
{
    FilterGroup blurFilter;
    LutFilter lutFilter;


    public ElderFilterGroup(Context context)
    {
        SharpenFilter sharpen = new SharpenFilter(2, 2f);
        ContrastFilter2 edgeContrast = new ContrastFilter2(2, 3f,	0.03f);
        blurFilter = new FilterGroup(context, 2f, 8f);
        ContrastFilter contrast = new ContrastFilter(-1f, 2);
        lutFilter = new LutFilter(context, R.drawable.lut_elder);

        // The addTarget calls, not the registration order below, decide the path: edge contrast,
        // blur, sharpen, contrast, LUT.
        edgeContrast.addTarget(blurFilter);

        blurFilter.addTarget(sharpen);
        sharpen.addTarget(contrast);

        contrast.addTarget(lutFilter);
        lutFilter.addTarget(this);



        setFirstFilter(edgeContrast);
        addFilter(sharpen);
        addFilter(blurFilter);
        addFilter(contrast);
        setLastFilter(lutFilter);
    }

    /**
     * Only BLUR reaches the blur group; any other key is answered by the LUT.
     */
    @Override
    public float getFloat(String key)
    {
        if(key.equals(AdjustmentType.BLUR))
            return blurFilter.getFloat(key);
        return lutFilter.getFloat(key);
    }

    @Override
    public void setFloat(String key, float value)
    {
        if(key.equals(AdjustmentType.BLUR))
            blurFilter.setFloat(key, value);
        else
            lutFilter.setFloat(key, value);
    }


    /**
     * If the value of the specified key is an array, use this method to set
     * it.
     */
    @Override
    public void setFloatArray(String key, float[] value) {
        // Every array key goes to the blur group, whatever the key.
        blurFilter.setFloatArray(key, value);
    }

}
