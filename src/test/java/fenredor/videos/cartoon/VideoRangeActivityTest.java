/*
 * Checks that moving the start of the trimmer on an 8-second clip and confirming opens
 * VideoActivity with the same uri and the chosen start.
 */
package fenredor.videos.cartoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoRangeActivityTest {
    @Test
    public void theChosenRangeOpensTheVideoScreenAtItsStart() {
        Application app = RuntimeEnvironment.getApplication();
        Uri clip = Uri.parse("file:///sdcard/DCIM/clip.mp4");
        // The duration is registered for the uri's data source, so the activity reads 8000 ms.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, clip),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        VideoRangeActivity activity = Robolectric.buildActivity(VideoRangeActivity.class,
                new Intent(app, VideoRangeActivity.class).putExtra("uri", clip)).setup().get();

        ViewGroup trimmer = activity.findViewById(R.id.timeLine); // length, start, end, buttons
        ((SeekBar) trimmer.getChildAt(1)).setProgress(1500);
        ((ViewGroup) trimmer.getChildAt(3)).getChildAt(1).performClick(); // OK

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(clip, started.getParcelableExtra("uri"));
        // The default 0 makes a missing start extra fail this check.
        assertEquals(1500, started.getIntExtra("start", 0));
    }
}
