package compose;

import render.MultiTextureFilter;

/** Lays the inputs of slot 0 and slot 1 over each other in multiply mode. */
public class TwoInputFilter extends MultiTextureFilter {
    public TwoInputFilter() {
        super(2);
    }

    @Override
    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D u_Texture0;\n"
                + "uniform sampler2D u_Texture1;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main() {\n"
                + "    gl_FragColor = vec4(texture2D(u_Texture0, v_TexCoord).rgb * texture2D(u_Texture1, v_TexCoord).rgb, 1.0);\n"
                + "}\n";
    }
}
