package contrast;

import effects.ShaderFilter;

/**
 * Edge contrast on brightness: where a pixel differs from the mean around it (pixels spaced
 * radius px apart) by more than threshold, the difference is added again strength times; smaller
 * differences (noise) are left as they are.
 */
public class ContrastFilter2 extends ShaderFilter {
    public ContrastFilter2(int radius, float strength) {
        this(radius, strength, 0f);
    }

    public ContrastFilter2(int radius, float strength, float threshold) {
        param("u_Radius", "u_Radius", radius);
        param("u_Strength", "u_Strength", strength);
        param("u_Threshold", "u_Threshold", threshold);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "uniform float u_Radius;\n"
                + "uniform float u_Strength;\n"
                + "uniform float u_Threshold;\n"
                + AROUND
                + "void main() {\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    float d = dot(c - around(u_Radius), LUMA);\n"
                + "    float k = smoothstep(0.5 * u_Threshold, u_Threshold + 0.001, abs(d));\n"
                + "    gl_FragColor = vec4(clamp(c + vec3(d * u_Strength * k), 0.0, 1.0), 1.0);\n"
                + "}\n";
    }
}
