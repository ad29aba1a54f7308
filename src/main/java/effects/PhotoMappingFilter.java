package effects;

import android.content.Context;

/** Prints the picture on a paper image: the colours times the paper, tiled at its own size. */
public class PhotoMappingFilter extends ShaderFilter {
    public PhotoMappingFilter(Context context, int paperRes) {
        super(context, paperRes);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "void main() {\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    vec3 p = texture2D(u_Texture1, fract(v_TexCoord * u_Size / u_Texture1Size)).rgb;\n"
                + "    gl_FragColor = vec4(c * p, 1.0);\n"
                + "}\n";
    }
}
