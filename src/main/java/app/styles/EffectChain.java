package app.styles;

import app.adjust.AdjustmentType;
import app.effect.Filter;
import brightness.BrightnessFilter;
import chain.FilterChainNode;
import effects.LutFilter;

/**
 * Base of the effects the filter items create, wired like the groups in app/filters2: link() runs
 * the stages in order into this node. The sliders' keys go to the lookup stage, BRIGHTNESS to the
 * brightness stage where there is one; the face boxes reach the blur stage through the chain.
 */
public abstract class EffectChain extends FilterChainNode {
    protected final LutFilter lut;
    protected final Filter blur;
    protected BrightnessFilter brightness;

    protected EffectChain(LutFilter lut, Filter blur) {
        this.lut = lut;
        this.blur = blur;
    }

    /** The first stage is the head, the last the tail, whose output this node hands on. */
    protected void link(Filter... stages) {
        setFirstFilter(stages[0]);
        for (int i = 1; i < stages.length; i++) {
            stages[i - 1].addTarget(stages[i]);
            if (i < stages.length - 1)
                addFilter(stages[i]);
        }
        Filter last = stages[stages.length - 1];
        last.addTarget(this);
        setLastFilter(last);
    }

    private Filter stageFor(String key) {
        return brightness != null && key.equals(AdjustmentType.BRIGHTNESS) ? brightness : lut;
    }

    @Override
    public float getFloat(String key) {
        return stageFor(key).getFloat(key);
    }

    @Override
    public void setFloat(String key, float value) {
        stageFor(key).setFloat(key, value);
    }
}
