package app.filters.chain;

import android.content.Context;

import effects.ShaderFilter;

/**
 * Brush strokes: a brush image, tiled at its own size, pushes each pixel's sampling point up to
 * 4 px along its red (x) and green (y), smearing the picture along the strokes.
 */
public class BrushChainFilter extends ShaderFilter {
    public BrushChainFilter(Context context, int brushRes) {
        super(context, brushRes);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "void main() {\n"
                + "    vec2 b = texture2D(u_Texture1, fract(v_TexCoord * u_Size / u_Texture1Size)).rg;\n"
                + "    vec2 p = v_TexCoord + (b - 0.5) * 8.0 / u_Size;\n"
                + "    gl_FragColor = vec4(texture2D(u_Texture0, p).rgb, 1.0);\n"
                + "}\n";
    }
}
