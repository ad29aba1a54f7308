/*
 * Picks folders for captured images and videos and registers finished videos with the media store.
 * getImagePath and getVideoPath build paths inside a shared static videoDir, which is created on
 * first use. publishVideo takes such a file and, on Android 10 and later, copies it into a pending
 * MediaStore item before deleting the source.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaStorage {
    /**
     * Null until ensureVideoDir runs. getImagePath and getVideoPath call it whenever the folder is
     * missing, so the folder is recreated if it was deleted.
     */
    public static File videoDir;

    public static void ensureVideoDir(Context context) {
        File pictures;
        File picturesOld = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // From Android 10 (Q) the folder lives in the app's own external DCIM directory; earlier
        // versions use the shared public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pictures = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        } else {
            pictures = picturesOld;
        }
        videoDir = new File(pictures, "cartoon_videos");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
    }

    public static File createTempVideoFile(Context context) throws IOException {
        // createTempFile inserts a generated unique part between the timestamped prefix and the
        // .mp4 suffix, so two calls in the same second still get different files.
        return File.createTempFile(
                "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_",
                ".mp4",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        );
    }

    public static String getImagePath(Context context) {

        if (videoDir == null || !videoDir.exists()) ensureVideoDir(context);

        // The name uses the current millisecond, so two calls within the same millisecond return
        // the same path.
        return new File(videoDir, "cartoon" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static String getVideoPath(Context context) {

        if (videoDir == null || !videoDir.exists()) ensureVideoDir(context);

        return new File(videoDir, "cartoon" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /**
     * Publishes the video at realPath as a media item and returns its content Uri. If the copy
     * fails, the item is removed, the source kept and the error thrown.
     */
    public static Uri publishVideo(String realPath, Context context) throws IOException {

        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.TITLE, realPath);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, realPath);
            // Places the item under DCIM/cartoon_videos in shared storage, the same folder name
            // that ensureVideoDir uses.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/cartoon_videos");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000L);
            // The item stays pending, hidden from other apps, until the copy is done.
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            // Before Android 10 the store only records the existing file's path; no copy is made
            // and the source file is kept.
            values.put(MediaStore.Video.Media.DATA, new File(realPath).getAbsolutePath());
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }

        Uri uri = contentResolver.insert(contentUri, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(realPath);
            try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(uri, "w");
                 FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                 FileInputStream fis = new FileInputStream(file)) {

                // Copies in 8 KB chunks until read reports end of stream.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, bytesRead);
                }
            } catch (Exception e) {
                contentResolver.delete(uri, null, null);
                throw e;
            }
            // Clearing first makes the update change only IS_PENDING, which makes the item visible
            // to other apps.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentResolver.update(uri, values, null, null);
            new File(realPath).delete(); // DELETE file
        }
        return uri;
    }

}
