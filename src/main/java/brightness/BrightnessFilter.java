package brightness;

import app.adjust.AdjustmentType;
import effects.ShaderFilter;

/**
 * Multiplies the colours by factor. Read and set as BRIGHTNESS on the sliders' scale 0..10,
 * where 5 is a factor of 1.
 */
public class BrightnessFilter extends ShaderFilter {
    public BrightnessFilter(float factor) {
        param(AdjustmentType.BRIGHTNESS, "u_Brightness", factor * 5f);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "uniform float u_Brightness;\n"
                + "void main() {\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    gl_FragColor = vec4(clamp(c * u_Brightness / 5.0, 0.0, 1.0), 1.0);\n"
                + "}\n";
    }
}
