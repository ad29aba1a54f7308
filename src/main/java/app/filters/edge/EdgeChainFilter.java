/*
 * Chains contrast flattening, a contrast boost, a fixed pre-blur, edge tracing, an adjustable blur
 * and a LUT into one node, and routes adjustments to the edge and blur stages. The pre-blur
 * softens the boosted image before edges are traced. setFloat caches RADIUS, LINE_WEIGHT and ALPHA
 * and forwards them. getFloat returns RADIUS from its field and the other two from edgeFilter, and
 * unknown names are dropped on set and read as 0.
 */
package app.filters.edge;

import android.content.Context;

import chain.FilterChainNode;

import lut.LutSinFilter;

import filters.FilterGroup;

import app.adjust.AdjustmentType;
import effects.EdgeFilter;

import contrast.ContrastFilter;
import contrast.ContrastFilter2;

import fenredor.videos.cartoon.R;

/**
 * Pipeline: flattenFilter → edgeContrastFilter → fixedBlurFilter → edgeFilter (edges) →
 * blurFilter → lutFilter → this. Blur group fixedBlurFilter is fixed at 1.5 and 6; only
 * blurFilter follows RADIUS.
 */
public class EdgeChainFilter extends FilterChainNode {

    /**
     * Starting radius of the adjustable blur. It matches the pre-blur's 6 only until RADIUS is
     * changed.
     */
    float strength = 6f;
    float lineWeight = 1.2f;
    float alphaLevel = 1;
    EdgeFilter edgeFilter;

    FilterGroup blurFilter; //blur
    public EdgeChainFilter(Context context) {
        ContrastFilter flattenFilter = new ContrastFilter(-2.0f, 1);
        ContrastFilter2 edgeContrastFilter = new ContrastFilter2(1, 12.0f, 0.02f);
        edgeFilter = new EdgeFilter();
        edgeFilter.setLineWeight(lineWeight);
        edgeFilter.setThreshold(0.1f);
        blurFilter = new FilterGroup(context, 1.5f, strength);
        LutSinFilter lutFilter = new LutSinFilter(context, R.drawable.lut_sin);
        // Kept as a local, so no adjustment call can reach it afterwards.
        FilterGroup fixedBlurFilter = new FilterGroup(context, 1.5f,6f);

        flattenFilter.addTarget(edgeContrastFilter);
        // edgeContrastFilter feeds the pre-blur, not edgeFilter directly. Reordering these links
        // changes what edgeFilter receives.
        edgeContrastFilter.addTarget(fixedBlurFilter);
        fixedBlurFilter.addTarget(edgeFilter);
        edgeFilter.addTarget(blurFilter);
        blurFilter.addTarget(lutFilter);
        lutFilter.addTarget(this);
        this.setFirstFilter(flattenFilter);
        this.addFilter(edgeContrastFilter);
        this.addFilter(edgeFilter);
        this.addFilter(fixedBlurFilter);
        this.addFilter(blurFilter);
        this.setLastFilter(lutFilter);

    }

    @Override
    public float getFloat(String property) {
        if (property.equals(AdjustmentType.RADIUS)) {
            return strength;
        }
        if (property.equals(AdjustmentType.LINE_WEIGHT)||property.equals(AdjustmentType.ALPHA)) {
            return edgeFilter.getFloat(property);
        }
        return 0;
    }

    @Override
    public void setFloat(String property, float value) {
        // RADIUS updates blurFilter and then also reaches edgeFilter below. LINE_WEIGHT and ALPHA
        // are cached and forwarded only to edgeFilter.
        if (property.equals(AdjustmentType.RADIUS)) {
            strength = value;
            blurFilter.setFloat(property, value);
        }
        else if (property.equals(AdjustmentType.LINE_WEIGHT)) {
            lineWeight = value;
        }
        else if (property.equals(AdjustmentType.ALPHA)) {
            alphaLevel = value;
        }
        else {
            // Returning here keeps unknown names away from edgeFilter.
            return;
        }
        edgeFilter.setFloat(property, value);

    }

    @Override
    public void setFloatArray(String property, float[] value) {
        blurFilter.setFloatArray(property, value);
    }
}
