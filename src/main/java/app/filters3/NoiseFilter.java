package app.filters3;

import android.content.Context;

import effects.ShaderFilter;

/** Film grain: the brightness of a noise image, tiled at its own size, lightens or darkens. */
public class NoiseFilter extends ShaderFilter {
    public NoiseFilter(Context context, int noiseRes) {
        super(context, noiseRes);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "void main() {\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    float n = dot(texture2D(u_Texture1, fract(v_TexCoord * u_Size / u_Texture1Size)).rgb, LUMA);\n"
                + "    gl_FragColor = vec4(clamp(c + (n - 0.5) * 0.2, 0.0, 1.0), 1.0);\n"
                + "}\n";
    }
}
