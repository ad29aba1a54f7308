/*
 * Builds a fixed chain: edge contrast, the blur group, the edge filter, contrast, then an overlay
 * of the paint1 drawable, which feeds this node. Unlike the LUT groups, keys are routed by name:
 * BLUR goes to the blur group, the three edge keys go to the edge filter, and any other key is
 * ignored.
 */
package app.filters2;

import android.content.Context;

import chain.FilterChainNode;
import contrast.ContrastFilter;
import contrast.ContrastFilter2;
import app.adjust.AdjustmentType;
import effects.EdgeFilter;
import filters.FilterGroup;
import overlay.OverlayFilter;

import fenredor.videos.cartoon.R;

public class PaintFilterGroup extends FilterChainNode
{
    EdgeFilter edgeFilter;
    FilterGroup blurFilter;

    public PaintFilterGroup(Context context)
    {
        edgeFilter = new EdgeFilter();
        // The edge level starts at 0 and can be changed later through the edge keys.
        edgeFilter.setLevel(0f);
        ContrastFilter2 edgeContrast = new ContrastFilter2(2, 3f);
        blurFilter = new FilterGroup(context, 1f, 5f);

        ContrastFilter contrast = new ContrastFilter(-1.8f, 2);
        OverlayFilter overlay = new OverlayFilter(context, R.drawable.paint1, 1);


        // The addTarget calls, not the registration order below, decide the path: edge contrast,
        // blur, edge, contrast, overlay.
        edgeContrast.addTarget(blurFilter);
        blurFilter.addTarget(edgeFilter);
        edgeFilter.addTarget(contrast);
        contrast.addTarget(overlay);

        overlay.addTarget(this);


        setFirstFilter(edgeContrast);
        addFilter(edgeFilter);
        addFilter(blurFilter);
        addFilter(contrast);
        setLastFilter(overlay);
    }


    /**
     * The three edge keys all go to the same edge filter; an unknown key returns 0 instead of
     * reaching any stage.
     */
    @Override
    public float getFloat(String key)
    {
        if(key.equals(AdjustmentType.BLUR))
            return blurFilter.getFloat(key);
        else if(key.equals(AdjustmentType.EDGE_AMOUNT))
            return edgeFilter.getFloat(key);

        else if(key.equals(AdjustmentType.EDGE_LOW))
            return edgeFilter.getFloat(key);
        else if(key.equals(AdjustmentType.EDGE_HIGH))
            return edgeFilter.getFloat(key);
        return 0;
    }

    @Override
    public void setFloat(String key, float value)
    {
        // Uses the same routing as getFloat; an unknown key is silently dropped.
        if(key.equals(AdjustmentType.BLUR))
            blurFilter.setFloat(key, value);
        else if(key.equals(AdjustmentType.EDGE_AMOUNT))
            edgeFilter.setFloat(key, value);

        else if(key.equals(AdjustmentType.EDGE_LOW))
            edgeFilter.setFloat(key, value);
        else if(key.equals(AdjustmentType.EDGE_HIGH))
            edgeFilter.setFloat(key, value);
    }

    /**
     * If the value of the specified key is an array, use this method to set
     * it.
     */
    @Override
    public void setFloatArray(String key, float[] value) {
        // Every array key goes to the blur group, even edge keys.
        blurFilter.setFloatArray(key, value);
    }


}
