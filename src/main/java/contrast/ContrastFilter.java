package contrast;

import effects.ShaderFilter;

/**
 * Local contrast: each pixel's distance from the mean of the pixels around it (spaced radius px
 * apart) is scaled by 2^level, so a negative level flattens the picture into smooth patches and
 * a positive one brings out detail.
 */
public class ContrastFilter extends ShaderFilter {
    public ContrastFilter(float level, int radius) {
        param("u_Level", "u_Level", level);
        param("u_Radius", "u_Radius", radius);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "uniform float u_Level;\n"
                + "uniform float u_Radius;\n"
                + AROUND
                + "void main() {\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    vec3 m = around(u_Radius);\n"
                + "    gl_FragColor = vec4(clamp(m + (c - m) * exp2(u_Level), 0.0, 1.0), 1.0);\n"
                + "}\n";
    }
}
