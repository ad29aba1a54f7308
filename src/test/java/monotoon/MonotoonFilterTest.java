package monotoon;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.widget.SeekBar;

import com.ak.android.widget.colorpickerseekbar.ColorPickerSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colour picked on the bar reaches the monotoon filter's tone stage. */
@RunWith(RobolectricTestRunner.class)
public class MonotoonFilterTest {
    @Test
    public void pickedColourReachesTheToneStage() {
        Context c = RuntimeEnvironment.getApplication();
        final MonotoonFilter filter = new MonotoonFilter(c);
        ColorPickerSeekBar bar = new ColorPickerSeekBar(c, 1791);
        bar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onColorChanged(SeekBar seekBar, int position, int color, int mode,
                    boolean isFromView) {
                filter.setColor(position, color, mode);
            }
        });
        bar.setProgress(1791);
        assertArrayEquals(new float[] {1f, 1f, 1f}, filter.tone.color, 0f);
        bar.setProgress(1279); // the end of the fifth section (cyan to blue)
        assertArrayEquals(new float[] {0f, 0f, 1f}, filter.tone.color, 0.05f);
    }
}
