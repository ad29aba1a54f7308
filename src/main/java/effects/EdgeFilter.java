package effects;

import app.adjust.AdjustmentType;

/**
 * Ink lines: the Sobel gradient of brightness, sampled LINE_WEIGHT px apart and scaled by
 * EDGE_AMOUNT, turns into a line from THRESHOLD over SOFTNESS, drawn only where the pixel's
 * brightness is from EDGE_LOW to EDGE_HIGH, and darkens the pixel by INTENSITY. Between the
 * lines the colours keep ALPHA of their strength (0 = white paper) and, with a level above 0,
 * are cut into that many steps.
 */
public class EdgeFilter extends ShaderFilter {
    public EdgeFilter() {
        param(AdjustmentType.LINE_WEIGHT, "u_LineWeight", 1f);
        param(AdjustmentType.THRESHOLD, "u_Threshold", 0.1f);
        param(AdjustmentType.SOFTNESS, "u_Softness", 0.1f);
        param(AdjustmentType.INTENSITY, "u_Intensity", 1f);
        param(AdjustmentType.ALPHA, "u_Alpha", 1f);
        param(AdjustmentType.EDGE_AMOUNT, "u_EdgeAmount", 1f);
        param(AdjustmentType.EDGE_LOW, "u_EdgeLow", 0f);
        param(AdjustmentType.EDGE_HIGH, "u_EdgeHigh", 1f);
        param("u_Level", "u_Level", 0f);
    }

    public void setLineWeight(float lineWeight) {
        setFloat(AdjustmentType.LINE_WEIGHT, lineWeight);
    }

    public void setThreshold(float threshold) {
        setFloat(AdjustmentType.THRESHOLD, threshold);
    }

    public void setLevel(float level) {
        setFloat("u_Level", level);
    }

    @Override
    protected String getFragmentShader() {
        return HEAD
                + "uniform float u_LineWeight;\n"
                + "uniform float u_Threshold;\n"
                + "uniform float u_Softness;\n"
                + "uniform float u_Intensity;\n"
                + "uniform float u_Alpha;\n"
                + "uniform float u_EdgeAmount;\n"
                + "uniform float u_EdgeLow;\n"
                + "uniform float u_EdgeHigh;\n"
                + "uniform float u_Level;\n"
                + "float luma(float x, float y) {\n"
                + "    return dot(texture2D(u_Texture0, v_TexCoord + vec2(x, y) * u_LineWeight / u_Size).rgb, LUMA);\n"
                + "}\n"
                + "void main() {\n"
                + "    float gx = luma(1.0, 1.0) + 2.0 * luma(1.0, 0.0) + luma(1.0, -1.0)\n"
                + "            - luma(-1.0, 1.0) - 2.0 * luma(-1.0, 0.0) - luma(-1.0, -1.0);\n"
                + "    float gy = luma(-1.0, 1.0) + 2.0 * luma(0.0, 1.0) + luma(1.0, 1.0)\n"
                + "            - luma(-1.0, -1.0) - 2.0 * luma(0.0, -1.0) - luma(1.0, -1.0);\n"
                + "    vec3 c = texture2D(u_Texture0, v_TexCoord).rgb;\n"
                + "    float y = dot(c, LUMA);\n"
                + "    float e = smoothstep(u_Threshold, u_Threshold + u_Softness + 0.001, length(vec2(gx, gy)) * u_EdgeAmount)\n"
                + "            * step(u_EdgeLow, y) * step(y, u_EdgeHigh);\n"
                + "    if (u_Level > 0.0) c = floor(c * u_Level + 0.5) / u_Level;\n"
                + "    c = mix(vec3(1.0), c, u_Alpha);\n"
                + "    gl_FragColor = vec4(clamp(c * (1.0 - e * u_Intensity), 0.0, 1.0), 1.0);\n"
                + "}\n";
    }
}
