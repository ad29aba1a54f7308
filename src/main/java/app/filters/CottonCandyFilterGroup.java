/*
 * Builds a fixed filter chain. The input is colour-graded through a lookup table, sharpened, and
 * then passed through the paper-texture group, whose output becomes this node's output.
 * Adjustments are routed by key to the stage that owns them: BLUR goes to the paper group,
 * INTENSITY, THRESHOLD and SOFTNESS go to the lookup-table filter, and every float array goes to
 * the paper group.
 */
package app.filters;

import android.content.Context;

import chain.FilterChainNode;

import app.adjust.AdjustmentType;
import effects.LutFilter;

import sharpen.SharpenFilter;

import fenredor.videos.cartoon.R;

public class CottonCandyFilterGroup extends FilterChainNode {
    LutFilter lutFilter;
    PaperFilterGroup paperFilterGroup;


    public CottonCandyFilterGroup(Context context) {
        super();
        lutFilter=new LutFilter(context, R.drawable.lut_cottoncandy);
        lutFilter.setScale(1.3f);
        lutFilter.setOffset(-0.1f);
        SharpenFilter sharpen=new SharpenFilter(2,2.0f);
        paperFilterGroup=new PaperFilterGroup(context);

        lutFilter.addTarget(sharpen);
        sharpen.addTarget(paperFilterGroup);
        paperFilterGroup.addTarget(this);


        setFirstFilter(lutFilter);
        addFilter(sharpen);
        setLastFilter(paperFilterGroup);
    }

    @Override
    public float getFloat(String key)
    {
        // Each branch calls equals on the key, so a null key throws NullPointerException. Any key
        // not listed returns 0.
        if (key.equals(AdjustmentType.BLUR))
            return paperFilterGroup.getFloat(key);
        else if (key.equals(AdjustmentType.INTENSITY))
            return lutFilter.getFloat(key);
        else if (key.equals(AdjustmentType.THRESHOLD))
            return lutFilter.getFloat(key);
        else if (key.equals(AdjustmentType.SOFTNESS))
            return lutFilter.getFloat(key);
        else
            return 0;
    }

    @Override
    public void setFloat(String key, final float value) {
        // Keys other than these four are ignored without error.
        if (key.equals(AdjustmentType.BLUR))
            paperFilterGroup.setFloat(key,value);
        else if (key.equals(AdjustmentType.INTENSITY) || key.equals(AdjustmentType.THRESHOLD) || key.equals(AdjustmentType.SOFTNESS))
            lutFilter.setFloat(key, value);
    }

    @Override
    public void setFloatArray(String key, float[] value) {
        // The key is not checked here, so every array goes to the paper group, which passes it on
        // to its blur group.
        paperFilterGroup.setFloatArray(key,value);
    }


}
