/*
 * Each pixel is mixed between its grey (LUMA-weighted brightness) and its colour by u_Saturation /
 * 10, then clamped to 0..1; at the starting 12 that is grey + 1.2 × (colour − grey), pushing
 * colours slightly away from grey.
 */
package effects;

import app.adjust.AdjustmentType;

/** Colour saturation: SATURATION 0..20, where 10 keeps the colours and 0 is grey; starts at 12. */
public class SaturationFilter extends ShaderFilter {
    public SaturationFilter() {
        param(AdjustmentType.SATURATION, "u_Saturation", 12f);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "uniform float u_Saturation;\n"
                + "void main() {\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    vec3 y = vec3(dot(c, LUMA));\n"
                + "    gl_FragColor = vec4(clamp(mix(y, c, u_Saturation / 10.0), 0.0, 1.0), 1.0);\n"
                + "}\n";
    }
}
