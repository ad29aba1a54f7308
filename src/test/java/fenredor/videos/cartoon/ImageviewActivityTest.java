/*
 * Drives the photo editor activity. picture writes a 64x48 JPEG, open starts the editor on it,
 * choose taps a menu entry by its label, and field reads private fields up the class hierarchy.
 * The tests cover the full and free menus, every entry's rendered picture and the saved file,
 * gallery picking, slider wiring and face boxes. Pro ownership and the GLES3 flag are global, so
 * tearDown resets both after each test.
 */
package fenredor.videos.cartoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.adjust.AdjustmentType;
import app.effect.Filter;
import device.Capabilities;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import pro.ProAccess;

/** The photo editor on the GL stand-in: pictures pass the filters unchanged (plumbing, not colours). */
@RunWith(RobolectricTestRunner.class)
public class ImageviewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A 64x48 JPEG for the editor to open. */
    static File picture(Context context) throws IOException {
        // The same cache file is rewritten on every call, so all callers share one path.
        File file = new File(context.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap compressed at quality 90; only its size matters here.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private ImageviewActivity open() throws IOException {
        Intent intent = new Intent(context, ImageviewActivity.class)
                .putExtra("path", picture(context).getPath()).putExtra("orientation", 0);
        return Robolectric.buildActivity(ImageviewActivity.class, intent).setup().get();
    }

    /**
     * Clicks the selected view of the first entry whose label equals name, ignoring case. An
     * unknown name fails with the name as the message.
     */
    private static void choose(ImageviewActivity editor, String name) {
        for (int i = 0; i < editor.effectsMenu.getChildCount(); i++) {
            View entry = editor.effectsMenu.getChildAt(i);
            if (((TextView) entry.findViewById(R.id.textfilter)).getText().toString().equalsIgnoreCase(name)) {
                entry.findViewById(R.id.selected).performClick();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Walks from the object's class up through its superclasses until one declares the field, so
     * inherited private fields are found too.
     */
    private static Object field(Object object, String name) throws ReflectiveOperationException {
        for (Class<?> c = object.getClass(); ; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // When there is no superclass left, the last NoSuchFieldException is rethrown.
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    @After
    public void tearDown() {
        // Both are process-wide, so without this reset the next test would inherit them.
        ProAccess.getInstance().setOwnedProducts(null);
        Capabilities.useGles3 = false;
    }

    @Test
    public void everyItemShowsItsPictureAndSaveWritesOneOfTheInputSize() throws Exception {
        // Owning the pro product unlocks all 41 entries; without it only 19 appear.
        ProAccess.getInstance().setOwnedProducts(Collections.singletonList(ProAccess.PRODUCT_PRO));
        ImageviewActivity editor = open();
        assertEquals(41, editor.effectsMenu.getChildCount());
        for (int i = 0; i < editor.effectsMenu.getChildCount(); i++) {
            View entry = editor.effectsMenu.getChildAt(i);
            // The drawable before the click is kept so that a new drawable object can be required
            // afterwards, compared by identity.
            Object shown = editor.imageView.getDrawable();
            entry.findViewById(R.id.selected).performClick();
            String name = ((TextView) entry.findViewById(R.id.textfilter)).getText().toString();
            assertNotSame(name, shown, editor.imageView.getDrawable());
            Bitmap bitmap = ((FastBitmapDrawable) editor.imageView.getDrawable()).getBitmap();
            assertEquals(name, 64, bitmap.getWidth());
            assertEquals(name, 48, bitmap.getHeight());
            // The loading bar must be hidden again once the entry's picture is shown.
            assertEquals(name, View.GONE, editor.loadingBar.getVisibility());
        }

        editor.findViewById(R.id.save).performClick();
        // The text after "file:" in the save toast is taken as the saved path. Only its bounds are
        // decoded, and they must match the input's 64x48.
        String saved = ShadowToast.getTextOfLatestToast().split("file:")[1];
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, bounds);
        assertEquals(64, bounds.outWidth);
        assertEquals(48, bounds.outHeight);
    }

    @Test
    public void aPictureFromTheGalleryOpensInTheEditor() throws Exception {
        // Reuses EditActivityTest's provider, which reports the picture with orientation 90.
        EditActivityTest.Media.path = picture(context).getPath();
        Robolectric.buildContentProvider(EditActivityTest.Media.class).create(MediaStore.AUTHORITY);
        ImageviewActivity editor = open();
        editor.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a media-store row as the pick result. The editor must reopen itself on that
        // row's path and its 90-degree orientation.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3)));

        Intent reopen = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageviewActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(EditActivityTest.Media.path, reopen.getStringExtra("path"));
        assertEquals(90, reopen.getIntExtra("orientation", 0));
    }

    @Test
    public void withoutProTheMenuHoldsOnlyTheFreeItems() throws Exception {
        // With nothing owned, which tearDown guarantees, only the 19 free entries are listed.
        assertEquals(19, open().effectsMenu.getChildCount());
    }

    @Test
    public void aMovedSliderChangesWhatItsFilterAnswers() throws Exception {
        ImageviewActivity editor = open();
        // Selecting paint and then opening the adjustments panel fills effectSettings with that
        // filter's sliders.
        choose(editor, "paint");
        editor.findViewById(R.id.adjustments).performClick();
        Filter effect = editor.selectedFilter.getEffect(editor);
        String[] keys = {AdjustmentType.FUZZINESS, AdjustmentType.SHADOW,
                AdjustmentType.BRIGHTNESS_REVERSED, AdjustmentType.SATURATION};
        // There must be one slider per key, in the order of keys.
        assertEquals(keys.length, editor.effectSettings.getChildCount());
        for (int i = 0; i < keys.length; i++) {
            ((SeekBar) editor.effectSettings.getChildAt(i).findViewById(R.id.seekLine)).setProgress(3 + i);
            // Progress 3 + i must come back as exactly 3 + i for keys[i], so progress passes to
            // the value unscaled.
            assertEquals(keys[i], 3 + i, effect.getFloat(keys[i]), 0f);
        }
    }

    @Test
    public void faceBoxesReachTheLicStage() throws Exception {
        // The face-box path is checked with GLES3 on and pro owned; tearDown resets both.
        Capabilities.useGles3 = true;
        ProAccess.getInstance().setOwnedProducts(Collections.singletonList(ProAccess.PRODUCT_PRO));
        ImageviewActivity editor = open();
        float[] face = {0.1f, 0.2f, 0.5f, 0.6f};
        // Only the first face slot is filled.
        editor.faceRegions[0] = face;
        choose(editor, "aqua"); // its group leaves face boxes to the chain's default
        // The lic stage sits inside the effect's private blurFilter, so field reaches both through
        // the class hierarchy.
        Object lic = field(field(editor.selectedFilter.getEffect(editor), "blurFilter"), "licFilter");
        // The first box arrives as the same array, and the unfilled second slot arrives as four
        // zeros.
        assertSame(face, field(lic, "face0"));
        assertArrayEquals(new float[4], (float[]) field(lic, "face1"), 0f);
    }
}
