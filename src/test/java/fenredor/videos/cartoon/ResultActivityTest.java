/*
 * Checks how the result screen and media publishing behave under Robolectric. One test publishes
 * an empty video file through MediaStorage and opens ResultActivity with its uri and a small
 * thumbnail. It then taps delete and expects exactly that uri to be deleted through the content
 * resolver and the activity to finish. The other test puts FullStore in place of the media store,
 * so publishing fails. It expects the FileNotFoundException to reach the caller, the local file to
 * stay and one store item to be deleted.
 */
package fenredor.videos.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.MediaStorage;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    /** A media store that takes new items but can't open one to write it (full storage). */
    public static class FullStore extends ContentProvider {
        /**
         * Static and shared by every instance, so the test can read it without holding the
         * provider that Robolectric created.
         */
        static final List<Uri> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert answers with id 1 appended to the given uri, so publishing always gets
            // an item back.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opening any item for writing fails, the way a full storage would, so publishVideo
            // has nowhere to copy its bytes.
            throw new FileNotFoundException("no space left");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(uri);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }
    }

    @Test
    public void deleteRemovesThePublishedVideoAndLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = MediaStorage.getVideoPath(app);
        // Creates an empty file at the path, so publishVideo has a real file to copy.
        new FileOutputStream(path).close();
        Uri published = MediaStorage.publishVideo(path, app);
        Intent intent = new Intent(app, ResultActivity.class).putExtra("path", published)
                .putExtra("thumb", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

        activity.findViewById(R.id.delete).performClick();

        // The shadow records every delete made through the resolver; a singleton list means
        // exactly one delete, and of the published uri.
        assertEquals(Collections.singletonList(published), shadowOf(app.getContentResolver()).getDeletedUris());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoTheStoreCanNotTakeIsKeptAndItsItemRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under MediaStore.AUTHORITY, so the insert, open and delete calls from
        // publishVideo reach FullStore.
        Robolectric.buildContentProvider(FullStore.class).create(MediaStore.AUTHORITY);
        String path = MediaStorage.getVideoPath(app);
        new FileOutputStream(path).close();

        try {
            MediaStorage.publishVideo(path, app);
            fail("published");
        } catch (FileNotFoundException expected) {
        }

        assertTrue(new File(path).exists());
        // One delete: the item that insert created before the failed write is removed again.
        assertEquals(1, FullStore.deleted.size());
    }
}
