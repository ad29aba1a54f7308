package render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws one input texture as a full-viewport quad with a shader program into whatever framebuffer
 * is bound. Subclasses give the shaders, look up and set their uniforms, and bind their own
 * framebuffer around drawFrame().
 *
 * Shader contract: attributes a_Position and a_TexCoord, varying v_TexCoord, sampler u_Texture0 on
 * texture unit 0. All GL calls run on the GL thread.
 */
public class TextureRenderer {
    /** Quad corners in strip order: bottom-left, bottom-right, top-left, top-right. */
    protected FloatBuffer vertexBuffer = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    /** Texture coordinates for the quad, one buffer per rotation of 0, 90, 180 and 270 degrees. */
    protected FloatBuffer[] textureVertices = {
            floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f),
            floatBuffer(1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f),
            floatBuffer(1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f),
            floatBuffer(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f)};
    /** Which of textureVertices is drawn. */
    protected int texCoordIndex = 0;
    /** The texture drawn from, on unit 0. */
    protected int inputTexture;
    protected int program;
    protected int positionLocation;
    protected int texCoordLocation;
    /** Location of u_Texture0. */
    protected int textureLocation;

    private int width;
    private int height;
    private boolean initialized;

    /** A direct, native-order buffer holding the given floats, positioned at 0. */
    protected static FloatBuffer floatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** A new 2D texture, bound to the active unit, clamped at its edges and linearly filtered. */
    protected static int newTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        return ids[0];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRenderSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /** Builds the program on first use, then onPrepare() and drawFrame(). */
    public void onDrawFrame() {
        initialize();
        onPrepare();
        drawFrame();
    }

    /** Draws the given texture at the current size into the bound framebuffer. */
    public void drawTexture(int textureID) {
        initialize();
        inputTexture = textureID;
        drawFrame();
    }

    /** Draws inputTexture through the program into the bound framebuffer at getWidth()×getHeight(). */
    public void drawFrame() {
        GLES20.glViewport(0, 0, getWidth(), getHeight());
        GLES20.glUseProgram(program);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        draw();
        setUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Releases the program; the next onDrawFrame() builds it again. */
    public void destroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        initialized = false;
    }

    /** Called once on the GL thread after the program is built: the subclass's own GL objects. */
    protected void onInit() {
    }

    /** Called on the GL thread before each drawFrame() of onDrawFrame(). */
    protected void onPrepare() {
    }

    protected String vertexShaderSource() {
        return "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   v_TexCoord = a_TexCoord;\n" +
                "   gl_Position = a_Position;\n" +
                "}\n";
    }

    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
                "}\n";
    }

    /** Looks up uniform locations in program; subclasses add theirs after calling super. */
    protected void getUniformLocations() {
        textureLocation = GLES20.glGetUniformLocation(program, "u_Texture0");
    }

    /** Sets the subclass's uniforms; called after draw() with the program in use. */
    protected void setUniforms() {
    }

    /** Feeds the quad's attributes and binds inputTexture to unit 0 as u_Texture0. */
    protected void draw() {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureVertices[texCoordIndex].position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, textureVertices[texCoordIndex]);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glUniform1i(textureLocation, 0);
    }

    private void initialize() {
        if (initialized) {
            return;
        }
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource());
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, getFragmentShader());
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            program = 0;
            throw new RuntimeException(this + ": program link failed: " + log);
        }
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_TexCoord");
        getUniformLocations();
        initialized = true;
        onInit();
    }

    private int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException(this + ": shader compile failed: " + log);
        }
        return shader;
    }
}
