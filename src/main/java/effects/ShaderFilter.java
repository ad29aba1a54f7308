package effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import app.effect.Filter;

/**
 * Base of the building-block filters. Each float setting is a uniform of the fragment shader,
 * declared with param and read and written through getFloat/setFloat under its key (other keys
 * read 0 and are ignored). A filter made with a drawable also samples that image, decoded at its
 * own size, as u_Texture1 (texture unit 1), with its size in pixels as u_Texture1Size.
 */
public abstract class ShaderFilter extends Filter {
    private static class Param {
        final String uniform;
        float value;
        int location = -1;

        Param(String uniform, float value) {
            this.uniform = uniform;
            this.value = value;
        }
    }

    /** Declarations every shader here starts with (the sampled image is unused without one). */
    protected static final String HEAD = "precision mediump float;\n"
            + "uniform sampler2D u_Texture0;\n"
            + "uniform sampler2D u_Texture1;\n"
            + "uniform vec2 u_Texture1Size;\n"
            + "uniform vec2 u_Size;\n"
            + "varying vec2 v_TexCoord;\n"
            + "const vec3 LUMA = vec3(0.299, 0.587, 0.114);\n";

    /** GLSL: the mean colour of the 3x3 pixels spaced r pixels apart around this one. */
    protected static final String AROUND = "vec3 around(float r) {\n"
            + "    vec2 d = r / u_Size;\n"
            + "    vec3 s = vec3(0.0);\n"
            + "    for (int i = -1; i <= 1; i++)\n"
            + "        for (int j = -1; j <= 1; j++)\n"
            + "            s += texture2D(u_Texture0, v_TexCoord + vec2(float(i), float(j)) * d).rgb;\n"
            + "    return s / 9.0;\n"
            + "}\n";

    private final Map<String, Param> params = new LinkedHashMap<>();
    private Context context;
    private int imageRes;
    private int imageTexture;
    private int imageWidth;
    private int imageHeight;
    private int imageLocation = -1;
    private int imageSizeLocation = -1;

    protected ShaderFilter() {
    }

    protected ShaderFilter(Context context, int imageRes) {
        this.context = context;
        this.imageRes = imageRes;
    }

    protected void param(String key, String uniform, float value) {
        params.put(key, new Param(uniform, value));
    }

    @Override
    public float getFloat(String key) {
        Param p = params.get(key);
        return p == null ? 0 : p.value;
    }

    @Override
    public void setFloat(String key, float value) {
        Param p = params.get(key);
        if (p != null) {
            p.value = value;
        }
    }

    @Override
    protected void getUniformLocations() {
        super.getUniformLocations();
        for (Param p : params.values()) {
            p.location = GLES20.glGetUniformLocation(program, p.uniform);
        }
        if (imageRes != 0) {
            imageLocation = GLES20.glGetUniformLocation(program, "u_Texture1");
            imageSizeLocation = GLES20.glGetUniformLocation(program, "u_Texture1Size");
            if (imageTexture == 0) {
                loadImage();
            }
        }
    }

    @Override
    protected void setUniforms() {
        super.setUniforms();
        for (Param p : params.values()) {
            GLES20.glUniform1f(p.location, p.value);
        }
        if (imageTexture != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
            GLES20.glUniform1i(imageLocation, 1);
            GLES20.glUniform2f(imageSizeLocation, imageWidth, imageHeight);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void destroy() {
        if (imageTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
            imageTexture = 0;
        }
        super.destroy();
    }

    private void loadImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes, options);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        imageTexture = newTexture();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        bitmap.recycle();
    }
}
