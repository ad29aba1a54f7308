/*
 * Builds a line-drawing chain that flattens contrast, boosts it, traces edges, blurs them and maps
 * the result through a LUT, and exposes three adjustments. setFloat holds RADIUS, LINE_WEIGHT and
 * ALPHA in fields and pushes them into the edge and blur filters. getFloat reads RADIUS from its
 * field but reads the other two back from the edge filter. Unknown property names are ignored on
 * set and read as 0.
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
 * Same edge pipeline as EdgeChainFilter without the fixed middle blur: flattenFilter →
 * edgeContrastFilter → edgeFilter → blurFilter → lutFilter → this. Default blur strength is 12.
 */
public class EdgeBrushFilter extends FilterChainNode {

    /**
     * Starting blur radius, handed to the blur group at construction. With no setFloat call,
     * getFloat(RADIUS) returns 12.
     */
    float strength = 12f;
    /**
     * Given to edgeFilter once in the constructor. Later values are stored here, but getFloat
     * reads edgeFilter rather than this field.
     */
    float lineWeight = 1.2f;
    float alphaLevel = 1;
    EdgeFilter edgeFilter;

    FilterGroup blurFilter; //blur
    public EdgeBrushFilter(Context context) {
        ContrastFilter flattenFilter = new ContrastFilter(-2.0f, 1);
        ContrastFilter2 edgeContrastFilter = new ContrastFilter2(1, 12.0f, 0.02f);
        edgeFilter = new EdgeFilter();
        edgeFilter.setLineWeight(lineWeight);
        edgeFilter.setThreshold(0.1f);
        blurFilter = new FilterGroup(context, 1.5f, strength);
        LutSinFilter lutFilter = new LutSinFilter(context, R.drawable.lut_sin);

        flattenFilter.addTarget(edgeContrastFilter);
        edgeContrastFilter.addTarget(edgeFilter);
        edgeFilter.addTarget(blurFilter);
        blurFilter.addTarget(lutFilter);
        lutFilter.addTarget(this);
        this.setFirstFilter(flattenFilter);
        this.addFilter(edgeContrastFilter);
        this.addFilter(edgeFilter);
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
        // Any property other than the three handled above reads as 0.
        return 0;
    }

    @Override
    public void setFloat(String property, float value) {
        // RADIUS updates blurFilter and also falls through to edgeFilter below. LINE_WEIGHT and
        // ALPHA are cached and forwarded only to edgeFilter.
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
            // Unknown names return here, so nothing reaches edgeFilter.
            return;
        }
        edgeFilter.setFloat(property, value);

    }

    @Override
    public void setFloatArray(String property, float[] value) {
        // Every float array goes to the blur group, whatever the property name.
        blurFilter.setFloatArray(property, value);
    }
}
