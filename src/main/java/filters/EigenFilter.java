/*
 * Turns the per-pixel tensor (x, y, z) that SobelFilter writes and GaussianBlurFilter smooths into
 * a unit flow direction and an edge strength, for LicFilter's second input.
 */
package filters;

public class EigenFilter extends TextureBase {
    @Override
    protected String getFragmentShader() {
        // lambda1 is the larger eigenvalue of [[x,z],[z,y]], and v = (x − lambda1, z) is
        // orthogonal to its eigenvector (z, lambda1 − x), so it points along the edge. For
        // example, g = (0,4,0) gives lambda1 = 4, v = (−4,0) and output (−1, 0, 2, 1), with
        // strength sqrt(4) in blue. When v is zero, the pixel gets direction (0,1) and strength 0.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +
                "vec2 normalizeSize()\n" +
                "\t\t{\n" +
                "\t\t\tvec2 insize = u_Size;\n" +
                "\t\t\treturn insize;\n" +
                "\t\t}\n" +
                "void main (void) {\n" +
                "    vec2 img_size = normalizeSize();\n" +
                "    vec2 uv = v_TexCoord;\n" +
                "    vec3 g = texture2D(u_Texture0, uv).xyz;\n" +
                "    float lambda1 = 0.5 * (g.y + g.x +\n" +
                "              sqrt(g.y*g.y - 2.0*g.x*g.y + g.x*g.x + 4.0*g.z*g.z));\n" +
                "    vec2 v = vec2(g.x - lambda1, g.z);\n" +
                "    gl_FragColor = (length(v) > 0.0)?\n" +
                "        vec4(normalize(v), sqrt(lambda1), 1.0) :\n" +
                "        vec4(0.0, 1.0, 0.0, 1.0);\n" +
                "}\n";
    }
}
