/*
 * Blends a tiled image onto the picture in overlay mode, with the tile count handed to the shader
 * as u_Repeat.
 */
package overlay;

import android.content.Context;

import effects.ShaderFilter;

/** Overlay blend of an image, stretched to repeat times across each side, onto the picture. */
public class OverlayFilter extends ShaderFilter {
    public OverlayFilter(Context context, int imageRes, int repeat) {
        super(context, imageRes);
        param("u_Repeat", "u_Repeat", repeat);
    }

    @Override
    protected String getFragmentShader() {
        // Dark pixels multiply by twice the image and light ones screen, so an image value of 0.5
        // leaves c=0.25 and c=0.75 unchanged; alpha is forced to 1.
        return HEAD
                + "uniform float u_Repeat;\n"
                + "void main() {\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    vec3 o = texture2D(u_Texture1, fract(v_TexCoord * u_Repeat)).rgb;\n"
                + "    vec3 low = 2.0 * c * o;\n"
                + "    vec3 high = 1.0 - 2.0 * (1.0 - c) * (1.0 - o);\n"
                + "    gl_FragColor = vec4(mix(low, high, step(0.5, c)), 1.0);\n"
                + "}\n";
    }
}
