package app.filter.cartoon;

import android.content.Context;

import effects.ShaderFilter;

/** Paint texture: a canvas image, tiled at its own size, soft-light blended onto the picture. */
public class PaintFilter extends ShaderFilter {
    public PaintFilter(Context context, int paintRes) {
        super(context, paintRes);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "void main() {\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    vec3 p = texture2D(u_Texture1, fract(v_TexCoord * u_Size / u_Texture1Size)).rgb;\n"
                + "    gl_FragColor = vec4((1.0 - 2.0 * p) * c * c + 2.0 * p * c, 1.0);\n"
                + "}\n";
    }
}
