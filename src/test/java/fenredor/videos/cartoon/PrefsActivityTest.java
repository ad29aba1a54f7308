/*
 * Opens the settings screen and checks that tapping its first list item turns the watermark
 * preference from its default of on to off.
 */
package fenredor.videos.cartoon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsActivityTest {
    @Test
    public void tappingWatermarkTurnsTheKeyOff() {
        PrefsActivity activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The read defaults to true, so an unset key counts as on.
        assertTrue(prefs.getBoolean("watermark", true));
        // Item 0 is the entry that must clear the watermark key.
        shadowOf(activity.getListView()).performItemClick(0);
        assertFalse(prefs.getBoolean("watermark", true));
    }
}
