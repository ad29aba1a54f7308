package effects;

import android.content.Context;

import app.adjust.AdjustmentType;

/**
 * Colour lookup through a 512x512 image of 8x8 tiles of 64x64: blue picks the tile (two tiles
 * mixed), red and green the pixel in it. Before the lookup the colour is softened (FUZZINESS,
 * 0..20: neighbours up to 5 px away), takes contrast, brightness (BRIGHTNESS_REVERSED, 0..20,
 * 10 = none, higher is darker) and a shadow curve (SHADOW, 0..20, 10 = none, higher is darker);
 * the looked-up colour is scaled and offset and mixed in by INTENSITY (above 1 exaggerates);
 * then SATURATION (0..20, 10 = none) applies, and pixels darker than THRESHOLD fade to black
 * over SOFTNESS (both 0..1, 0 = none).
 */
public class LutFilter extends ShaderFilter {
    public LutFilter(Context context, int lutRes) {
        super(context, lutRes);
        param(AdjustmentType.INTENSITY, "u_Intensity", 1f);
        param(AdjustmentType.FUZZINESS, "u_Fuzziness", 0f);
        param(AdjustmentType.SHADOW, "u_Shadow", 10f);
        param(AdjustmentType.BRIGHTNESS_REVERSED, "u_BrightnessReversed", 10f);
        param(AdjustmentType.SATURATION, "u_Saturation", 10f);
        param(AdjustmentType.THRESHOLD, "u_Threshold", 0f);
        param(AdjustmentType.SOFTNESS, "u_Softness", 0f);
        param("u_Scale", "u_Scale", 1f);
        param("u_Offset", "u_Offset", 0f);
        param("u_Contrast", "u_Contrast", 1f);
        param("u_Brightness", "u_Brightness", 0f);
    }

    public void setIntensity(float intensity) {
        setFloat(AdjustmentType.INTENSITY, intensity);
    }

    public void setScale(float scale) {
        setFloat("u_Scale", scale);
    }

    public void setOffset(float offset) {
        setFloat("u_Offset", offset);
    }

    public void setContrast(float contrast) {
        setFloat("u_Contrast", contrast);
    }

    public void setBrightness(float brightness) {
        setFloat("u_Brightness", brightness);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "uniform float u_Intensity;\n"
                + "uniform float u_Fuzziness;\n"
                + "uniform float u_Shadow;\n"
                + "uniform float u_BrightnessReversed;\n"
                + "uniform float u_Saturation;\n"
                + "uniform float u_Threshold;\n"
                + "uniform float u_Softness;\n"
                + "uniform float u_Scale;\n"
                + "uniform float u_Offset;\n"
                + "uniform float u_Contrast;\n"
                + "uniform float u_Brightness;\n"
                + "vec3 lookup(vec3 c) {\n"
                + "    float b = c.b * 63.0;\n"
                + "    float b0 = floor(b);\n"
                + "    float b1 = min(b0 + 1.0, 63.0);\n"
                + "    vec2 t = vec2(0.5 / 512.0) + c.rg * (63.0 / 512.0);\n"
                + "    vec2 p0 = vec2(mod(b0, 8.0), floor(b0 / 8.0)) * 0.125 + t;\n"
                + "    vec2 p1 = vec2(mod(b1, 8.0), floor(b1 / 8.0)) * 0.125 + t;\n"
                + "    return mix(texture2D(u_Texture1, p0).rgb, texture2D(u_Texture1, p1).rgb, b - b0);\n"
                + "}\n"
                + "void main() {\n"
                + "    vec2 d = vec2(u_Fuzziness / 4.0) / u_Size;\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    if (u_Fuzziness > 0.0) {\n"
                + "        c += texture2D(u_Texture0, v_TexCoord + vec2(d.x, 0.0)).rgb;\n"
                + "        c += texture2D(u_Texture0, v_TexCoord - vec2(d.x, 0.0)).rgb;\n"
                + "        c += texture2D(u_Texture0, v_TexCoord + vec2(0.0, d.y)).rgb;\n"
                + "        c += texture2D(u_Texture0, v_TexCoord - vec2(0.0, d.y)).rgb;\n"
                + "        c /= 5.0;\n"
                + "    }\n"
                + "    c = (c - 0.5) * u_Contrast + 0.5 + u_Brightness + (10.0 - u_BrightnessReversed) / 40.0;\n"
                + "    c = pow(clamp(c, 0.0, 1.0), vec3(0.5 + u_Shadow / 20.0));\n"
                + "    c = mix(c, clamp(lookup(c) * u_Scale + u_Offset, 0.0, 1.0), u_Intensity);\n"
                + "    float y = dot(c, LUMA);\n"
                + "    c = mix(vec3(y), c, u_Saturation / 10.0);\n"
                + "    c *= smoothstep(u_Threshold - u_Softness, u_Threshold + u_Softness + 0.001, y);\n"
                + "    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);\n"
                + "}\n";
    }
}
