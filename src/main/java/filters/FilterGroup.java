/*
 * Assembles a filter subgraph and routes the chain node's float accessors to the line-integral
 * stage. With Capabilities.useGles3 set, Sobel gradients are blurred at half resolution and turned
 * into a per-pixel direction by EigenFilter. That direction field and the unmodified image both
 * feed LicFilter, whose output goes to this group. Otherwise the group wires a contrast pass into
 * a sharpen pass and leaves licFilter null, so the accessors do nothing or return zero.
 */
package filters;

import android.content.Context;

import app.adjust.AdjustmentType;
import contrast.ContrastFilter;
import device.Capabilities;
import effects.IdentityEffect;
import chain.FilterChainNode;
import sharpen.SharpenFilter;

public class FilterGroup extends FilterChainNode {
    Context context;
    LicFilter licFilter;
    float sigma;

    /**
     * The name is ignored: any request returns the LIC sigma, or 0 when the non-GLES3 branch has
     * left licFilter null.
     */
    @Override
    public float getFloat(String name) {
        if (licFilter != null) {
        return licFilter.getSigma();
        } else return 0f;
    }
    @Override
    public void setFloat(final String name, final float val) {
        if (name.equals(AdjustmentType.SIGMA)) {
            if (licFilter != null) {
          licFilter.setSigma(val);
            }
        }
    }

    @Override
    public void setFloatArray(final String name, final float[] val) {
        // Any name is forwarded, and LicFilter keeps only the three face keys.
        if (licFilter != null) {
            licFilter.setFloatArray(name, val);
        }

    }

    public FilterGroup(final Context context, final float gaussianSigma, final float streamSigma) {
        if (Capabilities.useGles3) {
            this.sigma = streamSigma;
            this.context = context;
            final SobelFilter sobelFilter = new SobelFilter();
            final GaussianBlurFilter gaussianBlurFilter = new GaussianBlurFilter(gaussianSigma);
            final EigenFilter eigenFilter = new EigenFilter();
            final IdentityEffect identityFilter = new IdentityEffect();
            licFilter = new LicFilter();
            licFilter.setSigma(streamSigma);
            sobelFilter.addTarget(gaussianBlurFilter);
            gaussianBlurFilter.addTarget(eigenFilter);
            identityFilter.addTarget(licFilter);
            eigenFilter.addTarget(licFilter);
            // Index 0 receives the unmodified image and index 1 the eigen direction field,
            // matching the two samplers LicFilter reads.
            licFilter.setInput(identityFilter, 0);
            licFilter.setInput(eigenFilter, 1);
            licFilter.addTarget(this);
            // Each branch head, the Sobel pass and then the identity pass, is registered with
            // setFirstFilter, in that order.
            setFirstFilter(sobelFilter);
            setFirstFilter(identityFilter);
            addFilter(gaussianBlurFilter);
            addFilter(eigenFilter);
            setLastFilter(licFilter);
        } else {
            final ContrastFilter contrastFilter = new ContrastFilter(-2.0f,1);
            final SharpenFilter sharpenFilter = new SharpenFilter(2,1.0f);
            contrastFilter.addTarget(sharpenFilter);
            sharpenFilter.addTarget(this);
            setFirstFilter(contrastFilter);
            setLastFilter(sharpenFilter);
        }
    }
}
