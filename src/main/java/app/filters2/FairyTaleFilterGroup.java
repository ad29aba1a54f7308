/*
 * Builds a fixed chain that ends in the fairy tale lookup table: contrast, edge contrast,
 * brightness, saturation, the blur group, then the LUT, which feeds this node. The addTarget calls
 * set the data path, and the first/last registrations mark where input enters and output leaves.
 * BLUR is routed to the blur group and all other keys to the LUT.
 */
package app.filters2;

import android.content.Context;

import brightness.BrightnessFilter;
import chain.FilterChainNode;
import contrast.ContrastFilter;
import contrast.ContrastFilter2;
import app.adjust.AdjustmentType;
import effects.LutFilter;
import effects.SaturationFilter;
import filters.FilterGroup;

import fenredor.videos.cartoon.R;

public class FairyTaleFilterGroup extends FilterChainNode
{
    FilterGroup blurFilter;
    LutFilter lutFilter;

    public FairyTaleFilterGroup(Context context)
    {
        ContrastFilter contrast = new ContrastFilter(-1f, 1);
        ContrastFilter2 edgeContrast = new ContrastFilter2(1, 6f,	0.03f);
        SaturationFilter saturation = new SaturationFilter();
        BrightnessFilter brightness = new BrightnessFilter(1.4f);
        blurFilter = new FilterGroup(context, 2f, 10f);
        lutFilter = new LutFilter(context, R.drawable.fairy_tale);

        // Each addTarget links one stage to the next; lutFilter feeds this node, which closes the
        // chain.
        contrast.addTarget(edgeContrast);
        edgeContrast.addTarget(brightness);
        brightness.addTarget(saturation);
        saturation.addTarget(blurFilter);
        blurFilter.addTarget(lutFilter);
        lutFilter.addTarget(this);

        setFirstFilter(contrast);
        addFilter(edgeContrast);
        addFilter(saturation);
        addFilter(brightness);
        addFilter(blurFilter);
        setLastFilter(lutFilter);
    }

    /**
     * Only BLUR reaches the blur group; any other key, known or not, is answered by the LUT.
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
        // Array values always go to the blur group, whatever the key.
        blurFilter.setFloatArray(key, value);
    }


}
