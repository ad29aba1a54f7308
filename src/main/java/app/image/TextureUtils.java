package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;

/**
 * Decodes picture files for the GL pipeline: sampled down while decoding, turned upright by the
 * stored orientation (degrees clockwise) and limited in size.
 */
public class TextureUtils {
    private static int maxSize = 2048;

    /** The longest side decodeSampledRotated gives. */
    public static void setMaxSize(int size) {
        maxSize = size;
    }

    /**
     * Decodes path with its longest side at most the size from setMaxSize, turned by orientation.
     * The context is not needed for file paths. Throws IOException when the file can't be decoded.
     */
    public static Bitmap decodeSampledRotated(Context context, String path, int orientation) throws IOException {
        Bitmap bitmap = decode(path, maxSize, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        return transform(bitmap, orientation, maxSize, false);
    }

    /** Decodes path turned by orientation, scaled to fit in maxSide×maxSide; null if undecodable. */
    public static Bitmap decodeSampledFit(String path, int orientation, int maxSide) {
        Bitmap bitmap = decode(path, maxSide, Bitmap.Config.ARGB_8888);
        return bitmap == null ? null : transform(bitmap, orientation, maxSide, false);
    }

    /**
     * Like decodeSampledFit, in the form android.media.FaceDetector takes: RGB_565 with an even
     * width.
     */
    public static Bitmap decodeSampledScaled(String path, int orientation, int maxSide) {
        Bitmap bitmap = decode(path, maxSide, Bitmap.Config.RGB_565);
        if (bitmap == null) {
            return null;
        }
        bitmap = transform(bitmap, orientation, maxSide, true);
        return bitmap.getConfig() == Bitmap.Config.RGB_565 ? bitmap : bitmap.copy(Bitmap.Config.RGB_565, false);
    }

    /** Decodes with the largest power-of-two sample size that keeps the longest side >= maxSide. */
    private static Bitmap decode(String path, int maxSide, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= 0) {
            return null;
        }
        int sample = 1;
        while (longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Turns bitmap by orientation degrees and scales it down to a longest side of maxSide. */
    private static Bitmap transform(Bitmap bitmap, int orientation, int maxSide, boolean evenWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) maxSide / Math.max(width, height));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(orientation);
        if (scale == 1f && orientation % 360 == 0 && (!evenWidth || width % 2 == 0)) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (evenWidth && result.getWidth() % 2 != 0) {
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth() - 1, result.getHeight());
        }
        return result;
    }
}
