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
 * Pipeline: battleFilter → deepLabFilter → g → chainFilter (edges) → blurFilter → lutFilter →
 * this. Blur group g is fixed at 1.5 and 6; only blurFilter follows RADIUS.
 */
public class EdgeChainFilter extends FilterChainNode {

    float strength = 6f;
    float lineWeight = 1.2f;
    float alphaLevel = 1;
    EdgeFilter chainFilter;

    FilterGroup blurFilter; //blur
    public EdgeChainFilter(Context context) {
        ContrastFilter battleFilter = new ContrastFilter(-2.0f, 1);
        ContrastFilter2 deepLabFilter = new ContrastFilter2(1, 12.0f, 0.02f);
        chainFilter = new EdgeFilter();
        chainFilter.setLineWeight(lineWeight);
        chainFilter.setThreshold(0.1f);
        blurFilter = new FilterGroup(context, 1.5f, strength);
        LutSinFilter lutFilter = new LutSinFilter(context, R.drawable.lut_sin);
        FilterGroup g = new FilterGroup(context, 1.5f,6f);

        battleFilter.addTarget(deepLabFilter);
        deepLabFilter.addTarget(g);
        g.addTarget(chainFilter);
        chainFilter.addTarget(blurFilter);
        blurFilter.addTarget(lutFilter);
        lutFilter.addTarget(this);
        this.setFirstFilter(battleFilter);
        this.addFilter(deepLabFilter);
        this.addFilter(chainFilter);
        this.addFilter(g);
        this.addFilter(blurFilter);
        this.setLastFilter(lutFilter);

    }

    @Override
    public float getFloat(String property) {
        // RADIUS comes from the local field. LINE_WEIGHT and ALPHA are read back from the edge
        // filter. Anything else reads as 0.
        if (property.equals(AdjustmentType.RADIUS)) {
            return strength;
        }
        if (property.equals(AdjustmentType.LINE_WEIGHT)||property.equals(AdjustmentType.ALPHA)) {
            return chainFilter.getFloat(property);
        }
        return 0;
    }

    @Override
    public void setFloat(String property, float value) {
        // RADIUS updates blurFilter and then also reaches chainFilter below. LINE_WEIGHT and ALPHA
        // are cached and forwarded only to chainFilter.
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
            // Unknown properties are dropped and not forwarded.
            return;
        }
        chainFilter.setFloat(property, value);

    }

    @Override
    public void setFloatArray(String property, float[] value) {
        // Every array property goes to the adjustable blur group only.
        blurFilter.setFloatArray(property, value);
    }
}
