/*
 * Covers the edit entry point. A test content provider registered under the media-store authority
 * answers every query with one row (the picture's path and a 90-degree orientation) or with none.
 * With a row, EditActivity must open the image editor for a result, passing path, orientation and
 * the edit flag, and finish when that result comes back. Without a row it must finish without
 * starting anything.
 */
package fenredor.videos.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is turned: legacy bitmaps keep no pixels for that
public class EditActivityTest {
    /** The media store's row of the picture: its file, stored turned by 90 degrees. */
    public static class Media extends ContentProvider {
        /**
         * Static so a test can set it before the provider is built. Null makes query return an
         * empty cursor.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The cursor has whatever columns the caller requested. Adding by column name fills
            // DATA and ORIENTATION only where the projection includes them.
            if (path != null) cursor.newRow().add(MediaStore.Images.Media.DATA, path).add(MediaStore.Images.Media.ORIENTATION, 90);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void editIntentOpensTheEditorWithThePathAndOrientationOfTheRow() throws Exception {
        Media.path = ImageviewActivityTest.picture(RuntimeEnvironment.getApplication()).getPath();
        // Registering under MediaStore.AUTHORITY sends resolver queries for media-store URIs to
        // Media.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        // Media ignores the URI, so row id 7 has no effect on what is returned.
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(row, "image/jpeg");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, edit).setup().get();

        // The editor is started for a result, which keeps EditActivity open until that result
        // arrives.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Media.path, open.getStringExtra("path"));
        assertEquals(90, open.getIntExtra("orientation", 0));
        assertTrue(open.getBooleanExtra("edit", false));

        // Opening the editor with the forwarded intent shows the 64x48 picture turned by 90
        // degrees, so it is 48 wide and 64 high.
        ImageviewActivity editor = Robolectric.buildActivity(ImageviewActivity.class, open).setup().get();
        Bitmap shown = ((FastBitmapDrawable) editor.imageView.getDrawable()).getBitmap();
        assertEquals(48, shown.getWidth());
        assertEquals(64, shown.getHeight());

        assertFalse(activity.isFinishing());
        // Delivering RESULT_OK for the editor's intent is what makes EditActivity finish.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUriWithoutARowClosesWithoutOpeningTheEditor() {
        // With no path the query finds no row.
        Media.path = null;
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 8);
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(row, "image/jpeg");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, edit).setup().get();

        // Nothing is started and the activity closes on its own.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
