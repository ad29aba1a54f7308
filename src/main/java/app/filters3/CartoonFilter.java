/*
 * Sets up a five-stage cartoon-look filter chain: a LUT colour pass, contrast, a noise texture, a
 * blur group and sharpening, whose output feeds into this node. Float adjustments go to the blur
 * group for the BLUR key and to the LUT filter for every other key.
 */
package app.filters3;

import android.content.Context;

import chain.FilterChainNode;

import filters.FilterGroup;

import app.adjust.AdjustmentType;

import effects.LutFilter;

import contrast.ContrastFilter2;

import sharpen.SharpenFilter;

import fenredor.videos.cartoon.R;

public class CartoonFilter extends FilterChainNode {
    FilterGroup blurFilter;
    LutFilter lutFilter;

    public CartoonFilter(Context context) {
        NoiseFilter noiseFilter = new NoiseFilter(context, R.drawable.noise4);
        ContrastFilter2 contrastFilter2 = new ContrastFilter2(2,1f,0f);
        // blurFilter and lutFilter are kept as fields because getFloat and setFloat forward to
        // them; the other stages are reachable only through the chain.
        blurFilter = new FilterGroup(context, 1.0f, 12.0f);
        SharpenFilter sharpenFilter = new SharpenFilter(2, 2f);
        this.lutFilter = new LutFilter(context, R.drawable.lut_noon);
        this.lutFilter.setIntensity(1.4f);
        this.lutFilter.setOffset(-0.1f);
        this.lutFilter.setScale(1.4f);
        // The addTarget links and the setFirstFilter/addFilter/setLastFilter calls follow
        // the same order. Keep both in step when adding a stage.
        this.lutFilter.addTarget(contrastFilter2);
        contrastFilter2.addTarget(noiseFilter);
        noiseFilter.addTarget(blurFilter);
        blurFilter.addTarget(sharpenFilter);
        sharpenFilter.addTarget(this);

        setFirstFilter(this.lutFilter);
        addFilter(contrastFilter2);
        addFilter(noiseFilter);
        addFilter(blurFilter);
        setLastFilter(sharpenFilter);
    }

    @Override
    public float getFloat(String key) {
        // Any key other than BLUR, including one neither filter knows, is answered by the LUT
        // filter.
        return key.equals(AdjustmentType.BLUR) ? this.blurFilter.getFloat(key) : this.lutFilter.getFloat(key);
    }

    @Override
    public void setFloat(String key, float value) {
        if (key.equals(AdjustmentType.BLUR)) {
            this.blurFilter.setFloat(key, value);
        } else {
            this.lutFilter.setFloat(key, value);
        }
    }
}
