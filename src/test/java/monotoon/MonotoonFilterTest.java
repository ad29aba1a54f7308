/*
 * Adds MonotoonPreset's controls to a layout and moves the colour bar in them, checking the colour
 * array of the created filter's tone stage after each move.
 */
package monotoon;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ak.android.widget.colorpickerseekbar.ColorPickerSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.filter.presets.MonotoonPreset;

/** The colour picked on the monotoon preset's bar reaches its filter's tone stage. */
@RunWith(RobolectricTestRunner.class)
public class MonotoonFilterTest {
    @Test
    public void pickedColourReachesTheToneStage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MonotoonPreset preset = new MonotoonPreset(activity);
        MonotoonFilter filter = (MonotoonFilter) preset.createEffect(activity);
        LinearLayout layout = new LinearLayout(activity);
        preset.addControls(layout, activity);
        // The colour bar is the last child addControls adds to the layout.
        ColorPickerSeekBar bar = (ColorPickerSeekBar) layout.getChildAt(layout.getChildCount() - 1);

        bar.setProgress(1791);
        // This position is checked for an exact white.
        assertArrayEquals(new float[] {1f, 1f, 1f}, filter.tone.color, 0f);
        bar.setProgress(1279); // the end of the fifth section (cyan to blue)
        // Blue is checked with a tolerance of 0.05 on each channel.
        assertArrayEquals(new float[] {0f, 0f, 1f}, filter.tone.color, 0.05f);
    }
}
