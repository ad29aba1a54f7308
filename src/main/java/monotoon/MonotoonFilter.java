package monotoon;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import app.effect.Filter;
import app.styles.EffectChain;
import brightness.BrightnessFilter;
import contrast.ContrastFilter2;
import effects.EdgeFilter;
import effects.LutFilter;
import fenredor.videos.cartoon.R;
import filters.FilterGroup;

/** One colour toon: brightness, contrast, blur, k6 lookup, the picked colour's shades, edges. */
public class MonotoonFilter extends EffectChain {
    final ToneFilter tone = new ToneFilter();

    public MonotoonFilter(Context context) {
        super(new LutFilter(context, R.drawable.lut_k6), new FilterGroup(context, 2f, 12f));
        brightness = new BrightnessFilter(1f);
        link(brightness, new ContrastFilter2(2, 3f, 0.03f), blur, lut, tone, new EdgeFilter());
    }

    /** The picker's colour; where it lies on the bar (position, section) adds nothing here. */
    public void setColor(int position, int color, int mode) {
        tone.color[0] = Color.red(color) / 255f;
        tone.color[1] = Color.green(color) / 255f;
        tone.color[2] = Color.blue(color) / 255f;
    }

    /**
     * Shades the picture in one colour (grey at first): dark tones run from black to it, light
     * ones from it to white.
     */
    static class ToneFilter extends Filter {
        final float[] color = {0.5f, 0.5f, 0.5f};
        private int colorLocation;

        @Override
        protected String getFragmentShader() {
            return "precision mediump float;\n"
                    + "uniform sampler2D u_Texture0;\n"
                    + "varying vec2 v_TexCoord;\n"
                    + "uniform vec3 u_Color;\n"
                    + "void main() {\n"
                    + "  vec4 c = texture2D(u_Texture0, v_TexCoord);\n"
                    + "  float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                    + "  vec3 shade = l < 0.5 ? u_Color * 2.0 * l\n"
                    + "      : mix(u_Color, vec3(1.0), 2.0 * l - 1.0);\n"
                    + "  gl_FragColor = vec4(shade, c.a);\n"
                    + "}\n";
        }

        @Override
        protected void getUniformLocations() {
            super.getUniformLocations();
            colorLocation = GLES20.glGetUniformLocation(program, "u_Color");
        }

        @Override
        protected void setUniforms() {
            super.setUniforms();
            GLES20.glUniform3fv(colorLocation, 1, color, 0);
        }
    }
}
