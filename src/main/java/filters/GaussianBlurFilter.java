/*
 * Blurs the input with a square Gaussian kernel whose radius follows a sigma fixed at
 * construction, and renders at half the incoming frame size. The u_Sigma location is looked up
 * after the base class finds its own, and sigma is uploaded whenever setUniforms runs.
 */
package filters;

import android.opengl.GLES20;

import render.FrameData;

public class GaussianBlurFilter extends TextureBase {
    private int sigmaLocation;
    private float sigma;

    public GaussianBlurFilter(final float sigma) {
        this.sigma = sigma;
    }

    /**
     * Sizes the pass at half the source frame by integer division, so 1920x1081 becomes 960x540.
     * When updated is true, the old buffers are released first, so updateBuffers allocates at the
     * new size.
     */
    @Override
    public void setSize(final int index, final FrameData data, final boolean updated) {
        if (updated) {
            releaseBuffers();
        }
        this.index = index;
        setWidth(data.getWidth() / 2);
        setHeight(data.getHeight() / 2);
        updateBuffers();
    }

    @Override
    protected String getFragmentShader() {
        // The kernel half-width is ceil(2·sigma): sigma 1.5 gives 3, a 7x7 window of 49 taps. Each
        // tap is weighted exp(−d²/2σ²), the sum is divided by the total weight, and taps step one
        // texel of u_Size. A sigma at or below zero gives half-width 0, which skips the kernel,
        // and with it the division by twoSigma2, and copies the centre sample.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform float u_Sigma;\n" +
                "uniform vec2 u_Size;\n" +
                "vec2 normalizeSize()\n" +
                "\t\t{\n" +
                "\t\t\tvec2 insize = u_Size;\n" +
                "\t\t\tvec2 outsize;\n" +
                "\t\t\treturn insize;\n" +
                "\t\t}\n" +
                "void main (void) {\n" +
                "\t  float sigma = u_Sigma;\n" +
                "    vec2 img_size = normalizeSize();\n" +
                "    vec2 uv = v_TexCoord;\n" +
                "    float twoSigma2 = 2.0 * sigma * sigma;\n" +
                "    int halfWidth = int(ceil( 2.0 * sigma ));\n" +
                "    vec3 sum = vec3(0.0);\n" +
                "    if (halfWidth > 0) {\n" +
                "        float norm = 0.0;\n" +
                "        for ( int i = -halfWidth; i <= halfWidth; ++i ) {\n" +
                "            for ( int j = -halfWidth; j <= halfWidth; ++j ) {\n" +
                "                float d = length(vec2(i,j));\n" +
                "                float kernel = exp( -d *d / twoSigma2 );\n" +
                "                vec3 c = texture2D(u_Texture0, uv + 1.0*vec2(i,j) / img_size).rgb;\n" +
                "                norm += kernel;\n" +
                "                sum += kernel * c;\n" +
                "            }\n" +
                "        }\n" +
                "        sum /= norm;\n" +
                "    } else {\n" +
                "        sum =  texture2D(u_Texture0, uv).rgb;\n" +
                "    }\n" +
                "    gl_FragColor = vec4(sum, 1.0);\n" +
                "}\n";
    }

    @Override
    protected void getUniformLocations() {
        super.getUniformLocations();
        sigmaLocation = GLES20.glGetUniformLocation(program, "u_Sigma");
    }

    @Override
    protected void setUniforms() {
        super.setUniforms();
        GLES20.glUniform1f(sigmaLocation, sigma);
    }
}
