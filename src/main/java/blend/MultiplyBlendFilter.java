package blend;

import effects.ShaderFilter;

/** Multiply blend of the picture with itself, mixed in by amount: deeper colours, darker shadows. */
public class MultiplyBlendFilter extends ShaderFilter {
    public MultiplyBlendFilter(float amount) {
        param("u_Amount", "u_Amount", amount);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "uniform float u_Amount;\n"
                + "void main() {\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    gl_FragColor = vec4(mix(c, c * c, u_Amount), 1.0);\n"
                + "}\n";
    }
}
