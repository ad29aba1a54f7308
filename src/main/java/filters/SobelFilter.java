/*
 * Computes per-pixel gradient products for the flow pipeline: horizontal and vertical Sobel
 * responses across the colour channels, packed as their dot products.
 */
package filters;

public class SobelFilter extends TextureBase {

    @Override
    protected String getFragmentShader() {
        // Samples step one texel of u_Size, and each response is the 3x3 Sobel sum divided by 4.
        // The output rgb holds (u·u, v·v, u·v) over the rgb channels only; these are the tensor
        // entries EigenFilter reads as x, y and z. Alpha is left out of the products and written
        // as 1. A flat region gives (0, 0, 0). Products can exceed 1, which the half-float texture
        // from TextureBase keeps when GLES3 is in use.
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
                "    vec4 c = texture2D(u_Texture0, uv);\n" +
                "    vec2 d = 1.0 / img_size;\n" +
                "    vec4 u = (\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2(-d.x, -d.y)) +\n" +
                "             -2.0 * texture2D(u_Texture0, uv + vec2(-d.x,  0.0)) +\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2(-d.x,  d.y)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2( d.x, -d.y)) +\n" +
                "             +2.0 * texture2D(u_Texture0, uv + vec2( d.x,  0.0)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2( d.x,  d.y))\n" +
                "             ) / 4.0;\n" +
                "    vec4 v = (\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2(-d.x, -d.y)) +\n" +
                "             -2.0 * texture2D(u_Texture0, uv + vec2( 0.0, -d.y)) +\n" +
                "             -1.0 * texture2D(u_Texture0, uv + vec2( d.x, -d.y)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2(-d.x,  d.y)) +\n" +
                "             +2.0 * texture2D(u_Texture0, uv + vec2( 0.0,  d.y)) +\n" +
                "             +1.0 * texture2D(u_Texture0, uv + vec2( d.x,  d.y))\n" +
                "             ) / 4.0;\n" +
                "    gl_FragColor = vec4(vec3(dot(u.xyz, u.xyz),\n" +
                "                             dot(v.xyz, v.xyz),\n" +
                "                             dot(u.xyz, v.xyz)), 1.0);\n" +
                "}\n";
    }
}
