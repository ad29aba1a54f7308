/*
 * Builds an unsharp-mask shader pass. The constructor registers a pixel radius and a strength as
 * uniforms. The fragment shader averages four neighbours that radius away and pushes the centre
 * colour away from that average.
 */
package sharpen;

import effects.ShaderFilter;

/** Sharpening: each colour moves away from the mean of its four neighbours radius px away. */
public class SharpenFilter extends ShaderFilter {
    public SharpenFilter(int radius, float amount) {
        // Both strings match the uniform name declared in the shader source below, so renaming one
        // means changing both places.
        param("u_Radius", "u_Radius", radius);
        param("u_Amount", "u_Amount", amount);
    }

    @Override
    protected String getFragmentShader() {
        // Dividing the radius by u_Size turns pixels into texture-coordinate steps for each axis.
        // Example: with c = 0.6, a neighbour mean of 0.5 and amount 1, the output is 0.6 + (0.6 -
        // 0.5) = 0.7. The clamp keeps every channel in [0, 1], and alpha is fixed at 1.
        return HEAD
                + "uniform float u_Radius;\n"
                + "uniform float u_Amount;\n"
                + "void main() {\n"
                + "    vec2 d = vec2(u_Radius) / u_Size;\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    vec3 n = texture2D(u_Texture0, v_TexCoord + vec2(d.x, 0.0)).rgb\n"
                + "            + texture2D(u_Texture0, v_TexCoord - vec2(d.x, 0.0)).rgb\n"
                + "            + texture2D(u_Texture0, v_TexCoord + vec2(0.0, d.y)).rgb\n"
                + "            + texture2D(u_Texture0, v_TexCoord - vec2(0.0, d.y)).rgb;\n"
                + "    gl_FragColor = vec4(clamp(c + (c - n / 4.0) * u_Amount, 0.0, 1.0), 1.0);\n"
                + "}\n";
    }
}
