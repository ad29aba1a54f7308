/*
 * Builds a sketch-style look from six linked filters and routes adjustments into them. RADIUS is
 * kept in a field and sent to the blur group. Any other float property goes to the LUT filter, and
 * float arrays go only to the blur group. The constructor links each filter to the next with
 * addTarget before registering them with the node.
 */
package app.filters.chain;

import android.content.Context;

import chain.FilterChainNode;

import app.adjust.AdjustmentType;
import effects.LutFilter;

import filters.FilterGroup;

import contrast.ContrastFilter;
import contrast.ContrastFilter2;

import fenredor.videos.cartoon.R;

/**
 * Pipeline: lutFilter → flattenFilter → edgeFilter → blurFilter → brushFilter → contrastFilter →
 * this. Input enters at lutFilter, and the node's output leaves through contrastFilter.
 */
public class SketchChainFilter extends FilterChainNode {

    /**
     * Last RADIUS value set, and the blur group's starting radius of 9. getFloat returns it
     * without asking blurFilter, so setFloat must update both together.
     */
    float radius = 9.0f;
    LutFilter lutFilter;

    FilterGroup blurFilter; //blur
    public SketchChainFilter(Context context) {
        lutFilter = new LutFilter(context, R.drawable.lut_airy);
        lutFilter.setContrast(1.8f);
        lutFilter.setBrightness(-.2f);
        BrushChainFilter brushFilter = new BrushChainFilter(context,R.drawable.bbrush);
        ContrastFilter2 contrastFilter = new ContrastFilter2(1, 3.0f);
        blurFilter = new FilterGroup(context, 2.0f, radius);
        ContrastFilter flattenFilter = new ContrastFilter(-0.8f, 1);
        ContrastFilter2 edgeFilter = new ContrastFilter2(1, 4.0f);

        lutFilter.addTarget(flattenFilter);
        flattenFilter.addTarget(edgeFilter);
        edgeFilter.addTarget(blurFilter);
        blurFilter.addTarget(brushFilter);
        brushFilter.addTarget(contrastFilter);

        contrastFilter.addTarget(this);
        this.setFirstFilter(lutFilter);
        this.addFilter(brushFilter);
        this.addFilter(blurFilter);
        this.addFilter(flattenFilter);
        this.addFilter(edgeFilter);
        this.setLastFilter(contrastFilter);

    }

    @Override
    public float getFloat(String property) {
        if (property.equals(AdjustmentType.RADIUS)) {
            return radius;
        }
        // Every property other than RADIUS is read from the LUT filter, whatever its name.
        return lutFilter.getFloat(property);
    }

    @Override
    public void setFloat(String property, float value) {
        if (property.equals(AdjustmentType.RADIUS)) {
            radius = value;
            blurFilter.setFloat(property, value);
        }
        else {
            lutFilter.setFloat(property, value);
        }

    }

    @Override
    public void setFloatArray(String property, float[] value) {
            blurFilter.setFloatArray(property, value);
    }
}
