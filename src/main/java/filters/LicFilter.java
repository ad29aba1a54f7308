/*
 * Smooths the image along a per-pixel flow field by line integral convolution. u_Texture0 carries
 * the colour image and u_Texture1 the direction field. The blur length comes from sigma, scaled by
 * a mode constant chosen once from the application's media mode. It is also scaled per pixel by a
 * factor that changes inside up to three face rectangles. Rectangles arrive through setFloatArray
 * and sigma through setSigma, and setUniforms sends the current values.
 */
package filters;

import android.opengl.GLES20;

import app.adjust.AdjustmentType;
import render.MultiTextureFilter;
import fenredor.videos.cartoon.CamartApplication;

public class LicFilter extends MultiTextureFilter {
    int pendingUpdate = 0;

    /**
     * Each face rectangle is (minX, minY, maxX, maxY) in texture coordinates. The all-zero default
     * matches no pixel, because uv.x cannot be both above and below 0.
     */
    private float[] face0 = new float[4];
    private float[] face1 = new float[4];
    private float[] face2 = new float[4];

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to it appear at the
     * next setUniforms. Each array needs at least four values, since indices 0 to 3 are read
     * there. Names other than the three face keys are ignored.
     */
    @Override
    public void setFloatArray(String name, float[] val) {
        if (name.equals(AdjustmentType.FACE_0)) {
            face0 = val;
        } else if (name.equals(AdjustmentType.FACE_1)) {
            face1 = val;
        } else if (name.equals(AdjustmentType.FACE_2)) {
            face2 = val;
        }
    }

    public float getSigma() { return sigma; }
    public void setSigma(final float val) { sigma = val; }

    // line integral convolution uniforms
    private float sigma;
    /**
     * Read once at construction: 0.75 in image mode, 0.5 otherwise. The shader multiplies both
     * sigma and its working resolution by it.
     */
    private float mode = ((CamartApplication.mediaMode == CamartApplication.MediaMode.IMAGE) ? 0.75f : 0.5f);
    private int sigmaLocation;
    private int modeLocation;

    private int face0Location;
    private int face1Location;
    private int face2Location;

    /**
     * The argument 2 matches the two samplers the shader reads and the two setInput indices
     * FilterGroup uses.
     */
    public LicFilter() {
        super(2);
    }

    @Override
    protected void draw() {
        super.draw();
    }

    @Override
    protected void getUniformLocations() {
        super.getUniformLocations();
        sigmaLocation = GLES20.glGetUniformLocation(program, "u_Sigma");
        modeLocation = GLES20.glGetUniformLocation(program, "u_Mode");
        face0Location = GLES20.glGetUniformLocation(program, "u_Face0");
        face1Location = GLES20.glGetUniformLocation(program, "u_Face1");
        face2Location = GLES20.glGetUniformLocation(program, "u_Face2");
    }

    @Override
    protected void setUniforms() {
        // Each call sends sigma, mode and all three face rectangles from the current fields.
        super.setUniforms();
        GLES20.glUniform1f(sigmaLocation, sigma);
        GLES20.glUniform1f(modeLocation, mode);

        GLES20.glUniform4f(face0Location, face0[0],face0[1],face0[2],face0[3]);
        GLES20.glUniform4f(face1Location, face1[0],face1[1],face1[2],face1[3]);
        GLES20.glUniform4f(face2Location, face2[0],face2[1],face2[2],face2[3]);
    }

    @Override
    protected String getFragmentShader() {
        // normalizeSize sets the shorter side to 1080·mode, keeps the aspect ratio, then scales by
        // mode again: 1920x1080 at mode 0.5 gives 960x540, then 480x270. Inside a face rectangle,
        // factor = corrector·width/0.7, where a later face overrides an earlier one; elsewhere it
        // is 0.8. A portrait face 0.35 wide gives 0.5. The unbraced sigma *= factor runs for every
        // pixel. Forward and backward walks step to the next cell edge along the flow, flipping
        // the tangent to stay aligned, and add Gaussian-weighted samples until the arc length
        // reaches 2·sigma. The centre weight is 1, so sigma 0 returns the centre colour.
        return "precision highp float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "uniform sampler2D u_Texture1;\n" +
                "varying vec2 v_TexCoord;\n" +
                "uniform vec2 u_Size;\n" +
                "uniform float u_Sigma;\n" +
                "uniform float u_Mode;\n" +
                "uniform vec4 u_Face0;\n" +
                "uniform vec4 u_Face1;\n" +
                "uniform vec4 u_Face2;\n" +
                "struct lic_t {\n" +
                "    vec2 p;\n" +
                "    vec2 t;\n" +
                "    float w;\n" +
                "    float dw;\n" +
                "};\n" +
                "    vec2 img_size;\n" +
                "vec2 normalizeSize()\n" +
                "\t\t{\n" +
                "\t\t\tvec2 insize = u_Size;\n" +
                "\t\t\tvec2 outsize;\n" +
                "\t\t\tfloat mindim = 1080.0*u_Mode;\n" +
                "\t\t\tif (insize.x > insize.y)\n" +
                "\t\t\t{\n" +
                "\t\t\t\toutsize.y = mindim;\n" +
                "\t\t\t\toutsize.x = insize.x * mindim/insize.y;\n" +
                "\t\t\t}\n" +
                "\t\t\telse\n" +
                "\t\t\t{\n" +
                "\t\t\t\toutsize.x = mindim;\n" +
                "\t\t\t\toutsize.y = insize.y * mindim/insize.x;\n" +
                "\t\t\t}\n" +
                "\t\t\treturn outsize*u_Mode;\n" +
                "\t\t}\n" +
                "void step(inout lic_t s) {\n" +
                "    vec2 t = texture2D(u_Texture1, s.p).xy;\n" +
                "    if (dot(t, s.t) < 0.0) t = -t;\n" +
                "    s.t = t;\n" +
                "    s.dw = (abs(t.x) > abs(t.y))?\n" +
                "        abs((fract(s.p.x) - 0.5 - sign(t.x)) / t.x) :\n" +
                "        abs((fract(s.p.y) - 0.5 - sign(t.y)) / t.y);\n" +
                "    s.p += t * s.dw / img_size;\n" +
                "    s.w += 1.0 *s.dw;\n" +
                "}\n" +
                "void main (void) {\n" +
                "\t  float sigma = u_Sigma*u_Mode;\n" +
                "    img_size = normalizeSize();\n" +
                "    vec2 uv = v_TexCoord;\n" +
                "    vec4 face;\n" +
                "\t  float factor = 0.8;\n" +
                "\t  float corrector = 1.0;\n" +
                "\t  if (img_size.x > img_size.y)\n" +
                "\t \t\tcorrector = img_size.x/img_size.y;\n" +
                "    face = u_Face0;\n" +
                "    if ((uv.x > face[0])&&(uv.x < face[2])&&(uv.y > face[1])&&(uv.y < face[3]))\n" +
                "    \t\tfactor = corrector*(face[2]-face[0])/0.7;\n" +
                "    face = u_Face1;\n" +
                "    if ((uv.x > face[0])&&(uv.x < face[2])&&(uv.y > face[1])&&(uv.y < face[3]))\n" +
                "    \t\tfactor = corrector*(face[2]-face[0])/0.7;\n" +
                "    face = u_Face2;\n" +
                "    if ((uv.x > face[0])&&(uv.x < face[2])&&(uv.y > face[1])&&(uv.y < face[3]))\n" +
                "    \t\tfactor = corrector*(face[2]-face[0])/0.7;\n" +
                "    \t\tsigma = sigma * factor;\n" +
                "    float halfWidth = 2.0 * sigma;\n" +
                "    float twoSigma2 = 2.0 * sigma * sigma;\n" +
                "    vec3 c = texture2D( u_Texture0, uv ).xyz;\n" +
                "    float w = 1.0;\n" +
                "    lic_t a, b;\n" +
                "    a.p = b.p = uv;\n" +
                "    a.t =  texture2D(u_Texture1, uv ).xy / img_size;\n" +
                "    b.t = -a.t;\n" +
                "    a.w = b.w = 0.0;\n" +
                "    while (a.w < halfWidth) {\n" +
                "        step(a);\n" +
                "        float k = a.dw * exp(-a.w * a.w / twoSigma2);\n" +
                "        c += k * texture2D(u_Texture0, a.p).xyz;\n" +
                "        w += k;\n" +
                "    }\n" +
                "    while (b.w < halfWidth) {\n" +
                "        step(b);\n" +
                "        float k = b.dw * exp(-b.w * b.w / twoSigma2);\n" +
                "        c += k * texture2D(u_Texture0, b.p).xyz;\n" +
                "        w += k;\n" +
                "    }\n" +
                "    c /= w;\n" +
                "    gl_FragColor = vec4(c, 1.0);\n" +
                "}\n";
    }
}
